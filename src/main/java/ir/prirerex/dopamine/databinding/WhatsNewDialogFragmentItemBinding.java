/*
 * Binds whats_new_dialog_fragment_item, whose LinearLayout root is exposed as mainLayout. Inside
 * it, base_layout and title are looked up as children. inflate builds the tree and passes it to
 * bind. bind interleaves the lookups with the root cast, so which error a malformed layout raises
 * depends on where it breaks, as traced in bind.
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
 * Binding for R.layout.whats_new_dialog_fragment_item. The root is mainLayout itself.
 */
public final class WhatsNewDialogFragmentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView title;

  private WhatsNewDialogFragmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull LinearLayout mainLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.mainLayout = mainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewDialogFragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhatsNewDialogFragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. With attachToParent true, addView attaches the root and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.whats_new_dialog_fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewDialogFragmentItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    missingId: {
      // base_layout is checked first. A layout without it throws the missing-view exception even
      // when its root is not a LinearLayout.
      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      // mainLayout is the root, not a child, so it needs no lookup. This cast runs before title is
      // searched, so a non-LinearLayout root with base_layout present fails here with
      // ClassCastException.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and mainLayout are the same object.
      return new WhatsNewDialogFragmentItemBinding((LinearLayout) rootView, baseLayout, mainLayout,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
