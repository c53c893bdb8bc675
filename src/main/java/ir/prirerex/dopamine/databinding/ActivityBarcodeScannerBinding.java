/*
 * Binds the activity_barcode_scanner layout: a FrameLayout root holding a CodeScannerView from the
 * codescanner library and a toolbar. inflate builds the tree and passes the root to bind, which
 * finds both children by ID before constructing the binding.
 */
package ir.prirerex.dopamine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.budiyev.android.codescanner.CodeScannerView;

import ir.prirerex.dopamine.R;

/**
 * Holds the views of R.layout.activity_barcode_scanner.
 * Instances come only from bind, after every lookup has succeeded.
 */
public final class ActivityBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the library's CodeScannerView; an element of another class in the XML makes the
   * lookup's implicit cast throw ClassCastException.
   */
  @NonNull
  public final CodeScannerView scannerView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityBarcodeScannerBinding(@NonNull FrameLayout rootView,
      @NonNull CodeScannerView scannerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.scannerView = scannerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the FrameLayout root, not the parent; attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeScannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, with its ID left in id.
    int id;
    missingId: {
      // scanner_view is checked before toolbar, so if both are missing the error names
      // scanner_view.
      id = R.id.scanner_view;
      CodeScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast requires a FrameLayout root, unlike the bindings built on LinearLayout.
      return new ActivityBarcodeScannerBinding((FrameLayout) rootView, scannerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
