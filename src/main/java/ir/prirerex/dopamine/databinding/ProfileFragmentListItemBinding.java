/*
 * Holds the typed views of one profile_fragment_list_item under a LinearLayout root: a CardView
 * badgeLayout with its badgeText, an ImageView icon, and key and value TextViews. inflate builds
 * the view tree and passes it to bind. bind resolves the five children in turn and only then
 * constructs the binding, so none of the public fields can be null. A child that cannot be found
 * ends in a NullPointerException carrying that child's resource name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.profile_fragment_list_item under a LinearLayout root.
 */
public final class ProfileFragmentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView badgeLayout;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView key;

  @NonNull
  public final TextView value;

  private ProfileFragmentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView badgeLayout, @NonNull TextView badgeText, @NonNull ImageView icon,
      @NonNull TextView key, @NonNull TextView value) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.badgeText = badgeText;
    this.icon = icon;
    this.key = key;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout parameters here. The attach step below is a
    // separate addView, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.profile_fragment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // The lookups run badge_layout, badge_text, icon, key, value, and the first absent one is
    // reported. For example, a layout lacking both key and value reports key.
    missingId: {
      id = R.id.badge_layout;
      CardView badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.key;
      TextView key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ProfileFragmentListItemBinding((LinearLayout) rootView, badgeLayout, badgeText,
          icon, key, value);
    }
    // id still holds the id of the failed lookup, because each step assigns id before searching.
    // getResourceName turns it into a package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
