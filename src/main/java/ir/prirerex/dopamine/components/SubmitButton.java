/*
 * The constructor sets the accent background and white text after super has applied the XML
 * attributes, so these two override the layout's values. setDrawable places the icon at the end
 * edge, which is the right side in left-to-right layouts. setListener adapts an app listener whose
 * onClick takes no view.
 */
package ir.prirerex.dopamine.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import ir.prirerex.dopamine.R;

/** The screens' main action: text, an icon at its end, and a listener. */
public class SubmitButton extends AppCompatButton {

    private Drawable drawable;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        setTextColor(Color.WHITE);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setListener(ir.prirerex.dopamine.interfaces.OnClickListener listener) {
        setOnClickListener(v -> listener.onClick());
    }
}
