/*
 * Provides typed references for the meal option item layout: a LinearLayout root containing a base
 * layout, a CardView with a photo, and title and description text. inflate creates the views from
 * R.layout.diet_program_meal_option_recylcer_adapter_item and calls bind on the resulting root.
 * bind checks the five children in order and either builds the binding or throws with the name of
 * the first absent id. Callers use the instance's public fields and getRoot; no state is shared
 * between instances.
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
 * Instances come only from bind, which passes every child it found, so none of the public fields
 * can be null.
 */
public final class DietProgramMealOptionRecylcerAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final CardView photoLayout;

  @NonNull
  public final TextView title;

  private DietProgramMealOptionRecylcerAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull TextView description, @NonNull ImageView photo,
      @NonNull CardView photoLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.description = description;
    this.photo = photo;
    this.photoLayout = photoLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DietProgramMealOptionRecylcerAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces an unattached view with no parent to resolve the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DietProgramMealOptionRecylcerAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the item root, which bind can cast. The
    // parent argument serves only to derive layout parameters.
    View root = inflater.inflate(R.layout.diet_program_meal_option_recylcer_adapter_item, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DietProgramMealOptionRecylcerAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // Each step records the id before searching. A break leaves the failing id in place for the
    // message after the block; if baseLayout is present but description is not, description is the
    // one reported.
    missingId: {
      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_layout;
      CardView photoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root view must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new DietProgramMealOptionRecylcerAdapterItemBinding((LinearLayout) rootView,
          baseLayout, description, photo, photoLayout, title);
    }
    // Converts the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
