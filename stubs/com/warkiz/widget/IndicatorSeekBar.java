// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar): a float seek bar dragged by touch,
// its value shown above the thumb.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private float min = 0, max = 100, progress = 0;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getMin() { return min; }

    public void setMin(float min) { this.min = min; setProgress(progress); }

    public float getMax() { return max; }

    public void setMax(float max) { this.max = max; setProgress(progress); }

    public float getProgressFloat() { return progress; }

    public void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) { this.listener = listener; }

    @Override protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (40 * dp), heightSpec));
    }

    private float thumbX() {
        float pad = 10 * dp;
        return pad + (max > min ? (progress - min) / (max - min) : 0) * (getWidth() - 2 * pad);
    }

    @Override protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.7f, x = thumbX();
        paint.setStrokeWidth(3 * dp);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(10 * dp, y, getWidth() - 10 * dp, y, paint);
        paint.setColor(isEnabled() ? Color.rgb(0, 150, 136) : Color.GRAY);
        canvas.drawLine(10 * dp, y, x, y, paint);
        canvas.drawCircle(x, y, 8 * dp, paint);
        // The value is always shown rounded to a whole number; the library can show decimals when
        // set to float progress.
        canvas.drawText(String.valueOf(Math.round(progress)), x, y - 12 * dp, paint);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
            case MotionEvent.ACTION_MOVE:
                float pad = 10 * dp, f = (event.getX() - pad) / Math.max(1, getWidth() - 2 * pad);
                setProgress(min + f * (max - min));
                // The params carry no values here; the library fills them with the progress, its
                // float form and whether the user moved it.
                if (listener != null) listener.onSeeking(new SeekParams());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return true;
    }
}
