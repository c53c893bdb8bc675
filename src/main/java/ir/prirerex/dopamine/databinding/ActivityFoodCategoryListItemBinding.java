/*
 * Binds the activity_food_category_list_item layout. inflate builds the tree, and bind casts the
 * root and looks up its description, photo and title children, throwing with the missing ID's name
 * if any is absent.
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
 * Binding for R.layout.activity_food_category_list_item. The root is baseLayout itself.
 */
public final class ActivityFoodCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView title;

  private ActivityFoodCategoryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull TextView description, @NonNull ImageView photo,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.description = description;
    this.photo = photo;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the item root; attachToParent true adds it through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_food_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodCategoryListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // Taken by cast, not lookup, so it cannot reach the missing-ID path; a root of another type
      // throws ClassCastException instead.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // Checks go description, photo, title; with photo and title both absent, the error names
      // photo.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.photo;
      // The declared ImageView type must match the XML element, or the lookup's implicit cast
      // throws ClassCastException.
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityFoodCategoryListItemBinding((LinearLayout) rootView, baseLayout,
          description, photo, title);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no name, which would
    // replace this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
