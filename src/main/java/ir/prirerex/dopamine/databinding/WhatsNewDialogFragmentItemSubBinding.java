/*
 * Binds whats_new_dialog_fragment_item_sub: a LinearLayout root holding a change TextView and a
 * mark ImageView. Both inflate overloads end in bind. bind finds change and then mark, and
 * constructs the binding only when both exist; otherwise it throws with the missing id's name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.whats_new_dialog_fragment_item_sub under a LinearLayout root.
 */
public final class WhatsNewDialogFragmentItemSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView change;

  @NonNull
  public final ImageView mark;

  private WhatsNewDialogFragmentItemSubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView change, @NonNull ImageView mark) {
    this.rootView = rootView;
    this.change = change;
    this.mark = mark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewDialogFragmentItemSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewDialogFragmentItemSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only lends layout parameters. The addView below does the attaching and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.whats_new_dialog_fragment_item_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewDialogFragmentItemSubBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // change is searched before mark, so a layout missing both reports change.
    missingId: {
      id = R.id.change;
      TextView change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.mark;
      ImageView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after both children are found, so a root of another
      // type surfaces as ClassCastException.
      return new WhatsNewDialogFragmentItemSubBinding((LinearLayout) rootView, change, mark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
