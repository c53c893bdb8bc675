/*
 * Binds the compare_food_view layout, a LinearLayout containing two plain View separators (divider
 * and line), two LinearLayout containers (primary and secondary) and a title TextView. inflate
 * creates the views and delegates to bind, the single place where the five children are located by
 * ID and checked. Callers fill the primary and secondary containers through the returned holder.
 * The root itself is exposed only through getRoot.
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

public final class CompareFoodViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout primary;

  @NonNull
  public final LinearLayout secondary;

  @NonNull
  public final TextView title;

  private CompareFoodViewBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View line, @NonNull LinearLayout primary, @NonNull LinearLayout secondary,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.line = line;
    this.primary = primary;
    this.secondary = secondary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareFoodViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareFoodViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is never attached by the inflater, so it remains the root that bind
    // expects. attachToParent is honoured below by an explicit addView on a non-null parent.
    View root = inflater.inflate(R.layout.compare_food_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareFoodViewBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup. A break therefore leaves id pointing at the
      // view that could not be found.
      id = R.id.divider;
      // Typed as plain View, so any widget with this ID is accepted for divider. The same holds
      // for line below, and no cast can fail for these two.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.primary;
      LinearLayout primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.secondary;
      LinearLayout secondary = ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children were found at this point. The cast is the only remaining requirement:
      // the layout root must be a LinearLayout.
      return new CompareFoodViewBinding((LinearLayout) rootView, divider, line, primary, secondary,
          title);
    }
    // The thrown message is built from the resource name of the first ID missing in the order
    // divider, line, primary, secondary, title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
