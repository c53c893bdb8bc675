// Stand-in for SpinKit's (com.github.ybq:Android-SpinKit) animated drawable base: a tinted shape redrawn each frame.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Redraws itself every 16 ms while running and reads the phase from the clock over a fixed 1200 ms
 * cycle, where the library's sprites run animators.
 */
public abstract class SpinKitDrawable extends Drawable implements Animatable, Runnable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public int getColor() { return paint.getColor(); }

    public void setColor(int color) { paint.setColor(color); invalidateSelf(); }

    /** Draws the frame at phase 0..1 of the cycle. */
    protected abstract void draw(Canvas canvas, float phase);

    @Override public void draw(Canvas canvas) { draw(canvas, (SystemClock.uptimeMillis() % 1200) / 1200f); }

    @Override public void start() { if (!running) { running = true; run(); } }

    @Override public void stop() { running = false; unscheduleSelf(this); }

    @Override public boolean isRunning() { return running; }

    @Override public void run() {
        invalidateSelf();
        if (running) scheduleSelf(this, SystemClock.uptimeMillis() + 16);
    }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
