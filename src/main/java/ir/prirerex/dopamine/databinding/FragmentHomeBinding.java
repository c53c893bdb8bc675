/*
 * Gives typed access to the views of the fragment_home layout, whose root must be a
 * SwipeRefreshLayout. Callers can inflate the layout through either inflate method or pass an
 * already inflated root to bind, and both paths end in bind. bind finds every required child by id
 * and, only when all are present, calls the private constructor that stores them in public final
 * fields. If any id is missing, bind throws a NullPointerException naming that id's resource, so a
 * returned binding never holds a null view. The root is kept privately and handed back by getRoot.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synnapps.carouselview.CarouselView;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.CompleteProfile;
import ir.prirerex.dopamine.components.DonutGaugeView;
import ir.prirerex.dopamine.components.circularseekbar.CircularSeekBar;
import ir.prirerex.dopamine.helpers.LockableNestedScrollView;
import ir.prirerex.dopamine.helpers.WrapContentListView;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * The constructor is private, so instances come only from bind. Every field is final, so a binding
 * refers to one view tree for its whole life.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to SwipeRefreshLayout. The public swipeRefreshLayout field holds
   * the same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Each public view field from here down is looked up by its id in bind and is non-null once a
   * binding exists. The declared type is the class the layout's view must have for that id, or
   * that class's subclass.
   */
  @NonNull
  public final TextView BMI;

  @NonNull
  public final CardView BMICardView;

  @NonNull
  public final TextView activity;

  @NonNull
  public final LinearLayout activityLayout;

  @NonNull
  public final TextView allowedCalorie;

  @NonNull
  public final LinearLayout allowedCalorieLayout;

  @NonNull
  public final CardView block1Activity;

  @NonNull
  public final ImageView block1ActivityIcon;

  @NonNull
  public final LinearLayout block1Container;

  @NonNull
  public final CardView block1Food;

  @NonNull
  public final ImageView block1FoodIcon;

  @NonNull
  public final ProgressBar block1Progressbar;

  @NonNull
  public final LinearLayout block2Container;

  @NonNull
  public final ProgressBar block2Progressbar;

  @NonNull
  public final LinearLayout block3Container;

  @NonNull
  public final TextView block3Description;

  @NonNull
  public final TextView block3LastDate;

  @NonNull
  public final ProgressBar block3Progressbar;

  @NonNull
  public final LineChartView calorieChart;

  @NonNull
  public final DonutGaugeView calorieProgressbar;

  @NonNull
  public final TextView caloriesConsumed;

  @NonNull
  public final DonutGaugeView carbsProgressbar;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final CircularSeekBar circularSeekBar;

  @NonNull
  public final TextView circularSeekBarSubtitle;

  @NonNull
  public final TextView circularSeekBarTitle;

  @NonNull
  public final CompleteProfile completeProfile;


  @NonNull
  public final TextView currentDate;

  @NonNull
  public final TextView equal;

  @NonNull
  public final DonutGaugeView fatProgressbar;

  @NonNull
  public final TextView food;

  @NonNull
  public final LinearLayout foodLayout;

  @NonNull
  public final ImageView iconBMI;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final WrapContentListView listView3;

  @NonNull
  public final TextView minus;

  @NonNull
  public final LockableNestedScrollView nestedScrollView;

  @NonNull
  public final ImageView nextDate;

  @NonNull
  public final CardView noticeCardView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView plus;

  @NonNull
  public final ImageView previousDate;

  @NonNull
  public final DonutGaugeView proteinProgressbar;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final LinearLayout remainingLayout;

  /**
   * Not found by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final CardView timeInterval;

  @NonNull
  public final ImageView timeIntervalIcon;

  /**
   * Only bind calls this, after every lookup has succeeded, and each argument is stored unchanged.
   * Adding a view means adding it to the field list, to this parameter list, to the lookups in
   * bind and to the constructor call there, in matching positions.
   */
  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TextView BMI,
      @NonNull CardView BMICardView, @NonNull TextView activity,
      @NonNull LinearLayout activityLayout, @NonNull TextView allowedCalorie,
      @NonNull LinearLayout allowedCalorieLayout, @NonNull CardView block1Activity,
      @NonNull ImageView block1ActivityIcon, @NonNull LinearLayout block1Container,
      @NonNull CardView block1Food, @NonNull ImageView block1FoodIcon,
      @NonNull ProgressBar block1Progressbar, @NonNull LinearLayout block2Container,
      @NonNull ProgressBar block2Progressbar, @NonNull LinearLayout block3Container,
      @NonNull TextView block3Description, @NonNull TextView block3LastDate,
      @NonNull ProgressBar block3Progressbar, @NonNull LineChartView calorieChart,
      @NonNull DonutGaugeView calorieProgressbar, @NonNull TextView caloriesConsumed,
      @NonNull DonutGaugeView carbsProgressbar, @NonNull CarouselView carouselView,

      @NonNull CircularSeekBar circularSeekBar, @NonNull TextView circularSeekBarSubtitle,
      @NonNull TextView circularSeekBarTitle, @NonNull CompleteProfile completeProfile,

      @NonNull TextView currentDate,
      @NonNull TextView equal, @NonNull DonutGaugeView fatProgressbar, @NonNull TextView food,
      @NonNull LinearLayout foodLayout, @NonNull ImageView iconBMI,
      @NonNull LinearLayout layout, @NonNull WrapContentListView listView3,
      @NonNull TextView minus, @NonNull LockableNestedScrollView nestedScrollView,
      @NonNull ImageView nextDate, @NonNull CardView noticeCardView,
      @NonNull TextView noticeText, @NonNull TextView plus, @NonNull ImageView previousDate,
      @NonNull DonutGaugeView proteinProgressbar, @NonNull TextView remaining,
      @NonNull LinearLayout remainingLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull CardView timeInterval, @NonNull ImageView timeIntervalIcon) {
    this.rootView = rootView;
    this.BMI = BMI;
    this.BMICardView = BMICardView;
    this.activity = activity;
    this.activityLayout = activityLayout;
    this.allowedCalorie = allowedCalorie;
    this.allowedCalorieLayout = allowedCalorieLayout;
    this.block1Activity = block1Activity;
    this.block1ActivityIcon = block1ActivityIcon;
    this.block1Container = block1Container;
    this.block1Food = block1Food;
    this.block1FoodIcon = block1FoodIcon;
    this.block1Progressbar = block1Progressbar;
    this.block2Container = block2Container;
    this.block2Progressbar = block2Progressbar;
    this.block3Container = block3Container;
    this.block3Description = block3Description;
    this.block3LastDate = block3LastDate;
    this.block3Progressbar = block3Progressbar;
    this.calorieChart = calorieChart;
    this.calorieProgressbar = calorieProgressbar;
    this.caloriesConsumed = caloriesConsumed;
    this.carbsProgressbar = carbsProgressbar;
    this.carouselView = carouselView;

    this.circularSeekBar = circularSeekBar;
    this.circularSeekBarSubtitle = circularSeekBarSubtitle;
    this.circularSeekBarTitle = circularSeekBarTitle;
    this.completeProfile = completeProfile;

    this.currentDate = currentDate;
    this.equal = equal;
    this.fatProgressbar = fatProgressbar;
    this.food = food;
    this.foodLayout = foodLayout;
    this.iconBMI = iconBMI;
    this.layout = layout;
    this.listView3 = listView3;
    this.minus = minus;
    this.nestedScrollView = nestedScrollView;
    this.nextDate = nextDate;
    this.noticeCardView = noticeCardView;
    this.noticeText = noticeText;
    this.plus = plus;
    this.previousDate = previousDate;
    this.proteinProgressbar = proteinProgressbar;
    this.remaining = remaining;
    this.remainingLayout = remainingLayout;
    // When called from bind this is the same reference as rootView.
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.timeInterval = timeInterval;
    this.timeIntervalIcon = timeIntervalIcon;
  }

  /**
   * Returns the root stored by the constructor, with its static type narrowed from the plain View
   * that ViewBinding declares to SwipeRefreshLayout.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout_ attributes on the XML root get no
    // parent to build layout params from until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attachToRoot stays false. With attachToRoot true the inflater would return the parent, and
    // bind needs the layout root itself, so attaching is done by addView below instead.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // attachToParent may be true only with a non-null parent; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if bind throws for a missing id the root stays
    // added to the parent.
    return bind(root);
  }

  /**
   * Takes a root that must be a SwipeRefreshLayout holding every id below. It looks each one up in
   * the order written, and the first absent id ends the search.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it is the id that was not found, which
    // the code after the block turns into the error message.
    int id;
    // A labeled block used as an early exit: each failed lookup breaks out of it and skips the
    // return, so control reaches the throw only when a view is missing. Example: if every view
    // through fat_progressbar is found but none has R.id.food, id equals R.id.food at the break
    // and the message names that id.
    missingId: {
      id = R.id.BMI;
      // A null result means no view with this id was found. A view that has the id but a different
      // class makes the assignment throw ClassCastException instead of taking the break.
      TextView BMI = ViewBindings.findChildViewById(rootView, id);
      if (BMI == null) {
        break missingId;
      }

      id = R.id.BMICardView;
      CardView BMICardView = ViewBindings.findChildViewById(rootView, id);
      if (BMICardView == null) {
        break missingId;
      }

      id = R.id.activity;
      TextView activity = ViewBindings.findChildViewById(rootView, id);
      if (activity == null) {
        break missingId;
      }

      id = R.id.activity_layout;
      LinearLayout activityLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityLayout == null) {
        break missingId;
      }

      id = R.id.allowed_calorie;
      TextView allowedCalorie = ViewBindings.findChildViewById(rootView, id);
      if (allowedCalorie == null) {
        break missingId;
      }

      id = R.id.allowed_calorie_layout;
      LinearLayout allowedCalorieLayout = ViewBindings.findChildViewById(rootView, id);
      if (allowedCalorieLayout == null) {
        break missingId;
      }

      id = R.id.block1_activity;
      CardView block1Activity = ViewBindings.findChildViewById(rootView, id);
      if (block1Activity == null) {
        break missingId;
      }

      id = R.id.block1_activity_icon;
      ImageView block1ActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (block1ActivityIcon == null) {
        break missingId;
      }

      id = R.id.block1_container;
      LinearLayout block1Container = ViewBindings.findChildViewById(rootView, id);
      if (block1Container == null) {
        break missingId;
      }

      id = R.id.block1_food;
      CardView block1Food = ViewBindings.findChildViewById(rootView, id);
      if (block1Food == null) {
        break missingId;
      }

      id = R.id.block1_food_icon;
      ImageView block1FoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (block1FoodIcon == null) {
        break missingId;
      }

      id = R.id.block1_progressbar;
      ProgressBar block1Progressbar = ViewBindings.findChildViewById(rootView, id);
      if (block1Progressbar == null) {
        break missingId;
      }

      id = R.id.block2_container;
      LinearLayout block2Container = ViewBindings.findChildViewById(rootView, id);
      if (block2Container == null) {
        break missingId;
      }

      id = R.id.block2_progressbar;
      ProgressBar block2Progressbar = ViewBindings.findChildViewById(rootView, id);
      if (block2Progressbar == null) {
        break missingId;
      }

      id = R.id.block3_container;
      LinearLayout block3Container = ViewBindings.findChildViewById(rootView, id);
      if (block3Container == null) {
        break missingId;
      }

      id = R.id.block3_description;
      TextView block3Description = ViewBindings.findChildViewById(rootView, id);
      if (block3Description == null) {
        break missingId;
      }

      id = R.id.block3_last_date;
      TextView block3LastDate = ViewBindings.findChildViewById(rootView, id);
      if (block3LastDate == null) {
        break missingId;
      }

      id = R.id.block3_progressbar;
      ProgressBar block3Progressbar = ViewBindings.findChildViewById(rootView, id);
      if (block3Progressbar == null) {
        break missingId;
      }

      id = R.id.calorie_chart;
      LineChartView calorieChart = ViewBindings.findChildViewById(rootView, id);
      if (calorieChart == null) {
        break missingId;
      }

      id = R.id.calorie_progressbar;
      DonutGaugeView calorieProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (calorieProgressbar == null) {
        break missingId;
      }

      id = R.id.calories_consumed;
      TextView caloriesConsumed = ViewBindings.findChildViewById(rootView, id);
      if (caloriesConsumed == null) {
        break missingId;
      }

      id = R.id.carbs_progressbar;
      DonutGaugeView carbsProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (carbsProgressbar == null) {
        break missingId;
      }

      id = R.id.carousel_view;
      CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.circular_seek_bar;
      CircularSeekBar circularSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBar == null) {
        break missingId;
      }

      id = R.id.circular_seek_bar_subtitle;
      TextView circularSeekBarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBarSubtitle == null) {
        break missingId;
      }

      id = R.id.circular_seek_bar_title;
      TextView circularSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (circularSeekBarTitle == null) {
        break missingId;
      }

      id = R.id.complete_profile;
      CompleteProfile completeProfile = ViewBindings.findChildViewById(rootView, id);
      if (completeProfile == null) {
        break missingId;
      }


      id = R.id.current_date;
      TextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.equal;
      TextView equal = ViewBindings.findChildViewById(rootView, id);
      if (equal == null) {
        break missingId;
      }

      id = R.id.fat_progressbar;
      DonutGaugeView fatProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (fatProgressbar == null) {
        break missingId;
      }

      id = R.id.food;
      TextView food = ViewBindings.findChildViewById(rootView, id);
      if (food == null) {
        break missingId;
      }

      id = R.id.food_layout;
      LinearLayout foodLayout = ViewBindings.findChildViewById(rootView, id);
      if (foodLayout == null) {
        break missingId;
      }

      id = R.id.icon_BMI;
      ImageView iconBMI = ViewBindings.findChildViewById(rootView, id);
      if (iconBMI == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The layout must use WrapContentListView, or a subclass of it, for this id. A plain
      // ListView with the same id would fail at the assignment, not at the null check, and the
      // same holds for the scroll view below.
      id = R.id.list_view3;
      WrapContentListView listView3 = ViewBindings.findChildViewById(rootView, id);
      if (listView3 == null) {
        break missingId;
      }

      id = R.id.minus;
      TextView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      LockableNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_date;
      ImageView nextDate = ViewBindings.findChildViewById(rootView, id);
      if (nextDate == null) {
        break missingId;
      }

      id = R.id.notice_card_view;
      CardView noticeCardView = ViewBindings.findChildViewById(rootView, id);
      if (noticeCardView == null) {
        break missingId;
      }

      id = R.id.notice_text;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.plus;
      TextView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.previous_date;
      ImageView previousDate = ViewBindings.findChildViewById(rootView, id);
      if (previousDate == null) {
        break missingId;
      }

      id = R.id.protein_progressbar;
      DonutGaugeView proteinProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (proteinProgressbar == null) {
        break missingId;
      }

      id = R.id.remaining;
      TextView remaining = ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = R.id.remaining_layout;
      LinearLayout remainingLayout = ViewBindings.findChildViewById(rootView, id);
      if (remainingLayout == null) {
        break missingId;
      }

      // Not a lookup: the root itself is cast, so any other root class throws ClassCastException
      // here, after all earlier lookups have passed. No null check is needed because the root is
      // the argument itself.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // Lookups resume after the cast, so a missing time_interval or time_interval_icon is
      // reported only for a root that is already known to be a SwipeRefreshLayout.
      id = R.id.time_interval;
      CardView timeInterval = ViewBindings.findChildViewById(rootView, id);
      if (timeInterval == null) {
        break missingId;
      }

      id = R.id.time_interval_icon;
      ImageView timeIntervalIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIntervalIcon == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The arguments must stay in the
      // constructor's parameter order: several neighbours share a type, such as the TextViews
      // equal and food, so a swap would compile but store the wrong view in a field.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, BMI, BMICardView, activity,
          activityLayout, allowedCalorie, allowedCalorieLayout, block1Activity, block1ActivityIcon,
          block1Container, block1Food, block1FoodIcon, block1Progressbar, block2Container,
          block2Progressbar, block3Container, block3Description, block3LastDate, block3Progressbar,
          calorieChart, calorieProgressbar, caloriesConsumed, carbsProgressbar, carouselView,

          circularSeekBar, circularSeekBarSubtitle, circularSeekBarTitle, completeProfile,
          currentDate,
          equal, fatProgressbar, food, foodLayout, iconBMI, layout, listView3, minus,
          nestedScrollView, nextDate, noticeCardView, noticeText, plus, previousDate,
          proteinProgressbar, remaining, remainingLayout, swipeRefreshLayout, timeInterval,
          timeIntervalIcon);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the message names the missing view rather than a number. It throws
    // Resources.NotFoundException for an id that has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
