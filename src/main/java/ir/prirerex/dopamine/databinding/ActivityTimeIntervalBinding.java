/*
 * Holds typed references to the twenty child views of the activity_time_interval layout, whose
 * root is a CoordinatorLayout. Either inflate overload creates the view tree and passes its root
 * to bind. bind resolves each child ID in a fixed sequence and constructs the instance only when
 * every lookup has succeeded. If any view is missing, bind throws a NullPointerException carrying
 * the resource name of the first absent ID, so a partially bound object is never returned. The
 * class only stores references and sets no listeners, text or state on the views.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ir.prirerex.dopamine.R;

/**
 * Final with a private constructor, so the static inflate and bind methods are the only ways to
 * obtain an instance.
 */
public final class ActivityTimeIntervalBinding implements ViewBinding {
    /**
     * Unlike every other field, the root is not found by ID: bind casts the passed view. No public
     * field aliases it, so getRoot is the only way to reach it.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Each public field is final and non-null once construction finishes, so callers can use the
     * fields without null checks.
     */
    @NonNull
    public final Button aMainButtonStart;

    /**
     * Each of the three ConstraintLayout fields is resolved by its own ID rather than taken from
     * the root. A layout that drops any one of them makes bind throw.
     */
    @NonNull
    public final ConstraintLayout aMainConstraintLayoutRestInterval;

    @NonNull
    public final ConstraintLayout aMainConstraintLayoutSets;

    @NonNull
    public final ConstraintLayout aMainConstraintLayoutWorkInterval;

    /**
     * The six ImageButton fields come in Minus/Plus pairs per name prefix, but bind treats each as
     * an independent required view. A layout missing either half of a pair fails in bind.
     */
    @NonNull
    public final ImageButton aMainImageButtonRestIntervalMinus;

    @NonNull
    public final ImageButton aMainImageButtonRestIntervalPlus;

    @NonNull
    public final ImageButton aMainImageButtonSetsMinus;

    @NonNull
    public final ImageButton aMainImageButtonSetsPlus;

    @NonNull
    public final ImageButton aMainImageButtonWorkIntervalMinus;

    @NonNull
    public final ImageButton aMainImageButtonWorkIntervalPlus;

    @NonNull
    public final LinearLayout aMainLinearLayoutVMain;

    /**
     * findChildViewById is generic, so the cast to TextView happens implicitly at each assignment
     * in bind. A view with the right ID but an incompatible class fails there with
     * ClassCastException, not with the missing-view message.
     */
    @NonNull
    public final TextView aMainTextViewRestInterval;

    @NonNull
    public final TextView aMainTextViewRestIntervalTime;

    @NonNull
    public final TextView aMainTextViewSets;

    @NonNull
    public final TextView aMainTextViewSetsNumber;

    @NonNull
    public final TextView aMainTextViewWorkInterval;

    @NonNull
    public final TextView aMainTextViewWorkIntervalTime;

    /**
     * appBarLayout, tabLayout and toolbar are checked last in bind. If one of them and an earlier
     * view are both absent, the earlier ID is the one reported.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    private ActivityTimeIntervalBinding(@NonNull CoordinatorLayout rootView, @NonNull Button aMainButtonStart,
                                        @NonNull ConstraintLayout aMainConstraintLayoutRestInterval,
                                        @NonNull ConstraintLayout aMainConstraintLayoutSets,
                                        @NonNull ConstraintLayout aMainConstraintLayoutWorkInterval,
                                        @NonNull ImageButton aMainImageButtonRestIntervalMinus,
                                        @NonNull ImageButton aMainImageButtonRestIntervalPlus,
                                        @NonNull ImageButton aMainImageButtonSetsMinus,
                                        @NonNull ImageButton aMainImageButtonSetsPlus,
                                        @NonNull ImageButton aMainImageButtonWorkIntervalMinus,
                                        @NonNull ImageButton aMainImageButtonWorkIntervalPlus,
                                        @NonNull LinearLayout aMainLinearLayoutVMain,
                                        @NonNull TextView aMainTextViewRestInterval,
                                        @NonNull TextView aMainTextViewRestIntervalTime,
                                        @NonNull TextView aMainTextViewSets, @NonNull TextView aMainTextViewSetsNumber,
                                        @NonNull TextView aMainTextViewWorkInterval,
                                        @NonNull TextView aMainTextViewWorkIntervalTime,
                                        @NonNull AppBarLayout appBarLayout, @NonNull TabLayout tabLayout,
                                        @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.aMainButtonStart = aMainButtonStart;
        this.aMainConstraintLayoutRestInterval = aMainConstraintLayoutRestInterval;
        this.aMainConstraintLayoutSets = aMainConstraintLayoutSets;
        this.aMainConstraintLayoutWorkInterval = aMainConstraintLayoutWorkInterval;
        this.aMainImageButtonRestIntervalMinus = aMainImageButtonRestIntervalMinus;
        this.aMainImageButtonRestIntervalPlus = aMainImageButtonRestIntervalPlus;
        this.aMainImageButtonSetsMinus = aMainImageButtonSetsMinus;
        this.aMainImageButtonSetsPlus = aMainImageButtonSetsPlus;
        this.aMainImageButtonWorkIntervalMinus = aMainImageButtonWorkIntervalMinus;
        this.aMainImageButtonWorkIntervalPlus = aMainImageButtonWorkIntervalPlus;
        this.aMainLinearLayoutVMain = aMainLinearLayoutVMain;
        this.aMainTextViewRestInterval = aMainTextViewRestInterval;
        this.aMainTextViewRestIntervalTime = aMainTextViewRestIntervalTime;
        this.aMainTextViewSets = aMainTextViewSets;
        this.aMainTextViewSetsNumber = aMainTextViewSetsNumber;
        this.aMainTextViewWorkInterval = aMainTextViewWorkInterval;
        this.aMainTextViewWorkIntervalTime = aMainTextViewWorkIntervalTime;
        this.appBarLayout = appBarLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    /**
     * The covariant CoordinatorLayout return type, rather than View, gives callers the concrete
     * root type without casting.
     */
    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attach set to false, so the tree is built detached, with no
     * parent-derived layout params.
     */
    @NonNull
    public static ActivityTimeIntervalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * invoked on it directly.
     */
    @NonNull
    public static ActivityTimeIntervalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Attach is always false here, even when attachToParent is true. With true, the inflater
        // would return the parent instead of the layout root, and bind needs the layout root
        // itself.
        View root = inflater.inflate(R.layout.activity_time_interval, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so a missing view throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * The labeled block gives one shared exit. Each failed lookup breaks out with id set to the ID
     * that failed. Success returns from inside the block, so the code after it runs only on
     * failure.
     */
    @NonNull
    public static ActivityTimeIntervalBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be named in the exception.
        int id;
        missingId: {
            // Assigning id before the lookup is what lets the error path name the view. If the two
            // lines were swapped, a failure would report the previous ID.
            id = R.id.a_main_button_start;
            Button aMainButtonStart = ViewBindings.findChildViewById(rootView, id);
            if (aMainButtonStart == null) {
                break missingId;
            }

            id = R.id.a_main_constraint_layout_rest_interval;
            ConstraintLayout aMainConstraintLayoutRestInterval = ViewBindings.findChildViewById(rootView, id);
            if (aMainConstraintLayoutRestInterval == null) {
                break missingId;
            }

            id = R.id.a_main_constraint_layout_sets;
            ConstraintLayout aMainConstraintLayoutSets = ViewBindings.findChildViewById(rootView, id);
            if (aMainConstraintLayoutSets == null) {
                break missingId;
            }

            id = R.id.a_main_constraint_layout_work_interval;
            ConstraintLayout aMainConstraintLayoutWorkInterval = ViewBindings.findChildViewById(rootView, id);
            if (aMainConstraintLayoutWorkInterval == null) {
                break missingId;
            }

            id = R.id.a_main_image_button_rest_interval_minus;
            ImageButton aMainImageButtonRestIntervalMinus = ViewBindings.findChildViewById(rootView, id);
            if (aMainImageButtonRestIntervalMinus == null) {
                break missingId;
            }

            id = R.id.a_main_image_button_rest_interval_plus;
            ImageButton aMainImageButtonRestIntervalPlus = ViewBindings.findChildViewById(rootView, id);
            if (aMainImageButtonRestIntervalPlus == null) {
                break missingId;
            }

            id = R.id.a_main_image_button_sets_minus;
            ImageButton aMainImageButtonSetsMinus = ViewBindings.findChildViewById(rootView, id);
            if (aMainImageButtonSetsMinus == null) {
                break missingId;
            }

            id = R.id.a_main_image_button_sets_plus;
            ImageButton aMainImageButtonSetsPlus = ViewBindings.findChildViewById(rootView, id);
            if (aMainImageButtonSetsPlus == null) {
                break missingId;
            }

            id = R.id.a_main_image_button_work_interval_minus;
            ImageButton aMainImageButtonWorkIntervalMinus = ViewBindings.findChildViewById(rootView, id);
            if (aMainImageButtonWorkIntervalMinus == null) {
                break missingId;
            }

            id = R.id.a_main_image_button_work_interval_plus;
            ImageButton aMainImageButtonWorkIntervalPlus = ViewBindings.findChildViewById(rootView, id);
            if (aMainImageButtonWorkIntervalPlus == null) {
                break missingId;
            }

            id = R.id.a_main_linear_layout_v_main;
            LinearLayout aMainLinearLayoutVMain = ViewBindings.findChildViewById(rootView, id);
            if (aMainLinearLayoutVMain == null) {
                break missingId;
            }

            id = R.id.a_main_text_view_rest_interval;
            TextView aMainTextViewRestInterval = ViewBindings.findChildViewById(rootView, id);
            if (aMainTextViewRestInterval == null) {
                break missingId;
            }

            id = R.id.a_main_text_view_rest_interval_time;
            TextView aMainTextViewRestIntervalTime = ViewBindings.findChildViewById(rootView, id);
            if (aMainTextViewRestIntervalTime == null) {
                break missingId;
            }

            id = R.id.a_main_text_view_sets;
            TextView aMainTextViewSets = ViewBindings.findChildViewById(rootView, id);
            if (aMainTextViewSets == null) {
                break missingId;
            }

            id = R.id.a_main_text_view_sets_number;
            TextView aMainTextViewSetsNumber = ViewBindings.findChildViewById(rootView, id);
            if (aMainTextViewSetsNumber == null) {
                break missingId;
            }

            id = R.id.a_main_text_view_work_interval;
            TextView aMainTextViewWorkInterval = ViewBindings.findChildViewById(rootView, id);
            if (aMainTextViewWorkInterval == null) {
                break missingId;
            }

            id = R.id.a_main_text_view_work_interval_time;
            TextView aMainTextViewWorkIntervalTime = ViewBindings.findChildViewById(rootView, id);
            if (aMainTextViewWorkIntervalTime == null) {
                break missingId;
            }

            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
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

            // The root is cast to CoordinatorLayout only here, after all lookups. A root of
            // another type therefore passes every lookup and then fails with ClassCastException
            // rather than the missing-view message.
            return new ActivityTimeIntervalBinding((CoordinatorLayout) rootView, aMainButtonStart,
                    aMainConstraintLayoutRestInterval, aMainConstraintLayoutSets, aMainConstraintLayoutWorkInterval,
                    aMainImageButtonRestIntervalMinus, aMainImageButtonRestIntervalPlus, aMainImageButtonSetsMinus,
                    aMainImageButtonSetsPlus, aMainImageButtonWorkIntervalMinus, aMainImageButtonWorkIntervalPlus,
                    aMainLinearLayoutVMain, aMainTextViewRestInterval, aMainTextViewRestIntervalTime, aMainTextViewSets,
                    aMainTextViewSetsNumber, aMainTextViewWorkInterval, aMainTextViewWorkIntervalTime, appBarLayout,
                    tabLayout, toolbar);
        }
        // getResourceName yields the package:type/entry form of the ID. If id is unknown to these
        // Resources, it throws Resources.NotFoundException instead of returning a name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined to the resource name. For example, when the start
        // button is absent it ends with the package-qualified name of a_main_button_start.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
