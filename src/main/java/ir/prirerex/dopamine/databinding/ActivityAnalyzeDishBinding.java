/*
 * Gives typed access to the fifteen looked-up views of the activity_analyze_dish layout. inflate
 * creates the tree under a LinearLayout root and hands it to bind, which finds each child by ID in
 * a fixed order. Once all are found, bind stores them in final fields. The class only holds the
 * views and sets no text, data or visibility on any of them. A layout that drops or renames one of
 * these IDs fails at bind with an exception naming the first such ID.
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
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lecho.lib.hellocharts.view.PieChartView;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentListView;

/**
 * Holds the views of R.layout.activity_analyze_dish.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityAnalyzeDishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addFood;

  /**
   * boardListView and suggestionListView share the helper type WrapContentListView, and both
   * lookups depend on the XML using that class.
   */
  @NonNull
  public final WrapContentListView boardListView;

  /**
   * breakfast, dinner, lunch and snacks are four separate PieChartView instances, each found by
   * its own ID, not parts of one chart.
   */
  @NonNull
  public final PieChartView breakfast;

  @NonNull
  public final TextView date;

  @NonNull
  public final PieChartView dinner;

  @NonNull
  public final PieChartView lunch;

  @NonNull
  public final LinearLayout mealsLayout;

  /**
   * noticeCardView and noticeText are kept as separate fields, each checked on its own during
   * bind.
   */
  @NonNull
  public final CardView noticeCardView;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final ImageView plusIcon;

  @NonNull
  public final PieChartView snacks;

  @NonNull
  public final LinearLayout suggestionLayout;

  @NonNull
  public final WrapContentListView suggestionListView;

  /**
   * The swipe-to-refresh container is a child of the root, not the root itself, so it is looked up
   * like any other view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAnalyzeDishBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addFood,
      @NonNull WrapContentListView boardListView, @NonNull PieChartView breakfast,
      @NonNull TextView date, @NonNull PieChartView dinner, @NonNull PieChartView lunch,
      @NonNull LinearLayout mealsLayout, @NonNull CardView noticeCardView,
      @NonNull TextView noticeText, @NonNull ImageView plusIcon, @NonNull PieChartView snacks,
      @NonNull LinearLayout suggestionLayout, @NonNull WrapContentListView suggestionListView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addFood = addFood;
    this.boardListView = boardListView;
    this.breakfast = breakfast;
    this.date = date;
    this.dinner = dinner;
    this.lunch = lunch;
    this.mealsLayout = mealsLayout;
    this.noticeCardView = noticeCardView;
    this.noticeText = noticeText;
    this.plusIcon = plusIcon;
    this.snacks = snacks;
    this.suggestionLayout = suggestionLayout;
    this.suggestionListView = suggestionListView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalyzeDishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalyzeDishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind gets the layout root rather than parent. Attachment, if
    // requested, happens through addView, which throws when parent is null.
    View root = inflater.inflate(R.layout.activity_analyze_dish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalyzeDishBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the IDs; with both plus_icon and toolbar absent,
      // plus_icon is reported because it is checked first.
      id = R.id.add_food;
      LinearLayout addFood = ViewBindings.findChildViewById(rootView, id);
      if (addFood == null) {
        break missingId;
      }

      id = R.id.board_list_view;
      // findChildViewById returns the view cast to the declared type, so an XML element of another
      // class fails here with ClassCastException, not with the missing-view error.
      WrapContentListView boardListView = ViewBindings.findChildViewById(rootView, id);
      if (boardListView == null) {
        break missingId;
      }

      id = R.id.breakfast;
      PieChartView breakfast = ViewBindings.findChildViewById(rootView, id);
      if (breakfast == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dinner;
      PieChartView dinner = ViewBindings.findChildViewById(rootView, id);
      if (dinner == null) {
        break missingId;
      }

      id = R.id.lunch;
      PieChartView lunch = ViewBindings.findChildViewById(rootView, id);
      if (lunch == null) {
        break missingId;
      }

      id = R.id.meals_layout;
      LinearLayout mealsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mealsLayout == null) {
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

      id = R.id.plus_icon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      id = R.id.snacks;
      PieChartView snacks = ViewBindings.findChildViewById(rootView, id);
      if (snacks == null) {
        break missingId;
      }

      id = R.id.suggestion_layout;
      LinearLayout suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.suggestion_list_view;
      WrapContentListView suggestionListView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionListView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Every local is non-null by this point, which is what the @NonNull fields rely on; the cast
      // requires a LinearLayout root.
      return new ActivityAnalyzeDishBinding((LinearLayout) rootView, addFood, boardListView,
          breakfast, date, dinner, lunch, mealsLayout, noticeCardView, noticeText, plusIcon, snacks,
          suggestionLayout, suggestionListView, swipeRefreshLayout, toolbar);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no name, which would
    // replace the message built below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
