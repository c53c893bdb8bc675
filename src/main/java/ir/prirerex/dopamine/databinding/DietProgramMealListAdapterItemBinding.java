/*
 * Wraps the meal list item layout: a LinearLayout root whose descendants include a CardView around
 * a photo, a title and a description, cooking and rate icons, a divider, and two nested
 * LinearLayouts. inflate builds the tree from R.layout.diet_program_meal_list_adapter_item and
 * forwards its root to bind. bind resolves the nine children by id in a fixed order and constructs
 * the binding only when all of them exist. Callers then use the public fields in place of repeated
 * findViewById calls, and getRoot returns the inflated item view.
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
 * Immutable holder. Each reference is fixed at construction, and construction happens only after
 * bind has found every child.
 */
public final class DietProgramMealListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cooking;

  @NonNull
  public final TextView description;

  /**
   * Declared as plain View, so bind accepts any view class under that id and no cast beyond View
   * applies.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final CardView photoLayout;

  @NonNull
  public final ImageView rate;

  @NonNull
  public final TextView title;

  private DietProgramMealListAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cooking, @NonNull TextView description, @NonNull View divider,
      @NonNull LinearLayout layout, @NonNull LinearLayout moreLayout, @NonNull ImageView photo,
      @NonNull CardView photoLayout, @NonNull ImageView rate, @NonNull TextView title) {
    this.rootView = rootView;
    this.cooking = cooking;
    this.description = description;
    this.divider = divider;
    this.layout = layout;
    this.moreLayout = moreLayout;
    this.photo = photo;
    this.photoLayout = photoLayout;
    this.rate = rate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DietProgramMealListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the result is a detached item view whose root
    // layout attributes have no container to be applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DietProgramMealListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, which keeps the returned view equal to the item's
    // own root. That is the view bind casts and searches.
    View root = inflater.inflate(R.layout.diet_program_meal_list_adapter_item, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation succeeds, and it dereferences the parent, so a true
      // flag with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DietProgramMealListAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // The labelled block is left early by the first failed lookup. id then still holds that
    // lookup's value, and the lines after the block use it to build the error. For example, a
    // layout lacking both photo and title reports photo, since photo is checked first.
    missingId: {
      id = R.id.cooking;
      ImageView cooking = ViewBindings.findChildViewById(rootView, id);
      if (cooking == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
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

      id = R.id.rate;
      ImageView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The root must be a LinearLayout or the
      // cast throws.
      return new DietProgramMealListAdapterItemBinding((LinearLayout) rootView, cooking,
          description, divider, layout, moreLayout, photo, photoLayout, rate, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resolved resource name, not the
    // raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
