/*
 * Setters store a field and most of them call invalidate. onDraw reads the fields on each pass and
 * draws a grey track, then an accent arc over progress percent of it. When drawMarkings is on, it
 * then draws marks placed evenly along the same sweep around the view centre.
 */
package ir.prirerex.dopamine.components.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import ir.prirerex.dopamine.R;

/**
 * An arc gauge: a track of sweepAngle degrees starting at arcRotation (0 = 3 o'clock, clockwise),
 * filled to progress percent, with optional needle or dot markings for the values min..max every
 * needleFrequency, the centre one longer by increaseCenterNeedle.
 */
public class CircularSeekBar extends View {

    private boolean drawMarkings, dotMarkers, roundedEdges, gradient, popup;
    private int sweepAngle = 270, arcRotation = 135, arcThickness = 20, min = 0, max = 100;
    private int increaseCenterNeedle, valueStep = 1, needleDistanceFromCenter, needleLengthInDP = 10, heightForPopupFromThumb;
    private float needleFrequency = 1f, needleThickness = 1f, progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getDrawMarkings() { return drawMarkings; }
    public void setDrawMarkings(boolean drawMarkings) { this.drawMarkings = drawMarkings; invalidate(); }
    public boolean getDotMarkers() { return dotMarkers; }
    public void setDotMarkers(boolean dotMarkers) { this.dotMarkers = dotMarkers; invalidate(); }
    public boolean getRoundedEdges() { return roundedEdges; }
    public void setRoundedEdges(boolean roundedEdges) { this.roundedEdges = roundedEdges; invalidate(); }
    public void setIsGradient(boolean gradient) { this.gradient = gradient; invalidate(); }
    public boolean isPopup() { return popup; }
    public void setPopup(boolean popup) { this.popup = popup; }
    public int getSweepAngle() { return sweepAngle; }
    public void setSweepAngle(int sweepAngle) { this.sweepAngle = sweepAngle; invalidate(); }
    public int getArcRotation() { return arcRotation; }
    public void setArcRotation(int arcRotation) { this.arcRotation = arcRotation; invalidate(); }
    public int getArcThickness() { return arcThickness; }
    public void setArcThickness(int arcThickness) { this.arcThickness = arcThickness; invalidate(); }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; invalidate(); }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; invalidate(); }
    public int getIncreaseCenterNeedle() { return increaseCenterNeedle; }
    public void setIncreaseCenterNeedle(int increaseCenterNeedle) { this.increaseCenterNeedle = increaseCenterNeedle; invalidate(); }
    public int getValueStep() { return valueStep; }
    public void setValueStep(int valueStep) { this.valueStep = valueStep; }
    public float getNeedleFrequency() { return needleFrequency; }
    public void setNeedleFrequency(float needleFrequency) { this.needleFrequency = needleFrequency; invalidate(); }
    public int getNeedleDistanceFromCenter() { return needleDistanceFromCenter; }
    public void setNeedleDistanceFromCenter(int distance) { this.needleDistanceFromCenter = distance; invalidate(); }
    public int getNeedleLengthInDP() { return needleLengthInDP; }
    public void setNeedleLengthInDP(int needleLengthInDP) { this.needleLengthInDP = needleLengthInDP; invalidate(); }
    public float getNeedleThickness() { return needleThickness; }
    public void setNeedleThickness(float needleThickness) { this.needleThickness = needleThickness; invalidate(); }
    public int getHeightForPopupFromThumb() { return heightForPopupFromThumb; }
    public void setHeightForPopupFromThumb(int height) { this.heightForPopupFromThumb = height; }
    public float getProgress() { return progress; }
    /**
     * Out-of-range input is clamped: 120 becomes 100 and -5 becomes 0.
     */
    public void setProgress(float progress) { this.progress = Math.max(0, Math.min(100, progress)); invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // With markings on, the arc shrinks by half the combined mark distance, length and centre
        // boost, converted from dp, which leaves room for the marks outside it. With the defaults
        // at density 2 this is (0 + 10 + 0) × 2 / 2 = 10 px.
        float needleSpace = drawMarkings ? (needleDistanceFromCenter + needleLengthInDP + increaseCenterNeedle) * density / 2 : 0;
        float inset = arcThickness / 2f + needleSpace;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        // arcThickness is used as raw pixels, unlike the mark sizes, which are scaled by density.
        paint.setStrokeWidth(arcThickness);
        paint.setStrokeCap(roundedEdges ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(Color.LTGRAY);
        // Canvas angles start at three o'clock and run clockwise. The defaults 135 and 270 start
        // at lower left, pass over the top and stop at lower right, leaving a gap at the bottom.
        canvas.drawArc(oval, arcRotation, sweepAngle, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // A progress of 50 with the default sweep fills 135 degrees.
        if (progress > 0) canvas.drawArc(oval, arcRotation, sweepAngle * progress / 100f, false, paint);
        // Marks need a non-empty range and a positive frequency; otherwise drawing stops after the
        // arcs.
        if (!drawMarkings || max <= min || needleFrequency <= 0) return;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(needleThickness * density);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, outer = Math.min(cx, cy);
        // The number of gaps between marks, so there is one more mark than count. A range of
        // 0..100 with frequency 10 gives count 10 and 11 marks, with one at each end of the sweep.
        int count = (int) ((max - min) / needleFrequency);
        for (int i = 0; i <= count; i++) {
            double angle = Math.toRadians(arcRotation + sweepAngle * (double) i / count);
            // Only the exact middle mark gets increaseCenterNeedle, and only when count is even:
            // count 10 lengthens mark 5 and count 9 lengthens none.
            float length = (needleLengthInDP + (2 * i == count ? increaseCenterNeedle : 0)) * density / 2;
            // Each mark runs inward from r1. In a square view with the defaults, density 2 and
            // thickness 20, the track covers radii outer−30 to outer−10 and the needles cover
            // outer−10 to outer, just outside it.
            float r1 = outer - needleDistanceFromCenter * density / 4, r0 = dotMarkers ? r1 : r1 - length;
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            // Dot markers sit at r1 only, with a radius of needleThickness in dp.
            if (dotMarkers) canvas.drawCircle(cx + r1 * cos, cy + r1 * sin, needleThickness * density, paint);
            else canvas.drawLine(cx + r0 * cos, cy + r0 * sin, cx + r1 * cos, cy + r1 * sin, paint);
        }
    }
}
