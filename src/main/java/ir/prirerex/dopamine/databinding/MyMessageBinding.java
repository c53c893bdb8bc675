/*
 * Binds a message row with a LinearLayout root and three TextViews: name, txtMyMessage and
 * txtMyMessageTime. Inflation always ends in bind, which can also wrap an existing view. It finds
 * the three views by id and builds the instance only when all are present; otherwise it throws
 * NullPointerException naming the first missing id.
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
 * Binding for R.layout.my_message under a LinearLayout root.
 */
public final class MyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView txtMyMessage;

  @NonNull
  public final TextView txtMyMessageTime;

  private MyMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
      @NonNull TextView txtMyMessage, @NonNull TextView txtMyMessageTime) {
    this.rootView = rootView;
    this.name = name;
    this.txtMyMessage = txtMyMessage;
    this.txtMyMessageTime = txtMyMessageTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; the view is added below only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.my_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Checked after name, so if name and txt_my_message_time are both absent the message names
      // name.
      id = R.id.txt_my_message;
      TextView txtMyMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMyMessage == null) {
        break missingId;
      }

      id = R.id.txt_my_message_time;
      TextView txtMyMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (txtMyMessageTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a LinearLayout, after all three
      // lookups succeed.
      return new MyMessageBinding((LinearLayout) rootView, name, txtMyMessage, txtMyMessageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
