/*
 * Binds the diary_day_fragment layout, whose root is a SwipeRefreshLayout also exposed as
 * swipeRefreshLayout. The root holds four DiaryFragmentFoodItem views (breakfast, lunch, dinner
 * and snacks) and a DiaryFragmentActivityItem. It also holds two WrapContentListViews, a base
 * LinearLayout and a ProgressBar. inflate creates the tree and passes its root to bind, which
 * looks up the nine children by ID in a fixed order. Only after all nine lookups succeed does bind
 * use the root as the refresh layout. Any missing child stops binding with an exception naming its
 * ID.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.DiaryFragmentActivityItem;
import ir.prirerex.dopamine.components.DiaryFragmentFoodItem;
import ir.prirerex.dopamine.helpers.WrapContentListView;

public final class DiaryDayFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final DiaryFragmentActivityItem activity;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final WrapContentListView boardListView;

  @NonNull
  public final DiaryFragmentFoodItem breakfast;

  @NonNull
  public final DiaryFragmentFoodItem dinner;

  @NonNull
  public final DiaryFragmentFoodItem lunch;

  @NonNull
  public final WrapContentListView mealList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DiaryFragmentFoodItem snacks;

  /**
   * Refers to the same view as rootView, because bind reuses the root for this field instead of
   * searching for a child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private DiaryDayFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull DiaryFragmentActivityItem activity, @NonNull LinearLayout baseLayout,
      @NonNull WrapContentListView boardListView, @NonNull DiaryFragmentFoodItem breakfast,
      @NonNull DiaryFragmentFoodItem dinner, @NonNull DiaryFragmentFoodItem lunch,
      @NonNull WrapContentListView mealList, @NonNull ProgressBar progressBar,
      @NonNull DiaryFragmentFoodItem snacks, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.activity = activity;
    this.baseLayout = baseLayout;
    this.boardListView = boardListView;
    this.breakfast = breakfast;
    this.dinner = dinner;
    this.lunch = lunch;
    this.mealList = mealList;
    this.progressBar = progressBar;
    this.snacks = snacks;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryDayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryDayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the SwipeRefreshLayout root, not the parent, is what bind
    // receives and casts.
    View root = inflater.inflate(R.layout.diary_day_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryDayFragmentBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup. A break thus carries the missing ID to the
      // message built after the block.
      id = R.id.activity;
      // The generic lookup returns the view already typed as the custom component. A view under
      // this ID of a different class throws ClassCastException instead of being reported as
      // missing.
      DiaryFragmentActivityItem activity = ViewBindings.findChildViewById(rootView, id);
      if (activity == null) {
        break missingId;
      }

      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.board_list_view;
      WrapContentListView boardListView = ViewBindings.findChildViewById(rootView, id);
      if (boardListView == null) {
        break missingId;
      }

      id = R.id.breakfast;
      // The four meal rows share one type, so only their distinct IDs (breakfast, dinner, lunch,
      // snacks) tell them apart.
      DiaryFragmentFoodItem breakfast = ViewBindings.findChildViewById(rootView, id);
      if (breakfast == null) {
        break missingId;
      }

      id = R.id.dinner;
      DiaryFragmentFoodItem dinner = ViewBindings.findChildViewById(rootView, id);
      if (dinner == null) {
        break missingId;
      }

      id = R.id.lunch;
      DiaryFragmentFoodItem lunch = ViewBindings.findChildViewById(rootView, id);
      if (lunch == null) {
        break missingId;
      }

      id = R.id.meal_list;
      WrapContentListView mealList = ViewBindings.findChildViewById(rootView, id);
      if (mealList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.snacks;
      DiaryFragmentFoodItem snacks = ViewBindings.findChildViewById(rootView, id);
      if (snacks == null) {
        break missingId;
      }

      // This cast runs only after all nine lookups succeed. A root of another type therefore
      // surfaces as ClassCastException, not as a missing ID.
      SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) rootView;

      // The root is cast again for rootView, so rootView and swipeRefreshLayout2 are the same
      // instance.
      return new DiaryDayFragmentBinding((SwipeRefreshLayout) rootView, activity, baseLayout,
          boardListView, breakfast, dinner, lunch, mealList, progressBar, snacks,
          swipeRefreshLayout2);
    }
    // id names the first child missing in the order activity, base_layout, board_list_view,
    // breakfast, dinner, lunch, meal_list, progress_bar, snacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
