/*
 * Holds direct references to the views of the bmi_dialog layout: the root LinearLayout, a
 * RelativeLayout button, a TextView message and the CardView around it. Both inflate overloads
 * build the view tree and pass its root to bind. bind finds each child by ID and builds the
 * holder, so a caller can start from a fresh inflation or from a root it already has. A layout
 * that lacks any of the three IDs fails in bind with an exception naming that ID.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

public final class BmiDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final TextView message;

  @NonNull
  public final CardView messageLayout;

  private BmiDialogBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout button,
      @NonNull TextView message, @NonNull CardView messageLayout) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
    this.messageLayout = messageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BmiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BmiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters and the call returns
    // the inflated view itself. Passing true would make inflate return the parent, and bind would
    // then search the wrong root.
    View root = inflater.inflate(R.layout.bmi_dialog, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BmiDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // id is set before every lookup so that, after a break, it still holds the ID that failed.
      // For example, if only message is absent, id equals R.id.message when control reaches the
      // throw.
      id = R.id.button;
      RelativeLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      CardView messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BmiDialogBinding((LinearLayout) rootView, button, message, messageLayout);
    }
    // getResourceName converts the numeric ID into its package:type/entry form, so the message
    // names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
