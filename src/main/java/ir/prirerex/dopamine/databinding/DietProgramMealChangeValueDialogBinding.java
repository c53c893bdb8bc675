/*
 * Gives typed access to the views of the meal value-change dialog layout: a LinearLayout root
 * holding a calorie pie chart, an edit field, a value text, and carbs, fat and protein text views,
 * each in its own LinearLayout. Both inflate overloads build the tree from
 * R.layout.diet_program_meal_change_value_dialog and pass the root to bind. bind looks up every
 * child by id and returns a filled binding, or throws naming the first id it could not find.
 * Callers keep the returned object, read its public final fields, and use getRoot for the view
 * itself.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Only bind calls the private constructor, and it does so after every lookup succeeded, so each
 * field of a live instance is non-null and never reassigned.
 */
public final class DietProgramMealChangeValueDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChartView caloriePieChart;

  @NonNull
  public final TextView carbs;

  @NonNull
  public final LinearLayout carbsLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView fat;

  @NonNull
  public final LinearLayout fatLayout;

  @NonNull
  public final TextView protein;

  @NonNull
  public final LinearLayout proteinLayout;

  @NonNull
  public final TextView valueText;

  private DietProgramMealChangeValueDialogBinding(@NonNull LinearLayout rootView,
      @NonNull PieChartView caloriePieChart, @NonNull TextView carbs,
      @NonNull LinearLayout carbsLayout, @NonNull EditText editText, @NonNull TextView fat,
      @NonNull LinearLayout fatLayout, @NonNull TextView protein,
      @NonNull LinearLayout proteinLayout, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.caloriePieChart = caloriePieChart;
    this.carbs = carbs;
    this.carbsLayout = carbsLayout;
    this.editText = editText;
    this.fat = fat;
    this.fatLayout = fatLayout;
    this.protein = protein;
    this.proteinLayout = proteinLayout;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DietProgramMealChangeValueDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the layout's root parameters are not resolved against any container, and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DietProgramMealChangeValueDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never handed to the inflater, so inflate returns the layout's own root rather
    // than the parent. bind needs that root to cast and search. The parent, when given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.diet_program_meal_change_value_dialog, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DietProgramMealChangeValueDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // id is set before each search, so when a break leaves the block it still holds the id that
    // failed. If both carbs and fat were absent, the carbs check fires first and only carbs is
    // reported.
    missingId: {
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

      id = R.id.carbsLayout;
      LinearLayout carbsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carbsLayout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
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

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root class throws
      // ClassCastException here instead of the missing-view error.
      return new DietProgramMealChangeValueDialogBinding((LinearLayout) rootView, caloriePieChart,
          carbs, carbsLayout, editText, fat, fatLayout, protein, proteinLayout, valueText);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
