/*
 * Inflates or wraps the other_message layout and keeps typed references to its LinearLayout root
 * and its three TextViews: name, txtOtherMessage and txtOtherMessageTime. Both inflate overloads
 * end in bind, and bind is the only caller of the private constructor, so an instance exists only
 * once every child has been found. bind looks the children up one at a time and stops at the first
 * one that is absent.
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

/**
 * Binding for R.layout.other_message under a LinearLayout root.
 */
public final class OtherMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView txtOtherMessage;

  @NonNull
  public final TextView txtOtherMessageTime;

  private OtherMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView txtOtherMessage, @NonNull TextView txtOtherMessageTime) {
    this.rootView = rootView;
    this.name = name;
    this.txtOtherMessage = txtOtherMessage;
    this.txtOtherMessageTime = txtOtherMessageTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so a given parent only supplies
    // layout parameters. Attaching is a separate addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.other_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // Lookups run in field order. If both name and txt_other_message_time are absent, the
    // exception names only name.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.txt_other_message;
      TextView txtOtherMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtOtherMessage == null) {
        break missingId;
      }

      id = R.id.txt_other_message_time;
      TextView txtOtherMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (txtOtherMessageTime == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found. A root that is not a
      // LinearLayout therefore fails with ClassCastException instead of the missing-view
      // exception.
      return new OtherMessageBinding((LinearLayout) rootView, name, txtOtherMessage,
          txtOtherMessageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
