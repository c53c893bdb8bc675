/*
 * Gives typed access to the four children of a LinearLayout root: an ImageView, a ListView, a
 * TextView and a nested LinearLayout. Callers either inflate the layout, which always ends in
 * bind, or bind an existing view. bind looks up the children by id in the order icon, list_view,
 * title, title_layout and throws NullPointerException naming the first absent one.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binds the diet_program_day_view layout. All four child views are required, and the root must be
 * a LinearLayout.
 */
public final class DietProgramDayViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private DietProgramDayViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ListView listView, @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.listView = listView;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DietProgramDayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DietProgramDayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching; the parent only shapes layout
    // parameters, and the explicit addView below needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.diet_program_day_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DietProgramDayViewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // If list_view and title are both missing, the break here stops before title is checked, so
      // the message names list_view only.
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException for a non-LinearLayout root; this cast is not
      // reached until all four children are found.
      return new DietProgramDayViewBinding((LinearLayout) rootView, icon, listView, title,
          titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
