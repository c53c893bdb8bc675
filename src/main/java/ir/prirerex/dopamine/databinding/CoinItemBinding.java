/*
 * Wraps one coin_item row: a LinearLayout root holding a base LinearLayout, an icon ImageView and
 * a text TextView. inflate builds the row from the layout and hands the root to bind, which fills
 * each final field by ID lookup. Adapters or dialogs can therefore get a fully populated holder
 * from a new inflation or from an existing root. A missing child aborts with an exception naming
 * its ID.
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

public final class CoinItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private CoinItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
      @NonNull ImageView icon, @NonNull TextView text) {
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
  public static CoinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row root even when a parent is given. The
    // parent only shapes layout parameters, and any attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.coin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoinItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups run in a fixed order: base_layout, icon, text. When several IDs are absent, only
      // the first in this order is reported.
      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed, so every field is non-null. The root must be
      // a LinearLayout for the cast to hold.
      return new CoinItemBinding((LinearLayout) rootView, baseLayout, icon, text);
    }
    // id holds whichever lookup broke out of the block, giving its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
