/*
 * Wraps the food compare case item layout: a LinearLayout root containing a plain View with id dot
 * and a TextView with id text. inflate builds it from
 * R.layout.food_compare_case_item_compare_view_item and forwards the root to bind. bind looks up
 * both children and either returns the binding or throws with the name of whichever id failed
 * first.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * The private constructor runs only from bind, once both children are found, so dot and text are
 * always set.
 */
public final class FoodCompareCaseItemCompareViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so any view class under the dot id satisfies the lookup.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final TextView text;

  private FoodCompareCaseItemCompareViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull View dot, @NonNull TextView text) {
    this.rootView = rootView;
    this.dot = dot;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodCompareCaseItemCompareViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Calls the full overload with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodCompareCaseItemCompareViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that inflate returns the item root for bind, not the parent.
    View root = inflater.inflate(R.layout.food_compare_case_item_compare_view_item, parent, false);
    if (attachToParent) {
      // The parent is dereferenced here, so it must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodCompareCaseItemCompareViewItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // dot is checked before text. If both are absent, the break after the dot lookup leaves id at
    // R.id.dot, and only dot is named.
    missingId: {
      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws here.
      return new FoodCompareCaseItemCompareViewItemBinding((LinearLayout) rootView, dot, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
