/*
 * Single-field entry for a numeric code: the constructor limits input to numbers, caps the text at
 * LENGTH characters and installs a watcher. After each text change the watcher sets the color back
 * to black. If a listener is set, it then reports the edit and, when the text is exactly LENGTH
 * long, passes the full code to onOTPComplete. showSuccess and showError only recolor the text, so
 * the next edit undoes them.
 */
package ir.prirerex.dopamine.components.otptextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/** Entry of a one-time code of LENGTH digits; the listener hears each edit and each complete code. */
public class OtpTextView extends AppCompatEditText {

    public static final int LENGTH = 5;

    private OTPListener otpListener;

    public OtpTextView(Context context) {
        this(context, null);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // With this cap, LENGTH is the most the text can reach, and setOTP input longer than five
        // characters is cut by the same filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        setEms(LENGTH + 2);
        addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                setTextColor(Color.BLACK);
                if (otpListener == null) return;
                otpListener.onInteractionListener();
                // Fires on every edit that leaves five characters, including a setOTP call with a
                // full code, not only the first time.
                if (s.length() == LENGTH) otpListener.onOTPComplete(s.toString());
            }
        });
    }

    public OTPListener getOtpListener() {
        return otpListener;
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public void setOTP(String otp) {
        setText(otp);
    }

    public void showSuccess() {
        setTextColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void showError() {
        setTextColor(Color.RED);
    }
}
