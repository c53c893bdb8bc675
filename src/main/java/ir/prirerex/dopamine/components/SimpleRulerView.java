/*
 * Positions are tick indexes counted from minValue, so 70 kg is index 500 and the range 20 to 200
 * kg spans indexes 0 to 1800. setValue clamps and rounds, onDraw draws only the ticks near the
 * centre, and onTouchEvent turns finger movement into whole steps.
 */
package ir.prirerex.dopamine.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for picking a weight: ticks every 0.1 kg, dragged under a fixed centre mark.
 * Only dragging tells the listener; setting the value from code does not.
 */
public class SimpleRulerView extends View {

    public interface OnValueChangeListener {
        void onChange(SimpleRulerView ruler, int position, float value);
    }

    private static final float STEP = 0.1f;
    private final float minValue = 20f;
    private final float maxValue = 200f;
    private float value = 70f;
    private final float tickSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private OnValueChangeListener listener;

    public SimpleRulerView(Context context) {
        this(context, null);
    }

    public SimpleRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setMinimumHeight((int) (64 * density));
    }

    public float getMinValue() { return minValue; }

    public float getMaxValue() { return maxValue; }

    public float getCurrentValue() { return value; }

    public float getValue() { return value; }

    public void setValue(float value) {
        // Clamped to 20..200 and rounded to one decimal: 12 becomes 20, 70.04 becomes 70.0 and 250
        // becomes 200.
        this.value = Math.round(Math.max(minValue, Math.min(maxValue, value)) * 10) / 10f;
        invalidate();
    }

    public void setSelectedValue(float value) {
        setValue(value);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f, h = getHeight();
        int current = Math.round((value - minValue) / STEP);
        // The number of ticks needed to reach either edge from the centre, plus one so the edge is
        // covered.
        int span = (int) (centre / tickSpacing) + 1;
        paint.setColor(Color.GRAY);
        for (int i = Math.max(0, current - span); i <= Math.min(Math.round((maxValue - minValue) / STEP), current + span); i++) {
            float x = centre + (i - current) * tickSpacing;
            // Every tenth tick falls on a whole kilogram and is drawn longer and labelled. The
            // label is rounded, so index 500 reads 70.
            boolean major = i % 10 == 0;
            canvas.drawLine(x, 0, x, h * (major ? 0.45f : 0.25f), paint);
            if (major) canvas.drawText(String.valueOf(Math.round(minValue + i * STEP)), x, h * 0.8f, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawRect(centre - 2, 0, centre + 2, h * 0.55f, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving the finger left raises the value. Steps are truncated and lastX moves only by
            // the pixels used, so leftovers carry over: with 16 px spacing a 40 px move gives 2
            // steps and keeps 8 px.
            int steps = (int) ((lastX - event.getX()) / tickSpacing);
            if (steps != 0) {
                lastX -= steps * tickSpacing;
                float old = value;
                setValue(value + steps * STEP);
                // No call is made at the ends of the range, where clamping leaves the value
                // unchanged.
                if (listener != null && old != value)
                    listener.onChange(this, Math.round((value - minValue) / STEP), value);
            }
        }
        // Returning true keeps the view receiving the move events that follow the down.
        return true;
    }
}
