/*
 * Binds the exercise tip list item: a LinearLayout root with position, title and text TextViews.
 * inflate loads R.layout.exercise_tip_list_adapter_item and hands the root to bind. bind finds the
 * three children by id and returns a binding, or throws naming the first id that is absent.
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
 * Every field is set once by the private constructor, which only bind reaches after all three
 * lookups succeed.
 */
public final class ExerciseTipListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private ExerciseTipListAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView position, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.position = position;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseTipListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add the returned root
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExerciseTipListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root instead of the parent, which is what
    // bind requires.
    View root = inflater.inflate(R.layout.exercise_tip_list_adapter_item, parent, false);
    if (attachToParent) {
      // Calls addView on the parent directly, so a null parent with attachToParent true is not
      // allowed.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseTipListAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // Lookups run position, text, title. The first null breaks out with id still set, so only that
    // one id appears in the error.
    missingId: {
      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; a different root class throws ClassCastException
      // here.
      return new ExerciseTipListAdapterItemBinding((LinearLayout) rootView, position, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
