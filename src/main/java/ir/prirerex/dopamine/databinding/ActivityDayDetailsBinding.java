/*
 * Holds typed references to the views of the activity_day_details layout: a CoordinatorLayout root
 * with an app bar, a toolbar, a tab layout, a list view, an empty-state layout, an info image and
 * four DiaryFragmentFoodItem views. Both inflate overloads inflate the layout and pass its root to
 * bind, and bind can also be called directly on a root that already exists. bind finds every child
 * by ID before it calls the private constructor, so a binding is either created with every field
 * set or not created at all. getRoot returns the root so it can be shown or attached.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.DiaryFragmentFoodItem;
import ir.prirerex.dopamine.helpers.WrapContentListView;

public final class ActivityDayDetailsBinding implements ViewBinding {
  /**
   * The layout root is private and reached only through getRoot; bind casts the root it is given
   * to CoordinatorLayout before storing it here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final WrapContentListView boardListView;

  /**
   * breakfast, dinner, lunch and snacks share the DiaryFragmentFoodItem type and are told apart
   * only by the IDs bind looks them up with.
   */
  @NonNull
  public final DiaryFragmentFoodItem breakfast;

  @NonNull
  public final DiaryFragmentFoodItem dinner;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView info;

  @NonNull
  public final DiaryFragmentFoodItem lunch;

  @NonNull
  public final DiaryFragmentFoodItem snacks;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling it.
   */
  private ActivityDayDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout baseLayout,
      @NonNull WrapContentListView boardListView, @NonNull DiaryFragmentFoodItem breakfast,
      @NonNull DiaryFragmentFoodItem dinner, @NonNull LinearLayout emptyLayout,
      @NonNull ImageView info, @NonNull DiaryFragmentFoodItem lunch,
      @NonNull DiaryFragmentFoodItem snacks, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.baseLayout = baseLayout;
    this.boardListView = boardListView;
    this.breakfast = breakfast;
    this.dinner = dinner;
    this.emptyLayout = emptyLayout;
    this.info = info;
    this.lunch = lunch;
    this.snacks = snacks;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDayDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDayDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflating with true returns the parent
    // rather than the layout root, and bind would then search the wrong view; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_day_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDayDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    int id;
    // A break jumps past the return to the throw below, and id still holds the ID whose lookup
    // failed.
    missingId: {
      // Lookups run in this fixed order, so if lunch and toolbar were both absent, only lunch
      // would be reported.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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
      DiaryFragmentFoodItem breakfast = ViewBindings.findChildViewById(rootView, id);
      if (breakfast == null) {
        break missingId;
      }

      id = R.id.dinner;
      DiaryFragmentFoodItem dinner = ViewBindings.findChildViewById(rootView, id);
      if (dinner == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.lunch;
      DiaryFragmentFoodItem lunch = ViewBindings.findChildViewById(rootView, id);
      if (lunch == null) {
        break missingId;
      }

      id = R.id.snacks;
      DiaryFragmentFoodItem snacks = ViewBindings.findChildViewById(rootView, id);
      if (snacks == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout, even when every
      // child was found.
      return new ActivityDayDetailsBinding((CoordinatorLayout) rootView, appBarLayout, baseLayout,
          boardListView, breakfast, dinner, emptyLayout, info, lunch, snacks, tabLayout, toolbar);
    }
    // Reached only through a break, so bind never returns null and never returns a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
