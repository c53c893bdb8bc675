/*
 * Binds activity_support, whose LinearLayout root holds a toolbar, a recycler view, two icons and
 * three titles. inflate builds the tree from the layout and passes the root to bind. bind looks up
 * the seven children in alphabetical order of their IDs and constructs the binding only when every
 * one is present. The first ID not found is turned into its resource name and thrown as a
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;

/**
 * Holds the views of R.layout.activity_support.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adviceIcon;

  @NonNull
  public final TextView askQuestionTitle;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final ImageView faqIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull ImageView adviceIcon,
      @NonNull TextView askQuestionTitle, @NonNull TextView contactTitle,
      @NonNull ImageView faqIcon, @NonNull RecyclerView recyclerView, @NonNull TextView shareTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adviceIcon = adviceIcon;
    this.askQuestionTitle = askQuestionTitle;
    this.contactTitle = contactTitle;
    this.faqIcon = faqIcon;
    this.recyclerView = recyclerView;
    this.shareTitle = shareTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent for layout parameters only; addView below does the attaching, so a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      id = R.id.advice_icon;
      // A view that has this ID but is not an ImageView fails with ClassCastException at the
      // generic assignment instead of breaking out.
      ImageView adviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (adviceIcon == null) {
        break missingId;
      }

      id = R.id.ask_question_title;
      TextView askQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (askQuestionTitle == null) {
        break missingId;
      }

      id = R.id.contact_title;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.faq_icon;
      ImageView faqIcon = ViewBindings.findChildViewById(rootView, id);
      if (faqIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All seven checks passed; the root must still be a LinearLayout or the cast throws
      // ClassCastException.
      return new ActivitySupportBinding((LinearLayout) rootView, adviceIcon, askQuestionTitle,
          contactTitle, faqIcon, recyclerView, shareTitle, toolbar);
    }
    // Example: with a layout lacking only faq_icon, the lookups for the first three succeed, id
    // holds R.id.faq_icon, and the message ends with a name like package:id/faq_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
