/*
 * Holds typed references to the views of the activity_diet_program_chart layout: a
 * CoordinatorLayout root with a collapsing toolbar, a date text view, and four LineChartView
 * charts (calorie, carbs, fat, protein), each with an icon and a title. The inflate overloads
 * inflate the layout and pass its root to bind, and bind can also be given an existing root. bind
 * finds all 16 children by ID first and only then builds the binding, so a binding is either
 * complete or not created. getRoot returns the root view.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import lecho.lib.hellocharts.view.LineChartView;

public final class ActivityDietProgramChartBinding implements ViewBinding {
  /**
   * Private layout root, returned by getRoot after bind casts it to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * calorieChart, carbsChart, fatChart and proteinChart all use the hellocharts LineChartView;
   * this class only holds them and sets no chart data.
   */
  @NonNull
  public final LineChartView calorieChart;

  @NonNull
  public final LineChartView carbsChart;

  /**
   * collapsingToolbar and toolbar are separate fields and lookups; the binding does not check how
   * the two are nested in the layout.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView date;

  @NonNull
  public final LineChartView fatChart;

  @NonNull
  public final ImageView iconCalorie;

  @NonNull
  public final ImageView iconCarbs;

  @NonNull
  public final ImageView iconFat;

  @NonNull
  public final ImageView iconProtein;

  @NonNull
  public final LineChartView proteinChart;

  @NonNull
  public final TextView titleCalorie;

  @NonNull
  public final TextView titleCarbs;

  @NonNull
  public final TextView titleFat;

  @NonNull
  public final TextView titleProtein;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow field order, and bind passes them by position, so a new view needs a
   * matching field, parameter, assignment and argument.
   */
  private ActivityDietProgramChartBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LineChartView calorieChart,
      @NonNull LineChartView carbsChart, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView date, @NonNull LineChartView fatChart, @NonNull ImageView iconCalorie,
      @NonNull ImageView iconCarbs, @NonNull ImageView iconFat, @NonNull ImageView iconProtein,
      @NonNull LineChartView proteinChart, @NonNull TextView titleCalorie,
      @NonNull TextView titleCarbs, @NonNull TextView titleFat, @NonNull TextView titleProtein,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.calorieChart = calorieChart;
    this.carbsChart = carbsChart;
    this.collapsingToolbar = collapsingToolbar;
    this.date = date;
    this.fatChart = fatChart;
    this.iconCalorie = iconCalorie;
    this.iconCarbs = iconCarbs;
    this.iconFat = iconFat;
    this.iconProtein = iconProtein;
    this.proteinChart = proteinChart;
    this.titleCalorie = titleCalorie;
    this.titleCarbs = titleCarbs;
    this.titleFat = titleFat;
    this.titleProtein = titleProtein;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietProgramChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietProgramChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root for bind to search and not the
    // parent; when attaching is asked for, addView does it afterwards.
    View root = inflater.inflate(R.layout.activity_diet_program_chart, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietProgramChartBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    int id;
    // A break leaves this block before the return, and id still holds the last ID that was looked
    // up.
    missingId: {
      // The appBarLayout field is found under app_bar_layout, so the layout has to use that ID
      // spelling.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.calorie_chart;
      LineChartView calorieChart = ViewBindings.findChildViewById(rootView, id);
      if (calorieChart == null) {
        break missingId;
      }

      id = R.id.carbs_chart;
      LineChartView carbsChart = ViewBindings.findChildViewById(rootView, id);
      if (carbsChart == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.fat_chart;
      LineChartView fatChart = ViewBindings.findChildViewById(rootView, id);
      if (fatChart == null) {
        break missingId;
      }

      id = R.id.icon_calorie;
      ImageView iconCalorie = ViewBindings.findChildViewById(rootView, id);
      if (iconCalorie == null) {
        break missingId;
      }

      id = R.id.icon_carbs;
      ImageView iconCarbs = ViewBindings.findChildViewById(rootView, id);
      if (iconCarbs == null) {
        break missingId;
      }

      id = R.id.icon_fat;
      ImageView iconFat = ViewBindings.findChildViewById(rootView, id);
      if (iconFat == null) {
        break missingId;
      }

      id = R.id.icon_protein;
      ImageView iconProtein = ViewBindings.findChildViewById(rootView, id);
      if (iconProtein == null) {
        break missingId;
      }

      id = R.id.protein_chart;
      LineChartView proteinChart = ViewBindings.findChildViewById(rootView, id);
      if (proteinChart == null) {
        break missingId;
      }

      // The four title and icon lookups run in alphabetical order of their IDs; with both
      // title_fat and toolbar absent, title_fat is the one reported.
      id = R.id.title_calorie;
      TextView titleCalorie = ViewBindings.findChildViewById(rootView, id);
      if (titleCalorie == null) {
        break missingId;
      }

      id = R.id.title_carbs;
      TextView titleCarbs = ViewBindings.findChildViewById(rootView, id);
      if (titleCarbs == null) {
        break missingId;
      }

      id = R.id.title_fat;
      TextView titleFat = ViewBindings.findChildViewById(rootView, id);
      if (titleFat == null) {
        break missingId;
      }

      id = R.id.title_protein;
      TextView titleProtein = ViewBindings.findChildViewById(rootView, id);
      if (titleProtein == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every child has been found by this point, so a failure here can only come from the cast of
      // the root to CoordinatorLayout.
      return new ActivityDietProgramChartBinding((CoordinatorLayout) rootView, appBarLayout,
          calorieChart, carbsChart, collapsingToolbar, date, fatChart, iconCalorie, iconCarbs,
          iconFat, iconProtein, proteinChart, titleCalorie, titleCarbs, titleFat, titleProtein,
          toolbar);
    }
    // id holds the ID whose lookup failed. For example, it resolves to
    // "ir.prirerex.dopamine:id/fat_chart" when that chart is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so bind never returns null and never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
