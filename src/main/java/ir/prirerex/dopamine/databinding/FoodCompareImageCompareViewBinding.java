/*
 * Gives typed access to the food compare image layout: a LinearLayout root with a picture
 * ImageView and name and calorie TextViews. inflate creates it from
 * R.layout.food_compare_image_compare_view and hands the root to bind. bind resolves the three
 * children by id and builds the binding only when all three exist. Otherwise it throws, naming the
 * first id it failed to find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Each public field is final and non-null on any instance, because only bind constructs one and
 * only after every lookup succeeded.
 */
public final class FoodCompareImageCompareViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView picture;

  private FoodCompareImageCompareViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calorie, @NonNull TextView name, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.calorie = calorie;
    this.name = name;
    this.picture = picture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodCompareImageCompareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller adds the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodCompareImageCompareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root that bind casts. The
    // parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.food_compare_image_compare_view, parent, false);
    if (attachToParent) {
      // addView runs on the parent as given, so a true flag requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodCompareImageCompareViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // Children are checked as calorie, name, picture. The first null exits the block with id still
    // pointing at it; for example, a layout without name reports name even if picture is also
    // absent.
    missingId: {
      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so another root class throws ClassCastException rather
      // than the missing-view error.
      return new FoodCompareImageCompareViewBinding((LinearLayout) rootView, calorie, name, picture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
