/*
 * Binds the food comparison screen, whose layout holds a toolbar and four CompareFoodView rows.
 * inflate creates the tree from the layout and passes the root to bind. bind requires all five
 * children and returns them, with the root, in one holder whose fields never change. A layout
 * missing any of them makes bind throw, so callers never see a holder with null views.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.CompareFoodView;

/**
 * Holds the toolbar and the four compare rows of activity_food_compare.
 */
public final class ActivityFoodCompareBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout before storing it here, and getRoot returns this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CompareFoodView imageCompare;

  @NonNull
  public final CompareFoodView ingredientCompare;

  @NonNull
  public final CompareFoodView superNutrientsCompare;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CompareFoodView unitCompare;

  private ActivityFoodCompareBinding(@NonNull LinearLayout rootView,
      @NonNull CompareFoodView imageCompare, @NonNull CompareFoodView ingredientCompare,
      @NonNull CompareFoodView superNutrientsCompare, @NonNull Toolbar toolbar,
      @NonNull CompareFoodView unitCompare) {
    this.rootView = rootView;
    this.imageCompare = imageCompare;
    this.ingredientCompare = ingredientCompare;
    this.superNutrientsCompare = superNutrientsCompare;
    this.toolbar = toolbar;
    this.unitCompare = unitCompare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodCompareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The third argument stays false so the root is
    // attached below, once, and only on request.
    View root = inflater.inflate(R.layout.activity_food_compare, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodCompareBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this block leaves the ID of the
    // view that was not found.
    missingId: {
      id = R.id.image_compare;
      CompareFoodView imageCompare = ViewBindings.findChildViewById(rootView, id);
      if (imageCompare == null) {
        break missingId;
      }

      id = R.id.ingredient_compare;
      CompareFoodView ingredientCompare = ViewBindings.findChildViewById(rootView, id);
      if (ingredientCompare == null) {
        break missingId;
      }

      id = R.id.super_nutrients_compare;
      CompareFoodView superNutrientsCompare = ViewBindings.findChildViewById(rootView, id);
      if (superNutrientsCompare == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unit_compare;
      CompareFoodView unitCompare = ViewBindings.findChildViewById(rootView, id);
      if (unitCompare == null) {
        break missingId;
      }

      return new ActivityFoodCompareBinding((LinearLayout) rootView, imageCompare,
          ingredientCompare, superNutrientsCompare, toolbar, unitCompare);
    }
    // Turns the numeric ID into its resource name for the message. For example, a layout lacking
    // unit_compare but holding the other four rows ends here with R.id.unit_compare in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
