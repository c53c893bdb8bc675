/*
 * Holds typed references to thirty-one child views of the tree inflated from
 * activity_diet_program_print, under a CoordinatorLayout root. The views include five line charts,
 * a CircularSeekBar, and matching sets of icon, title and value views. inflate builds the tree and
 * passes it to bind. bind looks each view up by id in declaration order and constructs the holder
 * only after all of them are found; otherwise it throws naming the first absent id. Each field is
 * final, so one instance stays tied to the tree it was bound against.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.circularseekbar.CircularSeekBar;

import lecho.lib.hellocharts.view.LineChartView;

public final class ActivityDietProgramPrintBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so the layout's top element must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This layout is looked up by the id appbar_layout, not the appBarLayout id used by the list and
   * meal bindings, so the two ids are not interchangeable.
   */
  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * The id base_layout is a NestedScrollView here, while the list item binding expects a
   * ConstraintLayout under the same id; each layout fixes its own type.
   */
  @NonNull
  public final NestedScrollView baseLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView calorie;

  /**
   * LineChartView comes from the hellocharts library. This class holds five of them: calorieChart,
   * carbsChart, fatChart, proteinChart and weightChart.
   */
  @NonNull
  public final LineChartView calorieChart;

  @NonNull
  public final TextView calorieDescription;

  @NonNull
  public final RelativeLayout calorieLayout;

  @NonNull
  public final TextView carbs;

  @NonNull
  public final LineChartView carbsChart;

  /**
   * CircularSeekBar is the app's own view class. If the view at circular_seek_bar is of an
   * unrelated class, the generic assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularSeekBar circularSeekBar;

  @NonNull
  public final LinearLayout daysLayout;

  @NonNull
  public final TextView fat;

  @NonNull
  public final LineChartView fatChart;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconCalorie;

  @NonNull
  public final ImageView iconCarbs;

  @NonNull
  public final ImageView iconFat;

  @NonNull
  public final ImageView iconProtein;

  @NonNull
  public final ImageView iconWeight;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView layoutTitle;

  @NonNull
  public final TextView pdfText;

  @NonNull
  public final TextView protein;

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
  public final TextView titleWeight;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LineChartView weightChart;

  /**
   * The constructor takes thirty-two positional arguments that must line up with the call in bind.
   * Adding a view therefore means changing the field, parameter, assignment and lookup together,
   * keeping neighbours of the same type in order.
   */
  private ActivityDietProgramPrintBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull NestedScrollView baseLayout,
      @NonNull LinearLayout bottomLayout, @NonNull TextView calorie,
      @NonNull LineChartView calorieChart, @NonNull TextView calorieDescription,
      @NonNull RelativeLayout calorieLayout, @NonNull TextView carbs,
      @NonNull LineChartView carbsChart, @NonNull CircularSeekBar circularSeekBar,
      @NonNull LinearLayout daysLayout, @NonNull TextView fat, @NonNull LineChartView fatChart,
      @NonNull ImageView icon, @NonNull ImageView iconCalorie, @NonNull ImageView iconCarbs,
      @NonNull ImageView iconFat, @NonNull ImageView iconProtein, @NonNull ImageView iconWeight,
      @NonNull LinearLayout layout, @NonNull TextView layoutTitle, @NonNull TextView pdfText,
      @NonNull TextView protein, @NonNull LineChartView proteinChart,
      @NonNull TextView titleCalorie, @NonNull TextView titleCarbs, @NonNull TextView titleFat,
      @NonNull TextView titleProtein, @NonNull TextView titleWeight, @NonNull Toolbar toolbar,
      @NonNull LineChartView weightChart) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.baseLayout = baseLayout;
    this.bottomLayout = bottomLayout;
    this.calorie = calorie;
    this.calorieChart = calorieChart;
    this.calorieDescription = calorieDescription;
    this.calorieLayout = calorieLayout;
    this.carbs = carbs;
    this.carbsChart = carbsChart;
    this.circularSeekBar = circularSeekBar;
    this.daysLayout = daysLayout;
    this.fat = fat;
    this.fatChart = fatChart;
    this.icon = icon;
    this.iconCalorie = iconCalorie;
    this.iconCarbs = iconCarbs;
    this.iconFat = iconFat;
    this.iconProtein = iconProtein;
    this.iconWeight = iconWeight;
    this.layout = layout;
    this.layoutTitle = layoutTitle;
    this.pdfText = pdfText;
    this.protein = protein;
    this.proteinChart = proteinChart;
    this.titleCalorie = titleCalorie;
    this.titleCarbs = titleCarbs;
    this.titleFat = titleFat;
    this.titleProtein = titleProtein;
    this.titleWeight = titleWeight;
    this.toolbar = toolbar;
    this.weightChart = weightChart;
  }

  /**
   * Returns the CoordinatorLayout that bind received, the top of the bound tree.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietProgramPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater applies no layout params from the root element's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietProgramPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so this call returns the layout root rather than parent; the
    // addView below is the only place the tree is attached.
    View root = inflater.inflate(R.layout.activity_diet_program_print, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietProgramPrintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // All thirty-one lookups share this block. The first null breaks out with id set to that
    // view's id, and no later view is checked.
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.base_layout;
      NestedScrollView baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.calorie_chart;
      LineChartView calorieChart = ViewBindings.findChildViewById(rootView, id);
      if (calorieChart == null) {
        break missingId;
      }

      id = R.id.calorie_description;
      TextView calorieDescription = ViewBindings.findChildViewById(rootView, id);
      if (calorieDescription == null) {
        break missingId;
      }

      id = R.id.calorie_layout;
      RelativeLayout calorieLayout = ViewBindings.findChildViewById(rootView, id);
      if (calorieLayout == null) {
        break missingId;
      }

      id = R.id.carbs;
      TextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.carbs_chart;
      LineChartView carbsChart = ViewBindings.findChildViewById(rootView, id);
      if (carbsChart == null) {
        break missingId;
      }

      // This lookup resolves to the app's CircularSeekBar type, so a layout that puts a different
      // view class at this id fails here, not at the cast below.
      id = R.id.circular_seek_bar;
      CircularSeekBar circularSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBar == null) {
        break missingId;
      }

      id = R.id.days_layout;
      LinearLayout daysLayout = ViewBindings.findChildViewById(rootView, id);
      if (daysLayout == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.fat_chart;
      LineChartView fatChart = ViewBindings.findChildViewById(rootView, id);
      if (fatChart == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.icon_weight;
      ImageView iconWeight = ViewBindings.findChildViewById(rootView, id);
      if (iconWeight == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout_title;
      TextView layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.pdf_text;
      TextView pdfText = ViewBindings.findChildViewById(rootView, id);
      if (pdfText == null) {
        break missingId;
      }

      id = R.id.protein;
      TextView protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.protein_chart;
      LineChartView proteinChart = ViewBindings.findChildViewById(rootView, id);
      if (proteinChart == null) {
        break missingId;
      }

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

      id = R.id.title_weight;
      TextView titleWeight = ViewBindings.findChildViewById(rootView, id);
      if (titleWeight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // weight_chart is checked last, so it is reported only when all thirty views before it
      // exist.
      id = R.id.weight_chart;
      LineChartView weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root and throws ClassCastException otherwise, after
      // every child has been found.
      return new ActivityDietProgramPrintBinding((CoordinatorLayout) rootView, appbarLayout,
          baseLayout, bottomLayout, calorie, calorieChart, calorieDescription, calorieLayout, carbs,
          carbsChart, circularSeekBar, daysLayout, fat, fatChart, icon, iconCalorie, iconCarbs,
          iconFat, iconProtein, iconWeight, layout, layoutTitle, pdfText, protein, proteinChart,
          titleCalorie, titleCarbs, titleFat, titleProtein, titleWeight, toolbar, weightChart);
    }
    // For example, if calorie_description is absent, appbar_layout through calorie_chart are found
    // and id holds R.id.calorie_description. The message then names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it; it signals a
    // layout lacking one of the required ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
