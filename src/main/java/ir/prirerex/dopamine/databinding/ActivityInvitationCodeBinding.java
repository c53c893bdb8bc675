/*
 * Binds the invitation code screen, with a clipboard image, the text view for the code and a
 * toolbar. inflate builds the layout's view tree and gives its root to bind. bind looks the three
 * views up by ID, in that order, and stores them with the root in one holder; a missing view makes
 * bind throw instead.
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

/**
 * Holds the views of R.layout.activity_invitation_code.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityInvitationCodeBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind and handed back unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clipboard;

  @NonNull
  public final TextView invitationCode;

  @NonNull
  public final Toolbar toolbar;

  private ActivityInvitationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clipboard, @NonNull TextView invitationCode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.clipboard = clipboard;
    this.invitationCode = invitationCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvitationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the inflater returns the root itself and
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_invitation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitationCodeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.clipboard;
      ImageView clipboard = ViewBindings.findChildViewById(rootView, id);
      if (clipboard == null) {
        break missingId;
      }

      id = R.id.invitation_code;
      TextView invitationCode = ViewBindings.findChildViewById(rootView, id);
      if (invitationCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityInvitationCodeBinding((LinearLayout) rootView, clipboard, invitationCode,
          toolbar);
    }
    // For example, a layout with clipboard present but no invitation_code breaks out with
    // R.id.invitation_code in id, whose resource name then fills the message of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
