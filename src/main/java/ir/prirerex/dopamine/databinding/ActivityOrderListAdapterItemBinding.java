/*
 * Binds the activity_order_list_adapter_item layout, whose root is a LinearLayout, to typed view
 * fields. inflate creates the tree and hands its root to bind. bind resolves each of the eleven
 * child views by resource ID in a fixed order and builds the binding only once all of them are
 * found. A missing view raises a NullPointerException with the full name of the first absent ID,
 * so a finished binding never holds a null field.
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

public final class ActivityOrderListAdapterItemBinding implements ViewBinding {
  /**
   * The tree's root, as passed to bind. baseLayout is a different view: a CardView found below the
   * root by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView baseLayout;

  @NonNull
  public final TextView createdAt;

  @NonNull
  public final ImageView date;

  @NonNull
  public final ImageView dietIcon;

  @NonNull
  public final TextView dietProgramsCount;

  @NonNull
  public final TextView plan;

  @NonNull
  public final ImageView time;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final ImageView workoutIcon;

  @NonNull
  public final TextView workoutProgramsCount;

  /**
   * Private. Instances only come from bind, after all eleven lookups have succeeded.
   */
  private ActivityOrderListAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView baseLayout, @NonNull TextView createdAt, @NonNull ImageView date,
      @NonNull ImageView dietIcon, @NonNull TextView dietProgramsCount, @NonNull TextView plan,
      @NonNull ImageView time, @NonNull TextView type, @NonNull ImageView typeIcon,
      @NonNull ImageView workoutIcon, @NonNull TextView workoutProgramsCount) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.createdAt = createdAt;
    this.date = date;
    this.dietIcon = dietIcon;
    this.dietProgramsCount = dietProgramsCount;
    this.plan = plan;
    this.time = time;
    this.type = type;
    this.typeIcon = typeIcon;
    this.workoutIcon = workoutIcon;
    this.workoutProgramsCount = workoutProgramsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout parameters declared on the root in the layout are not applied at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is this layout's own root. Attaching, when
    // asked for, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_order_list_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListAdapterItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. A view that has the ID but a
      // different type throws ClassCastException on assignment.
      id = R.id.base_layout;
      CardView baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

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

      id = R.id.diet_icon;
      ImageView dietIcon = ViewBindings.findChildViewById(rootView, id);
      if (dietIcon == null) {
        break missingId;
      }

      id = R.id.diet_programs_count;
      TextView dietProgramsCount = ViewBindings.findChildViewById(rootView, id);
      if (dietProgramsCount == null) {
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

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.workout_icon;
      ImageView workoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (workoutIcon == null) {
        break missingId;
      }

      id = R.id.workout_programs_count;
      TextView workoutProgramsCount = ViewBindings.findChildViewById(rootView, id);
      if (workoutProgramsCount == null) {
        break missingId;
      }

      // Every child was found by this point. A root that is not a LinearLayout now throws
      // ClassCastException.
      return new ActivityOrderListAdapterItemBinding((LinearLayout) rootView, baseLayout, createdAt,
          date, dietIcon, dietProgramsCount, plan, time, type, typeIcon, workoutIcon,
          workoutProgramsCount);
    }
    // id still holds the failing ID. getResourceName expands it to a full name such as
    // ir.prirerex.dopamine:id/plan, or throws Resources.NotFoundException if the resources do not
    // know it.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers therefore get a complete binding or an exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
