/*
 * Binds the profile screen, which has a description text, four WrapContentListViews, a note field,
 * a SubmitButton and a toolbar. inflate builds the view tree from the layout, and bind looks up
 * those eight children by ID in a fixed order. Only when every lookup succeeds does bind call the
 * private constructor, so each public field of the holder is non-null. The first missing view
 * instead ends bind with a NullPointerException naming it. Callers use getRoot for the screen and
 * the fields for its parts.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.SubmitButton;
import ir.prirerex.dopamine.helpers.WrapContentListView;

/**
 * Holds the views of R.layout.activity_profile.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the root to it, so a layout with another root type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * The four WrapContentListViews are bound by the IDs forth_list_view, list_view,
   * secondary_list_view and third_list_view, and the field names follow those IDs.
   */
  @NonNull
  public final WrapContentListView forthListView;

  @NonNull
  public final WrapContentListView listView;

  @NonNull
  public final EditText note;

  @NonNull
  public final WrapContentListView secondaryListView;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final WrapContentListView thirdListView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull WrapContentListView forthListView, @NonNull WrapContentListView listView,
      @NonNull EditText note, @NonNull WrapContentListView secondaryListView,
      @NonNull SubmitButton submit, @NonNull WrapContentListView thirdListView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.description = description;
    this.forthListView = forthListView;
    this.listView = listView;
    this.note = note;
    this.secondaryListView = secondaryListView;
    this.submit = submit;
    this.thirdListView = thirdListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no layout params come from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps its return value the root itself. The addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.forth_list_view;
      WrapContentListView forthListView = ViewBindings.findChildViewById(rootView, id);
      if (forthListView == null) {
        break missingId;
      }

      id = R.id.list_view;
      WrapContentListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.note;
      EditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.secondary_list_view;
      WrapContentListView secondaryListView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryListView == null) {
        break missingId;
      }

      id = R.id.submit;
      SubmitButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.third_list_view;
      WrapContentListView thirdListView = ViewBindings.findChildViewById(rootView, id);
      if (thirdListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityProfileBinding((LinearLayout) rootView, description, forthListView,
          listView, note, secondaryListView, submit, thirdListView, toolbar);
    }
    // Only one view is named even if several are missing. With note and submit both absent, the
    // lookups stop at note, so id holds R.id.note and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
