/*
 * Binds activity_weight_charts: a LinearLayout root with a toolbar, a date chooser, an icon, a
 * chart title and a hellocharts LineChartView. inflate creates the tree and passes its root to
 * bind, which looks up those five children in order and fails at the first one it cannot find. The
 * binding object exists only when every lookup succeeded.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lecho.lib.hellocharts.view.LineChartView;

import ir.prirerex.dopamine.R;

/**
 * Holds the views of R.layout.activity_weight_charts.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityWeightChartsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dateChooser;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleChart;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LineChartView weightChart;

  private ActivityWeightChartsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dateChooser, @NonNull ImageView icon, @NonNull TextView titleChart,
      @NonNull Toolbar toolbar, @NonNull LineChartView weightChart) {
    this.rootView = rootView;
    this.dateChooser = dateChooser;
    this.icon = icon;
    this.titleChart = titleChart;
    this.toolbar = toolbar;
    this.weightChart = weightChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightChartsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightChartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_weight_charts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightChartsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.date_chooser;
      // date_chooser must be a LinearLayout; a view of another type with this ID throws
      // ClassCastException here.
      LinearLayout dateChooser = ViewBindings.findChildViewById(rootView, id);
      if (dateChooser == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_chart;
      TextView titleChart = ViewBindings.findChildViewById(rootView, id);
      if (titleChart == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weight_chart;
      // The chart view comes from the hellocharts library; any LineChartView or subclass with this
      // ID is accepted.
      LineChartView weightChart = ViewBindings.findChildViewById(rootView, id);
      if (weightChart == null) {
        break missingId;
      }

      // The root cast runs after all five lookups and throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActivityWeightChartsBinding((LinearLayout) rootView, dateChooser, icon, titleChart,
          toolbar, weightChart);
    }
    // Example: when weight_chart is the only absent view, the last check breaks out, id is
    // R.id.weight_chart, and the message ends with id/weight_chart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
