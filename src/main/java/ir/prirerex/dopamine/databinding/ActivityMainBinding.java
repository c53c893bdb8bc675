/*
 * Binds the activity_main layout to typed view fields. inflate builds the view tree from that
 * layout and passes its root to bind. bind looks up each required child by resource ID and calls
 * the private constructor only once every lookup has succeeded. The fields are final, so a binding
 * always points at the one tree it was built from; a newly inflated tree needs a new binding. A
 * missing child stops binding with a NullPointerException that names the first absent ID.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.prirerex.dopamine.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout. getRoot returns it, and it is the same
   * object as baseLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not found by ID: bind fills it with the root view itself, so it always equals getRoot().
   */
  @NonNull
  public final CoordinatorLayout baseLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView currentDay;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RelativeLayout fabLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View fragmentContainerDivider;

  @NonNull
  public final TextView installNewVersion;

  @NonNull
  public final LinearLayout navLayout;

  @NonNull
  public final AHBottomNavigation navView;

  @NonNull
  public final LinearLayout newVersionLayout;

  @NonNull
  public final ImageView nextDay;

  @NonNull
  public final ImageView previousDay;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout baseLayout,
      @NonNull ConstraintLayout container, @NonNull TextView currentDay,
      @NonNull FloatingActionButton fab, @NonNull RelativeLayout fabLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull View fragmentContainerDivider,
      @NonNull TextView installNewVersion, @NonNull LinearLayout navLayout,
      @NonNull AHBottomNavigation navView, @NonNull LinearLayout newVersionLayout,
      @NonNull ImageView nextDay, @NonNull ImageView previousDay, @NonNull RelativeLayout tabLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.baseLayout = baseLayout;
    this.container = container;
    this.currentDay = currentDay;
    this.fab = fab;
    this.fabLayout = fabLayout;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainerDivider = fragmentContainerDivider;
    this.installNewVersion = installNewVersion;
    this.navLayout = navLayout;
    this.navView = navView;
    this.newVersionLayout = newVersionLayout;
    this.nextDay = nextDay;
    this.previousDay = previousDay;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout parameters declared on the root in the layout are not applied,
    // and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. With true, inflate would
    // return parent rather than the layout's own root, and bind would then search from the wrong
    // view. parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      // IDs are checked in this fixed order, and only the first missing one is reported. If both
      // app_bar_layout and toolbar are absent, the message names app_bar_layout.
      id = R.id.app_bar_layout;
      // findChildViewById has a generic return type. If a view with this ID exists but is not an
      // AppBarLayout, this assignment throws ClassCastException instead of the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The cast runs only after app_bar_layout is found. A root that is not a CoordinatorLayout
      // therefore fails here with ClassCastException, unless that ID was already missing.
      CoordinatorLayout baseLayout = (CoordinatorLayout) rootView;

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.current_day;
      TextView currentDay = ViewBindings.findChildViewById(rootView, id);
      if (currentDay == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_layout;
      RelativeLayout fabLayout = ViewBindings.findChildViewById(rootView, id);
      if (fabLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_divider;
      View fragmentContainerDivider = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerDivider == null) {
        break missingId;
      }

      id = R.id.install_new_version;
      TextView installNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (installNewVersion == null) {
        break missingId;
      }

      id = R.id.nav_layout;
      LinearLayout navLayout = ViewBindings.findChildViewById(rootView, id);
      if (navLayout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      AHBottomNavigation navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.new_version_layout;
      LinearLayout newVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (newVersionLayout == null) {
        break missingId;
      }

      id = R.id.next_day;
      ImageView nextDay = ViewBindings.findChildViewById(rootView, id);
      if (nextDay == null) {
        break missingId;
      }

      id = R.id.previous_day;
      ImageView previousDay = ViewBindings.findChildViewById(rootView, id);
      if (previousDay == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which is what backs the @NonNull
      // on each field.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appBarLayout, baseLayout,
          container, currentDay, fab, fabLayout, fragmentContainer, fragmentContainerDivider,
          installNewVersion, navLayout, navView, newVersionLayout, nextDay, previousDay, tabLayout,
          toolbar);
    }
    // id still holds the ID that was not found. Its full name, such as
    // ir.prirerex.dopamine:id/toolbar, goes into the message. If these resources do not know
    // the ID, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: callers of bind and of both inflate overloads get either a complete
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
