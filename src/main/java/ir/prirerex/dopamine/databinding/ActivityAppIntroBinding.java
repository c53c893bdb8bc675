/*
 * Binds the activity_app_intro layout, whose only looked-up child is a SubmitButton from the
 * project's components package. inflate builds the LinearLayout-rooted tree, and bind returns the
 * binding or throws if the button is missing.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.SubmitButton;

/**
 * Holds the views of R.layout.activity_app_intro.
 */
public final class ActivityAppIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton submit;

  private ActivityAppIntroBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton submit) {
    this.rootView = rootView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.activity_app_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppIntroBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block, so the missing case throws right here.
    int id = R.id.submit;
    SubmitButton submit = ViewBindings.findChildViewById(rootView, id);
    if (submit == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new ActivityAppIntroBinding((LinearLayout) rootView, submit);
  }
}
