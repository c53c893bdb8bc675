/*
 * Binds the food compare case layout, whose LinearLayout root contains a single
 * WrapContentListView. inflate loads R.layout.food_compare_case_item_compare_view and passes the
 * root to bind. bind returns a binding holding that list, or throws if no view with id list_view
 * exists under the root.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentListView;

/**
 * Holds the root and the one list reference, both fixed once bind has found the list.
 */
public final class FoodCompareCaseItemCompareViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WrapContentListView listView;

  private FoodCompareCaseItemCompareViewBinding(@NonNull LinearLayout rootView,
      @NonNull WrapContentListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodCompareCaseItemCompareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent resolves layout parameters and the view is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodCompareCaseItemCompareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that bind receives the layout's own root. With
    // attachToRoot true, inflate would return the parent.
    View root = inflater.inflate(R.layout.food_compare_case_item_compare_view, parent, false);
    if (attachToParent) {
      // addView is called directly on the parent, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodCompareCaseItemCompareViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // With one child to check, a break can only mean list_view was not found, and id holds that
    // value for the message.
    missingId: {
      id = R.id.list_view;
      WrapContentListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FoodCompareCaseItemCompareViewBinding((LinearLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
