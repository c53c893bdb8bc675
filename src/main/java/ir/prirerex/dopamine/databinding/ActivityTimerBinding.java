/*
 * Wraps the activity_timer layout, whose root is a ConstraintLayout, in an object with one final
 * field per required view. The inflate overloads build the tree and pass its root to bind. bind
 * first takes the root itself as aTimerConstraintLayoutMain, then resolves nine child IDs in
 * order. It constructs the instance only after every lookup returns a view, and otherwise throws
 * with the resource name of the first missing ID.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

public final class ActivityTimerBinding implements ViewBinding {
    /**
     * Always the same reference as aTimerConstraintLayoutMain, because bind assigns both from the
     * one root view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by ID; it is the root view itself, so it can never be the missing view.
     */
    @NonNull
    public final ConstraintLayout aTimerConstraintLayoutMain;

    /**
     * Each of the four ImageButton fields is required. A layout lacking one makes bind throw
     * before any view after it in the sequence is checked.
     */
    @NonNull
    public final ImageButton aTimerImageButtonPlayPause;

    @NonNull
    public final ImageButton aTimerImageButtonReplay;

    @NonNull
    public final ImageButton aTimerImageButtonSound;

    @NonNull
    public final ImageButton aTimerImageButtonStop;

    @NonNull
    public final LinearLayout aTimerLinearLayoutVActions;

    @NonNull
    public final LinearLayout aTimerLinearLayoutVMain;

    @NonNull
    public final TextView aTimerTextViewStep;

    @NonNull
    public final TextView aTimerTextViewStepCount;

    @NonNull
    public final TextView aTimerTextViewTime;

    /**
     * Only bind calls this, passing the root twice: once as rootView and once as
     * aTimerConstraintLayoutMain.
     */
    private ActivityTimerBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout aTimerConstraintLayoutMain,
                                 @NonNull ImageButton aTimerImageButtonPlayPause,
                                 @NonNull ImageButton aTimerImageButtonReplay,
                                 @NonNull ImageButton aTimerImageButtonSound,
                                 @NonNull ImageButton aTimerImageButtonStop,
                                 @NonNull LinearLayout aTimerLinearLayoutVActions,
                                 @NonNull LinearLayout aTimerLinearLayoutVMain, @NonNull TextView aTimerTextViewStep,
                                 @NonNull TextView aTimerTextViewStepCount, @NonNull TextView aTimerTextViewTime) {
        this.rootView = rootView;
        this.aTimerConstraintLayoutMain = aTimerConstraintLayoutMain;
        this.aTimerImageButtonPlayPause = aTimerImageButtonPlayPause;
        this.aTimerImageButtonReplay = aTimerImageButtonReplay;
        this.aTimerImageButtonSound = aTimerImageButtonSound;
        this.aTimerImageButtonStop = aTimerImageButtonStop;
        this.aTimerLinearLayoutVActions = aTimerLinearLayoutVActions;
        this.aTimerLinearLayoutVMain = aTimerLinearLayoutVMain;
        this.aTimerTextViewStep = aTimerTextViewStep;
        this.aTimerTextViewStepCount = aTimerTextViewStepCount;
        this.aTimerTextViewTime = aTimerTextViewTime;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attachment, so the returned root is detached.
     */
    @NonNull
    public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, a non-null parent is required, since addView is called on it
     * directly.
     */
    @NonNull
    public static ActivityTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Attach stays false because the inflater would otherwise return the parent, while bind
        // needs the layout's own root.
        View root = inflater.inflate(R.layout.activity_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each failed lookup breaks out of the labeled block with id holding the failing ID. Success
     * returns from inside the block, so the code after it runs only on failure.
     */
    @NonNull
    public static ActivityTimerBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be named in the exception.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails at
            // once with ClassCastException and never reaches the missing-view message. id is still
            // unassigned here, which Java accepts because no break comes before the first
            // assignment.
            ConstraintLayout aTimerConstraintLayoutMain = (ConstraintLayout) rootView;

            // Lookups follow field order, starting with the play/pause button. When several views
            // are absent, the first one in this sequence is the one named.
            id = R.id.a_timer_image_button_play_pause;
            ImageButton aTimerImageButtonPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (aTimerImageButtonPlayPause == null) {
                break missingId;
            }

            id = R.id.a_timer_image_button_replay;
            ImageButton aTimerImageButtonReplay = ViewBindings.findChildViewById(rootView, id);
            if (aTimerImageButtonReplay == null) {
                break missingId;
            }

            id = R.id.a_timer_image_button_sound;
            ImageButton aTimerImageButtonSound = ViewBindings.findChildViewById(rootView, id);
            if (aTimerImageButtonSound == null) {
                break missingId;
            }

            id = R.id.a_timer_image_button_stop;
            ImageButton aTimerImageButtonStop = ViewBindings.findChildViewById(rootView, id);
            if (aTimerImageButtonStop == null) {
                break missingId;
            }

            id = R.id.a_timer_linear_layout_v_actions;
            LinearLayout aTimerLinearLayoutVActions = ViewBindings.findChildViewById(rootView, id);
            if (aTimerLinearLayoutVActions == null) {
                break missingId;
            }

            id = R.id.a_timer_linear_layout_v_main;
            LinearLayout aTimerLinearLayoutVMain = ViewBindings.findChildViewById(rootView, id);
            if (aTimerLinearLayoutVMain == null) {
                break missingId;
            }

            id = R.id.a_timer_text_view_step;
            TextView aTimerTextViewStep = ViewBindings.findChildViewById(rootView, id);
            if (aTimerTextViewStep == null) {
                break missingId;
            }

            id = R.id.a_timer_text_view_step_count;
            TextView aTimerTextViewStepCount = ViewBindings.findChildViewById(rootView, id);
            if (aTimerTextViewStepCount == null) {
                break missingId;
            }

            id = R.id.a_timer_text_view_time;
            TextView aTimerTextViewTime = ViewBindings.findChildViewById(rootView, id);
            if (aTimerTextViewTime == null) {
                break missingId;
            }

            return new ActivityTimerBinding((ConstraintLayout) rootView, aTimerConstraintLayoutMain,
                    aTimerImageButtonPlayPause, aTimerImageButtonReplay, aTimerImageButtonSound,
                    aTimerImageButtonStop, aTimerLinearLayoutVActions, aTimerLinearLayoutVMain, aTimerTextViewStep,
                    aTimerTextViewStepCount, aTimerTextViewTime);
        }
        // Resolves the integer ID to its package:type/entry name for the message. For example, if
        // only a_timer_text_view_time is missing, the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
