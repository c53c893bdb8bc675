/*
 * Binds one list item layout whose LinearLayout root also serves as baseLayout. inflate builds the
 * item's views and passes the root to bind, which looks up the badge card, badge text, icon, icon
 * card and text by ID. The binding is built only if all five exist. baseLayout needs no lookup, so
 * it can never be the reported missing view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.activity_workout_program_list_adapter_item. The root is baseLayout itself.
 */
public final class ActivityWorkoutProgramListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView badgeLayout;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CardView iconLayout;

  @NonNull
  public final TextView text;

  private ActivityWorkoutProgramListAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView badgeLayout, @NonNull TextView badgeText, @NonNull LinearLayout baseLayout,
      @NonNull ImageView icon, @NonNull CardView iconLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.badgeText = badgeText;
    this.baseLayout = baseLayout;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkoutProgramListAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkoutProgramListAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters without being attached to; addView below attaches when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_workout_program_list_adapter_item, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkoutProgramListAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.badge_layout;
      // badge_layout is a CardView; a view of another type with this ID throws ClassCastException
      // rather than breaking out.
      CardView badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // baseLayout is the root itself, cast here without a lookup; a root that is not a
      // LinearLayout throws ClassCastException before icon is searched.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      CardView iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView and baseLayout are passed as the same object, so getRoot and baseLayout return
      // identical views.
      return new ActivityWorkoutProgramListAdapterItemBinding((LinearLayout) rootView, badgeLayout,
          badgeText, baseLayout, icon, iconLayout, text);
    }
    // Example: with a root lacking icon_layout, id stays R.id.icon_layout and the thrown message
    // ends with id/icon_layout; baseLayout never appears here since it sets no id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
