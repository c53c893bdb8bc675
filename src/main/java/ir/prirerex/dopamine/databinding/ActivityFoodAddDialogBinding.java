/*
 * Binds the eleven required children of the activity_food_add_dialog layout, under a LinearLayout
 * root, to typed final fields. The two inflate methods end in bind, which can also wrap a root
 * inflated elsewhere. bind checks the children in a fixed order and either returns a complete
 * binding or throws and names the first missing id.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

public final class ActivityFoodAddDialogBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView messageLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final LinearLayout servingSizeUnitLayout;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView unit;

  @NonNull
  public final LinearLayout unitContainer;

  @NonNull
  public final EditText unitEditText;

  @NonNull
  public final ImageView unitIcon;

  @NonNull
  public final LinearLayout unitLayout;

  private ActivityFoodAddDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CardView messageLayout, @NonNull TextView messageText, @NonNull ImageView minus,
      @NonNull ImageView plus, @NonNull LinearLayout servingSizeUnitLayout,
      @NonNull Spinner spinner, @NonNull TextView unit, @NonNull LinearLayout unitContainer,
      @NonNull EditText unitEditText, @NonNull ImageView unitIcon, @NonNull LinearLayout unitLayout) {
    this.rootView = rootView;
    this.messageLayout = messageLayout;
    this.messageText = messageText;
    this.minus = minus;
    this.plus = plus;
    this.servingSizeUnitLayout = servingSizeUnitLayout;
    this.spinner = spinner;
    this.unit = unit;
    this.unitContainer = unitContainer;
    this.unitEditText = unitEditText;
    this.unitIcon = unitIcon;
    this.unitLayout = unitLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFoodAddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFoodAddDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent serves only to produce layout params. The addView
    // below is the one attach step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_food_add_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFoodAddDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if message_layout and message_text are present and minus is missing, id equals
    // R.id.minus at the break. plus and the later views are skipped, and the exception names
    // minus.
    missingId: {
      id = R.id.message_layout;
      CardView messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageView minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.serving_size_unit_layout;
      LinearLayout servingSizeUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (servingSizeUnitLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The typed locals such as Spinner and EditText cast the looked-up view. An id bound to a
      // different widget class in the layout therefore throws ClassCastException instead of
      // breaking out.
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.unit_container;
      LinearLayout unitContainer = ViewBindings.findChildViewById(rootView, id);
      if (unitContainer == null) {
        break missingId;
      }

      id = R.id.unit_edit_text;
      EditText unitEditText = ViewBindings.findChildViewById(rootView, id);
      if (unitEditText == null) {
        break missingId;
      }

      id = R.id.unit_icon;
      ImageView unitIcon = ViewBindings.findChildViewById(rootView, id);
      if (unitIcon == null) {
        break missingId;
      }

      id = R.id.unit_layout;
      LinearLayout unitLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitLayout == null) {
        break missingId;
      }

      // Reached only once all eleven lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityFoodAddDialogBinding((LinearLayout) rootView, messageLayout, messageText,
          minus, plus, servingSizeUnitLayout, spinner, unit, unitContainer, unitEditText, unitIcon,
          unitLayout);
    }
    // getResourceName converts the integer id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
