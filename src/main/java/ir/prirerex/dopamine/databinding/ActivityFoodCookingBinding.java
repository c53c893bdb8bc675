/*
 * Binds the cooking screen, whose root is a CoordinatorLayout. Its children include an
 * AppBarLayout, a CollapsingToolbarLayout, a picture, calorie, carbs, fat and protein text views,
 * and the ingredient and instruction layouts with their lists. inflate builds the tree from the
 * layout, and bind gathers the thirteen required children by ID into a holder whose fields are set
 * once in the constructor. The lookups run in a fixed order and stop at the first absent view,
 * which bind reports by resource name in a NullPointerException. getRoot returns the
 * CoordinatorLayout that the caller shows.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentListView;

/**
 * Holds the views of activity_food_cooking; its toolbar sits in the collapsing toolbar.
 */
public final class ActivityFoodCookingBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to it, so a layout with any other root
   * type fails that cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView carbs;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView fat;

  @NonNull
  public final LinearLayout ingredientLayout;

  @NonNull
  public final WrapContentListView ingredientListView;

  @NonNull
  public final LinearLayout instructionLayout;

  @NonNull
  public final WrapContentListView instructionListView;

  @NonNull
  public final LinearLayout macronutrient;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView protein;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFoodCookingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView calorie, @NonNull TextView carbs,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView fat,
      @NonNull LinearLayout ingredientLayout, @NonNull WrapContentListView ingredientListView,
      @NonNull LinearLayout instructionLayout, @NonNull WrapContentListView instructionListView,
      @NonNull LinearLayout macronutrient, @NonNull ImageView picture, @NonNull TextView protein,
      @NonNull Toolbar toolbar) {
    // The constructor only stores references. It is private, so bind's checks are the only way in
    // and every field is non-null.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.calorie = calorie;
    this.carbs = carbs;
    this.collapsingToolbar = collapsingToolbar;
    this.fat = fat;
    this.ingredientLayout = ingredientLayout;
    this.ingredientListView = ingredientListView;
    this.instructionLayout = instructionLayout;
    this.instructionListView = instructionListView;
    this.macronutrient = macronutrient;
    this.picture = picture;
    this.protein = protein;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodCookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodCookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off here. When requested, the addView below does it, so bind runs on
    // the same root either way.
    View root = inflater.inflate(R.layout.activity_food_cooking, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodCookingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, skipping the
    // constructor. id always names the view being looked for at that moment.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.carbs;
      TextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.ingredient_layout;
      LinearLayout ingredientLayout = ViewBindings.findChildViewById(rootView, id);
      if (ingredientLayout == null) {
        break missingId;
      }

      id = R.id.ingredient_list_view;
      WrapContentListView ingredientListView = ViewBindings.findChildViewById(rootView, id);
      if (ingredientListView == null) {
        break missingId;
      }

      id = R.id.instruction_layout;
      LinearLayout instructionLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.instruction_list_view;
      WrapContentListView instructionListView = ViewBindings.findChildViewById(rootView, id);
      if (instructionListView == null) {
        break missingId;
      }

      id = R.id.macronutrient;
      LinearLayout macronutrient = ViewBindings.findChildViewById(rootView, id);
      if (macronutrient == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.protein;
      TextView protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found by ID anywhere below the root, so how deeply it is nested inside
      // other containers does not matter to bind.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFoodCookingBinding((CoordinatorLayout) rootView, appBarLayout, calorie,
          carbs, collapsingToolbar, fat, ingredientLayout, ingredientListView, instructionLayout,
          instructionListView, macronutrient, picture, protein, toolbar);
    }
    // Only the first absent view is named. If, say, picture and protein are both missing, the
    // lookups stop at picture and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
