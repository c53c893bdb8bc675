/*
 * Binds the food compare unit layout: a LinearLayout root containing a CardView with id layout and
 * a unit TextView. inflate builds the tree from R.layout.food_compare_unit_compare_view and passes
 * the root to bind. bind locates both children by id, returning the binding when both are found
 * and otherwise throwing with the resource name of the first one missing.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Instances exist only after bind has found both children, so the card and the text reference are
 * never null.
 */
public final class FoodCompareUnitCompareViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView layout;

  @NonNull
  public final TextView unit;

  private FoodCompareUnitCompareViewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView layout, @NonNull TextView unit) {
    this.rootView = rootView;
    this.layout = layout;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodCompareUnitCompareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, yielding a detached root whose layout
    // attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodCompareUnitCompareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off in the inflater so the returned view is this layout's root, the one
    // bind casts. With attachToRoot true it would be the parent.
    View root = inflater.inflate(R.layout.food_compare_unit_compare_view, parent, false);
    if (attachToParent) {
      // The parent is used directly here, so attachToParent true is only valid with a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodCompareUnitCompareViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // layout is looked up before unit. A failed lookup breaks out with id unchanged, so if both
    // are absent the error names layout.
    missingId: {
      id = R.id.layout;
      CardView layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // This cast needs a LinearLayout root; a different root class throws ClassCastException.
      return new FoodCompareUnitCompareViewBinding((LinearLayout) rootView, layout, unit);
    }
    // The numeric id is resolved to its resource name so the exception states which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
