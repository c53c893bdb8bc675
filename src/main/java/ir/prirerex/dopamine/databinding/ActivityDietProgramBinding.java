/*
 * Gives typed access to the views of the activity_diet_program layout: a toolbar and app bar over
 * a LockableNestedScrollView, a CircularSeekBar, calorie and total text views, carbs, fat and
 * protein text views that each have a ProgressBar, message and guide cards, and a
 * WrapContentListView. Both inflate overloads inflate the layout and pass its root to bind, which
 * can also be called on a view that already exists. bind looks up all 28 children by ID before it
 * calls the private constructor, so a binding exists only when every field can be set. The fields
 * are public and final, and getRoot returns the CoordinatorLayout root.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.circularseekbar.CircularSeekBar;
import ir.prirerex.dopamine.helpers.LockableNestedScrollView;
import ir.prirerex.dopamine.helpers.WrapContentListView;

public final class ActivityDietProgramBinding implements ViewBinding {
  /**
   * Private layout root, returned by getRoot; it is the view that bind was given, cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView calorieDescription;

  @NonNull
  public final RelativeLayout calorieLayout;

  @NonNull
  public final LinearLayout calorieTotalLayout;

  @NonNull
  public final TextView carbs;

  /**
   * carbsProgressBar, fatProgressBar and proteinProgressBar sit beside the TextViews named carbs,
   * fat and protein; this class only holds the references and sets no values on any of them.
   */
  @NonNull
  public final ProgressBar carbsProgressBar;

  @NonNull
  public final CircularSeekBar circularSeekBar;

  @NonNull
  public final CardView consumeRatioLayout;

  @NonNull
  public final TextView dailyConsumeRatio;

  @NonNull
  public final TextView date;

  /**
   * days is bound only as a LinearLayout; any views inside it get no fields here and must be found
   * through this reference.
   */
  @NonNull
  public final LinearLayout days;

  @NonNull
  public final TextView fat;

  @NonNull
  public final ProgressBar fatProgressBar;

  @NonNull
  public final WrapContentListView listView;

  @NonNull
  public final LinearLayout macroNutrientsGuide;

  @NonNull
  public final CardView messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTitle;

  /**
   * The layout must declare LockableNestedScrollView under nested_scroll_view; a plain
   * NestedScrollView with that ID would fail the cast in bind.
   */
  @NonNull
  public final LockableNestedScrollView nestedScrollView;

  @NonNull
  public final TextView programPeriod;

  @NonNull
  public final TextView protein;

  @NonNull
  public final ProgressBar proteinProgressBar;

  @NonNull
  public final LinearLayout proteinTotalLayout;

  @NonNull
  public final CardView suggestedMacroNutrients;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalCalorie;

  @NonNull
  public final TextView totalProtein;

  /**
   * Takes the root and the 28 children in field order, and bind passes them by position, so adding
   * or removing a view means changing the field, this parameter list, the assignment and the call
   * in bind together.
   */
  private ActivityDietProgramBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView calorie,
      @NonNull TextView calorieDescription, @NonNull RelativeLayout calorieLayout,
      @NonNull LinearLayout calorieTotalLayout, @NonNull TextView carbs,
      @NonNull ProgressBar carbsProgressBar, @NonNull CircularSeekBar circularSeekBar,
      @NonNull CardView consumeRatioLayout, @NonNull TextView dailyConsumeRatio,
      @NonNull TextView date, @NonNull LinearLayout days, @NonNull TextView fat,
      @NonNull ProgressBar fatProgressBar, @NonNull WrapContentListView listView,
      @NonNull LinearLayout macroNutrientsGuide, @NonNull CardView messageLayout,
      @NonNull TextView messageText, @NonNull TextView messageTitle,
      @NonNull LockableNestedScrollView nestedScrollView, @NonNull TextView programPeriod,
      @NonNull TextView protein, @NonNull ProgressBar proteinProgressBar,
      @NonNull LinearLayout proteinTotalLayout, @NonNull CardView suggestedMacroNutrients,
      @NonNull Toolbar toolbar, @NonNull TextView totalCalorie, @NonNull TextView totalProtein) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.calorie = calorie;
    this.calorieDescription = calorieDescription;
    this.calorieLayout = calorieLayout;
    this.calorieTotalLayout = calorieTotalLayout;
    this.carbs = carbs;
    this.carbsProgressBar = carbsProgressBar;
    this.circularSeekBar = circularSeekBar;
    this.consumeRatioLayout = consumeRatioLayout;
    this.dailyConsumeRatio = dailyConsumeRatio;
    this.date = date;
    this.days = days;
    this.fat = fat;
    this.fatProgressBar = fatProgressBar;
    this.listView = listView;
    this.macroNutrientsGuide = macroNutrientsGuide;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.messageTitle = messageTitle;
    this.nestedScrollView = nestedScrollView;
    this.programPeriod = programPeriod;
    this.protein = protein;
    this.proteinProgressBar = proteinProgressBar;
    this.proteinTotalLayout = proteinTotalLayout;
    this.suggestedMacroNutrients = suggestedMacroNutrients;
    this.toolbar = toolbar;
    this.totalCalorie = totalCalorie;
    this.totalProtein = totalProtein;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with true would return the parent,
    // not the layout root that bind has to search; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_diet_program, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDietProgramBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    int id;
    // Every break lands after this block, skipping the return, and id then names the lookup that
    // failed.
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing: with
      // both date and toolbar absent, date is the one named.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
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

      id = R.id.calorie_total_layout;
      LinearLayout calorieTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (calorieTotalLayout == null) {
        break missingId;
      }

      id = R.id.carbs;
      TextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.carbs_progress_bar;
      ProgressBar carbsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (carbsProgressBar == null) {
        break missingId;
      }

      id = R.id.circular_seek_bar;
      // The lookup is generic and casts to the declared type, so a view with this ID but of
      // another class throws ClassCastException here instead of being reported as missing.
      CircularSeekBar circularSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBar == null) {
        break missingId;
      }

      id = R.id.consume_ratio_layout;
      CardView consumeRatioLayout = ViewBindings.findChildViewById(rootView, id);
      if (consumeRatioLayout == null) {
        break missingId;
      }

      id = R.id.daily_consume_ratio;
      TextView dailyConsumeRatio = ViewBindings.findChildViewById(rootView, id);
      if (dailyConsumeRatio == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.days;
      LinearLayout days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.fat_progress_bar;
      ProgressBar fatProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fatProgressBar == null) {
        break missingId;
      }

      // list_view is cast to WrapContentListView, so the layout must use that class and not a
      // plain ListView for this ID.
      id = R.id.list_view;
      WrapContentListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.macro_nutrients_guide;
      LinearLayout macroNutrientsGuide = ViewBindings.findChildViewById(rootView, id);
      if (macroNutrientsGuide == null) {
        break missingId;
      }

      id = R.id.message_layout;
      CardView messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      LockableNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.program_period;
      TextView programPeriod = ViewBindings.findChildViewById(rootView, id);
      if (programPeriod == null) {
        break missingId;
      }

      id = R.id.protein;
      TextView protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.protein_progress_bar;
      ProgressBar proteinProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (proteinProgressBar == null) {
        break missingId;
      }

      id = R.id.protein_total_layout;
      LinearLayout proteinTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (proteinTotalLayout == null) {
        break missingId;
      }

      id = R.id.suggested_macro_nutrients;
      CardView suggestedMacroNutrients = ViewBindings.findChildViewById(rootView, id);
      if (suggestedMacroNutrients == null) {
        break missingId;
      }

      // The search covers only rootView's own tree, so other layouts that also use the toolbar ID
      // do not interfere.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.total_calorie;
      TextView totalCalorie = ViewBindings.findChildViewById(rootView, id);
      if (totalCalorie == null) {
        break missingId;
      }

      id = R.id.total_protein;
      TextView totalProtein = ViewBindings.findChildViewById(rootView, id);
      if (totalProtein == null) {
        break missingId;
      }

      // The cast of rootView is made only after all 28 lookups succeed, so a root of the wrong
      // type throws ClassCastException, not the missing-view exception below.
      return new ActivityDietProgramBinding((CoordinatorLayout) rootView, appBarLayout, calorie,
          calorieDescription, calorieLayout, calorieTotalLayout, carbs, carbsProgressBar,
          circularSeekBar, consumeRatioLayout, dailyConsumeRatio, date, days, fat, fatProgressBar,
          listView, macroNutrientsGuide, messageLayout, messageText, messageTitle, nestedScrollView,
          programPeriod, protein, proteinProgressBar, proteinTotalLayout, suggestedMacroNutrients,
          toolbar, totalCalorie, totalProtein);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "ir.prirerex.dopamine:id/date" when the date view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a binding with every field filled or throws here, so callers never need
    // null checks on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
