/*
 * Binds the login screen: an ImageView, a text field for the phone number, a SubmitButton and a
 * toolbar. inflate builds the tree from the layout and passes the root to bind. bind needs all
 * four views and returns them, with the root, in an unchanging holder; otherwise it throws, naming
 * the first view the layout lacks.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.SubmitButton;

/**
 * Holds the views of R.layout.activity_login.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Stored after bind casts the root to LinearLayout, and getRoot returns it as that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final SubmitButton submit;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView emailIcon,
      @NonNull EditText phoneNumber, @NonNull SubmitButton submit, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailIcon = emailIcon;
    this.phoneNumber = phoneNumber;
    this.submit = submit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so it always returns the new root, which bind
    // needs. The addView below attaches it when asked and fails on a null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.submit;
      SubmitButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, emailIcon, phoneNumber, submit,
          toolbar);
    }
    // For example, a layout holding email_icon and phone_number but no submit breaks out with
    // R.id.submit in id, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
