/*
 * Gives typed access to the face popup layout: a LinearLayout root holding five ImageViews, for
 * the expressionless, heart-eyes, hearts, sad and smile emoji. inflate creates the tree from
 * R.layout.face_popup_layout and passes its root to bind. bind locates each image by id in that
 * order and builds the binding only if all five are present; otherwise it throws with the first
 * missing id's resource name. Callers read the public image fields and use getRoot for the popup
 * content view.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * All five image references are final and assigned once. Because bind is the only creator, they
 * are never null on an instance.
 */
public final class FacePopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emojiExpressionless;

  @NonNull
  public final ImageView emojiHeartEyes;

  @NonNull
  public final ImageView emojiHearts;

  @NonNull
  public final ImageView emojiSad;

  @NonNull
  public final ImageView emojiSmile;

  private FacePopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emojiExpressionless, @NonNull ImageView emojiHeartEyes,
      @NonNull ImageView emojiHearts, @NonNull ImageView emojiSad,
      @NonNull ImageView emojiSmile) {
    this.rootView = rootView;
    this.emojiExpressionless = emojiExpressionless;
    this.emojiHeartEyes = emojiHeartEyes;
    this.emojiHearts = emojiHearts;
    this.emojiSad = emojiSad;
    this.emojiSmile = emojiSmile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FacePopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached: no parent supplies layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FacePopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the popup's root LinearLayout and not
    // the parent. bind casts and searches that root.
    View root = inflater.inflate(R.layout.face_popup_layout, parent, false);
    if (attachToParent) {
      // Attaching after inflation dereferences the parent, so the parent must be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FacePopupLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // id is updated before each search so that, on a break, it identifies the image that was not
    // found. If emoji_sad and emoji_smile were both absent, emoji_sad is reported because it is
    // checked first.
    missingId: {
      id = R.id.emoji_expressionless;
      ImageView emojiExpressionless = ViewBindings.findChildViewById(rootView, id);
      if (emojiExpressionless == null) {
        break missingId;
      }

      id = R.id.emoji_heart_eyes;
      ImageView emojiHeartEyes = ViewBindings.findChildViewById(rootView, id);
      if (emojiHeartEyes == null) {
        break missingId;
      }

      id = R.id.emoji_hearts;
      ImageView emojiHearts = ViewBindings.findChildViewById(rootView, id);
      if (emojiHearts == null) {
        break missingId;
      }

      id = R.id.emoji_sad;
      ImageView emojiSad = ViewBindings.findChildViewById(rootView, id);
      if (emojiSad == null) {
        break missingId;
      }

      id = R.id.emoji_smile;
      ImageView emojiSmile = ViewBindings.findChildViewById(rootView, id);
      if (emojiSmile == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FacePopupLayoutBinding((LinearLayout) rootView, emojiExpressionless,
          emojiHeartEyes, emojiHearts, emojiSad, emojiSmile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message uses the full resource name resolved from id, so the absent view is
    // identifiable without decoding an integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
