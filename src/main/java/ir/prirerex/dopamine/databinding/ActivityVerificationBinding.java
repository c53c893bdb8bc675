/*
 * Binds activity_verification, whose LinearLayout root holds a toolbar, an OtpTextView and five
 * text or image views around it. inflate builds the tree and hands it to bind, which finds each
 * child by ID in a fixed order. The binding is built only when all seven exist. The first missing
 * child stops the search and is reported by resource name in a NullPointerException.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.otptextview.OtpTextView;

/**
 * Holds the views of R.layout.activity_verification.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final OtpTextView otpView;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView username;

  private ActivityVerificationBinding(@NonNull LinearLayout rootView, @NonNull TextView edit,
      @NonNull OtpTextView otpView, @NonNull TextView resendCode, @NonNull Toolbar toolbar,
      @NonNull TextView type, @NonNull ImageView typeIcon, @NonNull TextView username) {
    this.rootView = rootView;
    this.edit = edit;
    this.otpView = otpView;
    this.resendCode = resendCode;
    this.toolbar = toolbar;
    this.type = type;
    this.typeIcon = typeIcon;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent-based layout parameters
    // without adding it; attachToParent true then adds it here and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.otp_view;
      // The found view must be an OtpTextView; a different view type with this ID throws
      // ClassCastException at this assignment.
      OtpTextView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.resend_code;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // username is checked last, so if it and an earlier view are both missing, the earlier one
      // is the one reported.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups, so a root of another type surfaces as
      // ClassCastException rather than a missing-view error.
      return new ActivityVerificationBinding((LinearLayout) rootView, edit, otpView, resendCode,
          toolbar, type, typeIcon, username);
    }
    // Example: if only type_icon is absent, id is R.id.type_icon here and the message reads
    // Missing required view with ID: followed by a name ending id/type_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
