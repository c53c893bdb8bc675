/*
 * Binds support_activity_adapter_item, whose LinearLayout root doubles as baseLayout. Under it sit
 * a photo ImageView and two LinearLayouts, telegramLayout and whatsappLayout. inflate creates the
 * tree and calls bind. bind takes baseLayout straight from the root, then looks up the three
 * children in order and throws for the first that is absent.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.support_activity_adapter_item. The root is baseLayout itself.
 */
public final class SupportActivityAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final LinearLayout telegramLayout;

  @NonNull
  public final LinearLayout whatsappLayout;

  private SupportActivityAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull ImageView photo,
      @NonNull LinearLayout telegramLayout, @NonNull LinearLayout whatsappLayout) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.photo = photo;
    this.telegramLayout = telegramLayout;
    this.whatsappLayout = whatsappLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportActivityAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportActivityAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root detached. Only when attachToParent is true is it added with
    // addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.support_activity_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportActivityAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // baseLayout is the root itself, so it needs no lookup and cannot be reported missing.
      // Because this cast runs before any child search, a root of another type fails with
      // ClassCastException before any missing view is checked.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The order is photo, then telegram_layout, then whatsapp_layout. With both layouts absent,
      // telegram_layout is the one named.
      id = R.id.telegram_layout;
      LinearLayout telegramLayout = ViewBindings.findChildViewById(rootView, id);
      if (telegramLayout == null) {
        break missingId;
      }

      id = R.id.whatsapp_layout;
      LinearLayout whatsappLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsappLayout == null) {
        break missingId;
      }

      // rootView and baseLayout are the same object, so getRoot() and baseLayout refer to one
      // view.
      return new SupportActivityAdapterItemBinding((LinearLayout) rootView, baseLayout, photo,
          telegramLayout, whatsappLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
