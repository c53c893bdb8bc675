/*
 * Wraps the one-view layout activity_program_request for view binding: inflate builds the view
 * tree from that layout and hands the root to bind. bind casts the root to ComposeView without
 * searching for any child.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import ir.prirerex.dopamine.R;

/**
 * Binds activity_program_request, whose whole layout is a single ComposeView. composeView and the
 * root are the same object.
 */
public final class ActivityProgramRequestBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  @NonNull
  public final ComposeView composeView;

  private ActivityProgramRequestBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters and never attaches here; the addView
    // below does that, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_program_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramRequestBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly with the parameter's name as the message, despite the @NonNull
    // annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ComposeView fails here with ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new ActivityProgramRequestBinding((ComposeView) rootView, composeView);
  }
}
