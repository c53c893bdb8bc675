/*
 * Binds whats_new_dialog_fragment, a ScrollView root wrapping a LinearLayout found by the
 * base_layout id. inflate creates the views and delegates to bind. bind performs the single lookup
 * and either returns the binding or throws with the id's name.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.whats_new_dialog_fragment: a ScrollView around baseLayout.
 */
public final class WhatsNewDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout baseLayout;

  private WhatsNewDialogFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout baseLayout) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only supplies layout parameters. Attachment is done by the addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.whats_new_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // With only one child, the exception can only ever name base_layout.
    missingId: {
      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      // The ScrollView cast runs after baseLayout is found, so a root of another type passes the
      // lookup and then fails with ClassCastException.
      return new WhatsNewDialogFragmentBinding((ScrollView) rootView, baseLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
