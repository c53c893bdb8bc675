/*
 * Binds support_option_recylcer_adapter_item, whose LinearLayout root is also exposed as
 * baseLayout, holding an ImageView icon and a TextView text. inflate produces the tree and passes
 * it to bind. bind reuses the root as baseLayout and then resolves icon and text in that order,
 * throwing for the first one missing.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.support_option_recylcer_adapter_item. The root is baseLayout itself.
 */
public final class SupportOptionRecylcerAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private SupportOptionRecylcerAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportOptionRecylcerAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportOptionRecylcerAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached. When attachToParent is true, it is attached by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.support_option_recylcer_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportOptionRecylcerAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // Taking baseLayout from the root means a non-LinearLayout root throws ClassCastException
      // here, before icon or text is searched for.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // icon is checked first, so a layout lacking both children reports icon.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SupportOptionRecylcerAdapterItemBinding((LinearLayout) rootView, baseLayout, icon,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
