/*
 * Binds the seventeen required children of the activity_food_add layout, rooted in a
 * CoordinatorLayout, to typed final fields. Among them are a hellocharts PieChartView, the app's
 * SubmitButton and a WrapContentListView. inflate produces the root and passes it to bind, which
 * callers may also use directly on an existing root. bind resolves the children in a fixed order
 * and returns a binding only when every lookup succeeds; a missing child ends in an exception that
 * names its id.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.SubmitButton;
import ir.prirerex.dopamine.helpers.WrapContentListView;

import lecho.lib.hellocharts.view.PieChartView;

public final class ActivityFoodAddBinding implements ViewBinding {
  /**
   * Private and read through getRoot, which returns it as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NestedScrollView baseLayout;

  /**
   * Typed as the chart library's view, so the layout must declare that class under
   * calorie_pie_chart, or bind fails with ClassCastException.
   */
  @NonNull
  public final PieChartView caloriePieChart;

  @NonNull
  public final TextView carbs;

  @NonNull
  public final LinearLayout carbsLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView fat;

  @NonNull
  public final LinearLayout fatLayout;

  @NonNull
  public final TextView fiber;

  @NonNull
  public final LinearLayout fiberLayout;

  @NonNull
  public final WrapContentListView listView;

  @NonNull
  public final TextView protein;

  @NonNull
  public final LinearLayout proteinLayout;

  /**
   * Typed as the app's own button component, so the view with the submit id must be a SubmitButton
   * or a subclass of it.
   */
  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final ConstraintLayout superNutrientsLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFoodAddBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull NestedScrollView baseLayout,
      @NonNull PieChartView caloriePieChart, @NonNull TextView carbs,
      @NonNull LinearLayout carbsLayout, @NonNull TextView description,
      @NonNull LinearLayout descriptionLayout, @NonNull TextView fat,
      @NonNull LinearLayout fatLayout, @NonNull TextView fiber, @NonNull LinearLayout fiberLayout,
      @NonNull WrapContentListView listView, @NonNull TextView protein,
      @NonNull LinearLayout proteinLayout, @NonNull SubmitButton submit,
      @NonNull ConstraintLayout superNutrientsLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.baseLayout = baseLayout;
    this.caloriePieChart = caloriePieChart;
    this.carbs = carbs;
    this.carbsLayout = carbsLayout;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.fat = fat;
    this.fatLayout = fatLayout;
    this.fiber = fiber;
    this.fiberLayout = fiberLayout;
    this.listView = listView;
    this.protein = protein;
    this.proteinLayout = proteinLayout;
    this.submit = submit;
    this.superNutrientsLayout = superNutrientsLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is unattached and gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent is used only for layout params. The explicit addView
    // below is the only attach step, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_food_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // R.id constants are shared across the app, so description, description_layout and toolbar
    // here are the same integers ActivityExerciseBinding uses. Only the layout being bound decides
    // which view they find, and a view of a different class throws ClassCastException at the typed
    // assignment.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.baseLayout;
      NestedScrollView baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.calorie_pie_chart;
      PieChartView caloriePieChart = ViewBindings.findChildViewById(rootView, id);
      if (caloriePieChart == null) {
        break missingId;
      }

      id = R.id.carbs;
      TextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      // These ids mix camelCase (carbsLayout, fatLayout) with snake_case (calorie_pie_chart); they
      // must match the layout's android:id values exactly.
      id = R.id.carbsLayout;
      LinearLayout carbsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carbsLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.fatLayout;
      LinearLayout fatLayout = ViewBindings.findChildViewById(rootView, id);
      if (fatLayout == null) {
        break missingId;
      }

      id = R.id.fiber;
      TextView fiber = ViewBindings.findChildViewById(rootView, id);
      if (fiber == null) {
        break missingId;
      }

      id = R.id.fiberLayout;
      LinearLayout fiberLayout = ViewBindings.findChildViewById(rootView, id);
      if (fiberLayout == null) {
        break missingId;
      }

      // The order of checks only decides which id is reported when several are missing. For
      // instance, if both list_view and toolbar are absent, the message names list_view, because
      // the block is left at the first failure.
      id = R.id.list_view;
      WrapContentListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.protein;
      TextView protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.proteinLayout;
      LinearLayout proteinLayout = ViewBindings.findChildViewById(rootView, id);
      if (proteinLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      SubmitButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.super_nutrients_layout;
      ConstraintLayout superNutrientsLayout = ViewBindings.findChildViewById(rootView, id);
      if (superNutrientsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return views; the cast requires the layout root
      // to be a CoordinatorLayout.
      return new ActivityFoodAddBinding((CoordinatorLayout) rootView, appBarLayout, baseLayout,
          caloriePieChart, carbs, carbsLayout, description, descriptionLayout, fat, fatLayout,
          fiber, fiberLayout, listView, protein, proteinLayout, submit, superNutrientsLayout,
          toolbar);
    }
    // getResourceName gives the package:type/entry form of the id still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
