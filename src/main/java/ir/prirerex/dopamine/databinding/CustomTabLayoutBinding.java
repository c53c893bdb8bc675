/*
 * Wraps the custom_tab_layout layout, whose root is a single TextView with no children to look up.
 * bind casts the root once and stores it both as the root and as tabText, so both references point
 * to the same view. inflate creates the view and passes it to bind.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.prirerex.dopamine.R;

public final class CustomTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Identical to rootView; setting text through either reference changes the same TextView.
   */
  @NonNull
  public final TextView tabText;

  private CustomTabLayoutBinding(@NonNull TextView rootView, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabLayoutBinding bind(@NonNull View rootView) {
    // Since there are no ID lookups to fail, a null root is caught here instead. It throws
    // NullPointerException with the parameter name as its message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the tab text itself, so a layout whose root is not a TextView throws
    // ClassCastException here.
    TextView tabText = (TextView) rootView;

    return new CustomTabLayoutBinding((TextView) rootView, tabText);
  }
}
