/*
 * Binds activity_weight_settings, a LinearLayout root holding a list view, a toolbar and a
 * SubmitButton. inflate builds the tree and hands it to bind. bind requires all three children by
 * ID, in the order list view, submit button, toolbar, before creating the binding; the first
 * absent one is reported in a NullPointerException.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.SubmitButton;

/**
 * Holds the views of R.layout.activity_weight_settings.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityWeightSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final Toolbar toolbar;

  private ActivityWeightSettingsBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull SubmitButton submit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.submit = submit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters; the optional addView below
    // attaches, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_weight_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.submit;
      // The view with ID submit must be a SubmitButton; a plain button with that ID would throw
      // ClassCastException at this assignment.
      SubmitButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when list_view, submit and toolbar were all found; the root must be a
      // LinearLayout for the cast.
      return new ActivityWeightSettingsBinding((LinearLayout) rootView, listView, submit, toolbar);
    }
    // If list_view is present but submit is not, id holds R.id.submit and the message ends with
    // its resource name, id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
