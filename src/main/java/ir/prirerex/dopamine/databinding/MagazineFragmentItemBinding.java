/*
 * Gives typed access to a LinearLayout root and five views inside it: category, date, summary and
 * title TextViews and a picture ImageView. Both inflate methods end in bind, which also accepts an
 * existing view. It casts the root to fill baseLayout, then looks up the five children by id and
 * throws NullPointerException naming the first absent one.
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
 * Binding for R.layout.magazine_fragment_item. The root is baseLayout itself.
 */
public final class MagazineFragmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private MagazineFragmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull TextView category, @NonNull TextView date,
      @NonNull ImageView picture, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.category = category;
    this.date = date;
    this.picture = picture;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MagazineFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MagazineFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching; the parent only supplies layout parameters, and
    // addView below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.magazine_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MagazineFragmentItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // The root cast happens before any lookup and without assigning id, so a non-LinearLayout
      // root fails with ClassCastException even if children are missing. baseLayout is the same
      // object that getRoot returns.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // Order is category, date, picture, summary, title; with date and title both missing, id is
      // left at R.id.date.
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MagazineFragmentItemBinding((LinearLayout) rootView, baseLayout, category, date,
          picture, summary, title);
    }
    // Reached only through a break, and baseLayout needs no lookup, so id here is always one of
    // the five child ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
