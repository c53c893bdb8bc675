/*
 * Holds typed references to thirteen child views of the tree inflated from layout
 * activity_diet_program_list_adapter_item, so callers look each view up once instead of searching
 * by id repeatedly. inflate builds that tree and hands its root to bind, and callers with an
 * already built tree can call bind directly. bind resolves the views by id in a fixed order. It
 * then either builds the holder with every field final and non-null, or throws an exception that
 * names the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

public final class ActivityDietProgramListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below was found non-null in bind before construction, so callers can use
   * them without null checks.
   */
  @NonNull
  public final CardView badgeLayout;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView carbs;

  @NonNull
  public final TextView fat;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CardView iconLayout;

  @NonNull
  public final CardView itemNew;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layouts;

  @NonNull
  public final TextView protein;

  @NonNull
  public final TextView text;

  /**
   * Private, so within this class only bind creates instances, and only after every lookup has
   * succeeded.
   */
  private ActivityDietProgramListAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView badgeLayout, @NonNull TextView badgeText,
      @NonNull ConstraintLayout baseLayout, @NonNull TextView calorie, @NonNull TextView carbs,
      @NonNull TextView fat, @NonNull ImageView icon, @NonNull CardView iconLayout,
      @NonNull CardView itemNew, @NonNull LinearLayout layout, @NonNull LinearLayout layouts,
      @NonNull TextView protein, @NonNull TextView text) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.badgeText = badgeText;
    this.baseLayout = baseLayout;
    this.calorie = calorie;
    this.carbs = carbs;
    this.fat = fat;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.itemNew = itemNew;
    this.layout = layout;
    this.layouts = layouts;
    this.protein = protein;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDietProgramListAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root
    // element's layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDietProgramListAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching layout params. Attaching is left
    // false so the inflater returns the layout's own root rather than parent, and the addView
    // below is the single point of attachment.
    View root = inflater.inflate(R.layout.activity_diet_program_list_adapter_item, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the tree is attached, so a missing view throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDietProgramListAdapterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break at the first null lookup jumps past the return to the error code below, with id
    // still holding that view's id; lookups after it never run.
    missingId: {
      id = R.id.badge_layout;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // given id.
      CardView badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.base_layout;
      ConstraintLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.carbs;
      TextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.fat;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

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

      id = R.id.item_new;
      CardView itemNew = ViewBindings.findChildViewById(rootView, id);
      if (itemNew == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layouts;
      LinearLayout layouts = ViewBindings.findChildViewById(rootView, id);
      if (layouts == null) {
        break missingId;
      }

      id = R.id.protein;
      TextView protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all thirteen lookups succeeded.
      return new ActivityDietProgramListAdapterItemBinding((LinearLayout) rootView, badgeLayout,
          badgeText, baseLayout, calorie, carbs, fat, icon, iconLayout, itemNew, layout, layouts,
          protein, text);
    }
    // Reached only through a break. For example, if item_new is absent, the first eight lookups
    // succeed and id holds R.id.item_new. The message then carries that resource's full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
