/*
 * Binds alternative_list_adapter, a LinearLayout root with a badge text, an image and a title.
 * inflate builds the tree and hands its root to bind, which looks up the three children by ID in
 * that order. It creates the binding only if all are found; otherwise it throws a
 * NullPointerException naming the first absent ID.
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
 * Binding for R.layout.alternative_list_adapter under a LinearLayout root.
 */
public final class AlternativeListAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private AlternativeListAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeText,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlternativeListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlternativeListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflater only reads layout parameters from
    // parent; attachToParent true requires parent to be non-null.
    View root = inflater.inflate(R.layout.alternative_list_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlternativeListAdapterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.image;
      // A view with ID image that is not an ImageView throws ClassCastException at this
      // assignment.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after all three lookups succeed.
      return new AlternativeListAdapterBinding((LinearLayout) rootView, badgeText, image, title);
    }
    // If both image and title are missing, only image is reported because the first break ends the
    // search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
