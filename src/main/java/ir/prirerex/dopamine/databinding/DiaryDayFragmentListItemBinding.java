/*
 * Holds the views of one diary_day_fragment_list_item row: a ConstraintLayout root with calorie,
 * description and title TextViews, a LinearLayout named layout and a more ImageView. inflate
 * builds the row and delegates to bind. bind checks the five children in order and either returns
 * a holder with every field set or throws for the first absent ID. The row can be created fresh or
 * re-bound from an existing root view.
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

public final class DiaryDayFragmentListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  private DiaryDayFragmentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calorie, @NonNull TextView description, @NonNull LinearLayout layout,
      @NonNull ImageView more, @NonNull TextView title) {
    this.rootView = rootView;
    this.calorie = calorie;
    this.description = description;
    this.layout = layout;
    this.more = more;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryDayFragmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryDayFragmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the row's ConstraintLayout, which bind
    // expects. The parent only contributes layout parameters unless attachToParent adds the row
    // explicitly.
    View root = inflater.inflate(R.layout.diary_day_fragment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryDayFragmentListItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // id is assigned before each lookup so it always names the view being sought. If calorie is
      // found but description is not, for example, id ends as R.id.description.
      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Built only after all five children are found. The root must be a ConstraintLayout,
      // otherwise this cast throws ClassCastException.
      return new DiaryDayFragmentListItemBinding((ConstraintLayout) rootView, calorie, description,
          layout, more, title);
    }
    // Turns the failing ID into its resource name and throws. No partially filled holder is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
