/*
 * Binds workout_program_list_item: a LinearLayout root with fourteen children, namely a CardView,
 * two LinearLayouts, two ImageViews and nine TextViews. inflate builds the tree and hands it to
 * bind. bind resolves every child by id in a fixed order, stops at the first absent one, and only
 * then calls the private constructor, so every public field is non-null. The id of the failed
 * lookup becomes a resource name in the thrown NullPointerException.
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
 * Binding for R.layout.workout_program_list_item under a LinearLayout root.
 */
public final class WorkoutProgramListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView grip;

  @NonNull
  public final TextView repeat;

  @NonNull
  public final TextView restTime;

  @NonNull
  public final TextView rm;

  @NonNull
  public final TextView sets;

  @NonNull
  public final TextView sort;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final TextView typeText;

  /**
   * Parameters follow the same order as the fields and as the arguments at the return in bind.
   * Nine of them are TextViews, so swapping two of those still compiles but wires the wrong view
   * to a field.
   */
  private WorkoutProgramListItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView description, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView grip, @NonNull TextView repeat, @NonNull TextView restTime,
      @NonNull TextView rm, @NonNull TextView sets, @NonNull TextView sort,
      @NonNull ImageView thumbnail, @NonNull TextView title, @NonNull ImageView typeIcon,
      @NonNull LinearLayout typeLayout, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.grip = grip;
    this.repeat = repeat;
    this.restTime = restTime;
    this.rm = rm;
    this.sets = sets;
    this.sort = sort;
    this.thumbnail = thumbnail;
    this.title = title;
    this.typeIcon = typeIcon;
    this.typeLayout = typeLayout;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutProgramListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkoutProgramListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and parent, if any, only shapes its layout parameters.
    // Attaching is the separate addView below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.workout_program_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkoutProgramListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // The lookup order is card_view, description, description_layout, grip, repeat, rest_time, rm,
    // sets, sort, thumbnail, title, type_icon, type_layout, type_text. For example, with both grip
    // and sort absent, the exception names grip, since only the first failure is reported. Adding
    // a child means adding a lookup here, a constructor parameter and a field.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.grip;
      TextView grip = ViewBindings.findChildViewById(rootView, id);
      if (grip == null) {
        break missingId;
      }

      id = R.id.repeat;
      TextView repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.rest_time;
      TextView restTime = ViewBindings.findChildViewById(rootView, id);
      if (restTime == null) {
        break missingId;
      }

      id = R.id.rm;
      TextView rm = ViewBindings.findChildViewById(rootView, id);
      if (rm == null) {
        break missingId;
      }

      id = R.id.sets;
      TextView sets = ViewBindings.findChildViewById(rootView, id);
      if (sets == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all fourteen lookups succeed. A root of another type
      // therefore passes every child check and then fails with ClassCastException.
      return new WorkoutProgramListItemBinding((LinearLayout) rootView, cardView, description,
          descriptionLayout, grip, repeat, restTime, rm, sets, sort, thumbnail, title, typeIcon,
          typeLayout, typeText);
    }
    // id holds the last value assigned before the break, which is the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
