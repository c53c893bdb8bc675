/*
 * Binds the complete_profile layout, whose ConstraintLayout root also serves as baseLayout. The
 * root contains a close ImageView, four ImageViews named egg, fish, forks and pizza, a running
 * ImageView, a LinearLayout named icons and a text TextView. inflate produces the tree and defers
 * to bind, which resolves the seven children by ID, in a fixed order, before building the holder.
 * If any child is absent, bind throws a NullPointerException naming the first missing ID and no
 * holder is created.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

public final class CompleteProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind assigns the root itself to this field instead of looking
   * it up.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView egg;

  @NonNull
  public final ImageView fish;

  @NonNull
  public final ImageView forks;

  @NonNull
  public final LinearLayout icons;

  @NonNull
  public final ImageView pizza;

  @NonNull
  public final ImageView running;

  @NonNull
  public final TextView text;

  private CompleteProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseLayout, @NonNull ImageView close, @NonNull ImageView egg,
      @NonNull ImageView fish, @NonNull ImageView forks, @NonNull LinearLayout icons,
      @NonNull ImageView pizza, @NonNull ImageView running, @NonNull TextView text) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.close = close;
    this.egg = egg;
    this.fish = fish;
    this.forks = forks;
    this.icons = icons;
    this.pizza = pizza;
    this.running = running;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the ConstraintLayout root itself, which bind casts.
    // A true value would return the parent instead.
    View root = inflater.inflate(R.layout.complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompleteProfileBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // baseLayout is taken from the root rather than found by ID. The root therefore cannot be
      // reported missing, but a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout baseLayout = (ConstraintLayout) rootView;

      // From here each ID is recorded before its lookup. If close is absent, for example, the
      // block exits with id equal to R.id.close.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.egg;
      ImageView egg = ViewBindings.findChildViewById(rootView, id);
      if (egg == null) {
        break missingId;
      }

      id = R.id.fish;
      ImageView fish = ViewBindings.findChildViewById(rootView, id);
      if (fish == null) {
        break missingId;
      }

      id = R.id.forks;
      ImageView forks = ViewBindings.findChildViewById(rootView, id);
      if (forks == null) {
        break missingId;
      }

      id = R.id.icons;
      LinearLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.pizza;
      ImageView pizza = ViewBindings.findChildViewById(rootView, id);
      if (pizza == null) {
        break missingId;
      }

      id = R.id.running;
      ImageView running = ViewBindings.findChildViewById(rootView, id);
      if (running == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView and baseLayout are passed separately but refer to the same view, so both getRoot
      // and baseLayout reach it.
      return new CompleteProfileBinding((ConstraintLayout) rootView, baseLayout, close, egg, fish,
          forks, icons, pizza, running, text);
    }
    // Reached only by a break, with id naming the first of the seven looked-up children that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
