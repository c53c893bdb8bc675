/*
 * Binds the activity_order_single layout to typed view fields. The views form a toolbar and app
 * bar, a LockableNestedScrollView, date and plan views, and two parallel groups, one named diet
 * and one named workout. Each group has a coach text, an icon, a layout, a program-list container
 * and a WrapContentListView. inflate builds the tree and passes its root to bind. bind finds each
 * of the seventeen children by ID and builds the binding only when all of them exist. Otherwise it
 * throws, naming the first ID that was not found.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.LockableNestedScrollView;
import ir.prirerex.dopamine.helpers.WrapContentListView;

public final class ActivityOrderSingleBinding implements ViewBinding {
  /**
   * The CoordinatorLayout passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final ImageView date;

  @NonNull
  public final TextView dietCoach;

  @NonNull
  public final ImageView dietCoachIcon;

  @NonNull
  public final LinearLayout dietCoachLayout;

  @NonNull
  public final LinearLayout dietListProgramList;

  /**
   * WrapContentListView comes from the app's helpers package. bind only needs the view found under
   * diet_list_view to be an instance of it; any other type throws ClassCastException.
   */
  @NonNull
  public final WrapContentListView dietListView;

  /**
   * Found by ID like every other child. It is not the root, which is the CoordinatorLayout.
   */
  @NonNull
  public final LockableNestedScrollView nestedScrollView;

  @NonNull
  public final TextView plan;

  @NonNull
  public final ImageView time;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView workoutCoach;

  @NonNull
  public final ImageView workoutCoachIcon;

  @NonNull
  public final LinearLayout workoutCoachLayout;

  @NonNull
  public final LinearLayout workoutListProgramList;

  @NonNull
  public final WrapContentListView workoutListView;

  /**
   * Private, so every instance has passed the null checks in bind.
   */
  private ActivityOrderSingleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView createdAt, @NonNull ImageView date,
      @NonNull TextView dietCoach, @NonNull ImageView dietCoachIcon,
      @NonNull LinearLayout dietCoachLayout, @NonNull LinearLayout dietListProgramList,
      @NonNull WrapContentListView dietListView, @NonNull LockableNestedScrollView nestedScrollView,
      @NonNull TextView plan, @NonNull ImageView time, @NonNull Toolbar toolbar,
      @NonNull TextView workoutCoach, @NonNull ImageView workoutCoachIcon,
      @NonNull LinearLayout workoutCoachLayout, @NonNull LinearLayout workoutListProgramList,
      @NonNull WrapContentListView workoutListView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.createdAt = createdAt;
    this.date = date;
    this.dietCoach = dietCoach;
    this.dietCoachIcon = dietCoachIcon;
    this.dietCoachLayout = dietCoachLayout;
    this.dietListProgramList = dietListProgramList;
    this.dietListView = dietListView;
    this.nestedScrollView = nestedScrollView;
    this.plan = plan;
    this.time = time;
    this.toolbar = toolbar;
    this.workoutCoach = workoutCoach;
    this.workoutCoachIcon = workoutCoachIcon;
    this.workoutCoachLayout = workoutCoachLayout;
    this.workoutListProgramList = workoutListProgramList;
    this.workoutListView = workoutListView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: layout parameters on the root in the layout are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root and not parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_order_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderSingleBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      // This is R.id.appBarLayout, a different constant from R.id.app_bar_layout used by
      // ActivityMainBinding. Renaming it in the layout requires a matching change here.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // createdAt, date, plan and time share their R.id constants with
      // ActivityOrderListAdapterItemBinding. Each bind searches only the tree it was given, so the
      // shared IDs do not collide.
      id = R.id.createdAt;
      TextView createdAt = ViewBindings.findChildViewById(rootView, id);
      if (createdAt == null) {
        break missingId;
      }

      id = R.id.date;
      ImageView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.diet_coach;
      TextView dietCoach = ViewBindings.findChildViewById(rootView, id);
      if (dietCoach == null) {
        break missingId;
      }

      id = R.id.diet_coach_icon;
      ImageView dietCoachIcon = ViewBindings.findChildViewById(rootView, id);
      if (dietCoachIcon == null) {
        break missingId;
      }

      id = R.id.diet_coach_layout;
      LinearLayout dietCoachLayout = ViewBindings.findChildViewById(rootView, id);
      if (dietCoachLayout == null) {
        break missingId;
      }

      id = R.id.diet_list_program_list;
      LinearLayout dietListProgramList = ViewBindings.findChildViewById(rootView, id);
      if (dietListProgramList == null) {
        break missingId;
      }

      id = R.id.diet_list_view;
      // Same rule as for the other children: null breaks out to the error, and a view of the wrong
      // type throws ClassCastException on assignment.
      WrapContentListView dietListView = ViewBindings.findChildViewById(rootView, id);
      if (dietListView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      LockableNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.plan;
      TextView plan = ViewBindings.findChildViewById(rootView, id);
      if (plan == null) {
        break missingId;
      }

      id = R.id.time;
      ImageView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.workout_coach;
      TextView workoutCoach = ViewBindings.findChildViewById(rootView, id);
      if (workoutCoach == null) {
        break missingId;
      }

      id = R.id.workout_coach_icon;
      ImageView workoutCoachIcon = ViewBindings.findChildViewById(rootView, id);
      if (workoutCoachIcon == null) {
        break missingId;
      }

      id = R.id.workout_coach_layout;
      LinearLayout workoutCoachLayout = ViewBindings.findChildViewById(rootView, id);
      if (workoutCoachLayout == null) {
        break missingId;
      }

      id = R.id.workout_list_program_list;
      LinearLayout workoutListProgramList = ViewBindings.findChildViewById(rootView, id);
      if (workoutListProgramList == null) {
        break missingId;
      }

      id = R.id.workout_list_view;
      WrapContentListView workoutListView = ViewBindings.findChildViewById(rootView, id);
      if (workoutListView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded. A root that is not a CoordinatorLayout
      // throws ClassCastException here.
      return new ActivityOrderSingleBinding((CoordinatorLayout) rootView, appBarLayout, createdAt,
          date, dietCoach, dietCoachIcon, dietCoachLayout, dietListProgramList, dietListView,
          nestedScrollView, plan, time, toolbar, workoutCoach, workoutCoachIcon, workoutCoachLayout,
          workoutListProgramList, workoutListView);
    }
    // id is left at the failing ID. Its full resource name, such as
    // ir.prirerex.dopamine:id/workout_list_view, becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so bind and both inflate overloads never hand back a
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
