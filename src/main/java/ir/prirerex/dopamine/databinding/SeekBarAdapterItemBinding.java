/*
 * Binds seek_bar_adapter_item, a LinearLayout root with an IndicatorSeekBar from the
 * com.warkiz.widget library and a text TextView. Both inflate paths go through bind, which finds
 * the seek bar and then the text. bind constructs the binding only when both are present, and
 * otherwise throws with the missing id's name.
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

import com.warkiz.widget.IndicatorSeekBar;

import ir.prirerex.dopamine.R;

/**
 * Binding for R.layout.seek_bar_adapter_item under a LinearLayout root.
 */
public final class SeekBarAdapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IndicatorSeekBar seekBar;

  @NonNull
  public final TextView text;

  private SeekBarAdapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull IndicatorSeekBar seekBar, @NonNull TextView text) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekBarAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout parameters only. Attaching is left to the addView below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.seek_bar_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarAdapterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id.
    int id;
    // The seek bar is checked before the text, so a layout missing both reports seek_bar.
    missingId: {
      id = R.id.seek_bar;
      IndicatorSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is cast only here, after both children were found.
      return new SeekBarAdapterItemBinding((LinearLayout) rootView, seekBar, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
