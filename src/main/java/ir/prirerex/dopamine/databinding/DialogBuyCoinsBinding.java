/*
 * Binds the dialog_buy_coins layout, which has a RelativeLayout root and eight required children.
 * The children are a base LinearLayout, a WrapContentGridView, two inventory TextViews, a payment
 * CardView with its own ProgressBar and TextView, and a separate ProgressBar. inflate builds the
 * tree and always ends in bind. bind locates each child by ID and stops at the first one that is
 * missing. The two ProgressBars are distinct fields found under different IDs: paymentProgressbar
 * under payment_progressbar and progressBar under progress_bar.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.prirerex.dopamine.R;
import ir.prirerex.dopamine.helpers.WrapContentGridView;

public final class DialogBuyCoinsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final WrapContentGridView gridView;

  @NonNull
  public final TextView inventory;

  @NonNull
  public final TextView inventoryOfCoins;

  @NonNull
  public final CardView payment;

  @NonNull
  public final ProgressBar paymentProgressbar;

  @NonNull
  public final TextView paymentText;

  @NonNull
  public final ProgressBar progressBar;

  private DialogBuyCoinsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull WrapContentGridView gridView,
      @NonNull TextView inventory, @NonNull TextView inventoryOfCoins, @NonNull CardView payment,
      @NonNull ProgressBar paymentProgressbar, @NonNull TextView paymentText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.gridView = gridView;
    this.inventory = inventory;
    this.inventoryOfCoins = inventoryOfCoins;
    this.payment = payment;
    this.paymentProgressbar = paymentProgressbar;
    this.paymentText = paymentText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the RelativeLayout root comes back for bind to use. A
    // requested attachment is done below with addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_buy_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuyCoinsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    missingId: {
      // Lookups follow the order of the fields. id tracks the current one, so a break leaves the
      // absent view's ID in id.
      id = R.id.base_layout;
      LinearLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.grid_view;
      // This is the project's WrapContentGridView type. A view under grid_view of another class
      // makes the generic lookup fail with ClassCastException rather than a null result.
      WrapContentGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.inventory;
      TextView inventory = ViewBindings.findChildViewById(rootView, id);
      if (inventory == null) {
        break missingId;
      }

      id = R.id.inventory_of_coins;
      TextView inventoryOfCoins = ViewBindings.findChildViewById(rootView, id);
      if (inventoryOfCoins == null) {
        break missingId;
      }

      id = R.id.payment;
      CardView payment = ViewBindings.findChildViewById(rootView, id);
      if (payment == null) {
        break missingId;
      }

      id = R.id.payment_progressbar;
      // The ID payment_progressbar is separate from progress_bar further down. Swapping the two
      // IDs in the layout would swap which bar each field controls.
      ProgressBar paymentProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentProgressbar == null) {
        break missingId;
      }

      id = R.id.payment_text;
      TextView paymentText = ViewBindings.findChildViewById(rootView, id);
      if (paymentText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // All eight children were found at this point. The root must be a RelativeLayout for this
      // cast.
      return new DialogBuyCoinsBinding((RelativeLayout) rootView, baseLayout, gridView, inventory,
          inventoryOfCoins, payment, paymentProgressbar, paymentText, progressBar);
    }
    // The exception names the first missing child in lookup order. For example, if inventory and
    // payment are both absent, only inventory is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
