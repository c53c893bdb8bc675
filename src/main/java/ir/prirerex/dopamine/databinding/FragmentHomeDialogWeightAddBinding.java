/*
 * Gives typed access to the four views of the fragment_home_dialog_weight_add layout, whose root
 * must be a LinearLayout. Both inflate methods end in bind. bind finds date, ruler_picker,
 * weight_edit_text and weight_txt in that order and throws a NullPointerException naming the first
 * one absent.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.components.SimpleRulerView;

public final class FragmentHomeDialogWeightAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each view field is set once by the constructor and is non-null. bind fails with
   * ClassCastException if the layout's view for an id has another class.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final SimpleRulerView rulerPicker;

  @NonNull
  public final EditText weightEditText;

  @NonNull
  public final TextView weightTxt;

  private FragmentHomeDialogWeightAddBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date, @NonNull SimpleRulerView rulerPicker,
      @NonNull EditText weightEditText, @NonNull TextView weightTxt) {
    this.rootView = rootView;
    this.date = date;
    this.rulerPicker = rulerPicker;
    this.weightEditText = weightEditText;
    this.weightTxt = weightTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDialogWeightAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeDialogWeightAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent,
    // which bind requires. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_home_dialog_weight_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDialogWeightAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.ruler_picker;
      SimpleRulerView rulerPicker = ViewBindings.findChildViewById(rootView, id);
      if (rulerPicker == null) {
        break missingId;
      }

      id = R.id.weight_edit_text;
      EditText weightEditText = ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      id = R.id.weight_txt;
      TextView weightTxt = ViewBindings.findChildViewById(rootView, id);
      if (weightTxt == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentHomeDialogWeightAddBinding((LinearLayout) rootView, date, rulerPicker,
          weightEditText, weightTxt);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
