// Stand-in for SpinKit's DoubleBounce: two overlapping circles growing and shrinking in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;
import com.github.ybq.android.spinkit.sprite.SpinKitDrawable;

public class DoubleBounce extends SpinKitDrawable {
    @Override protected void draw(Canvas canvas, float phase) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f, s = (float) Math.abs(Math.sin(Math.PI * phase));
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha / 2);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r * s, paint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r * (1 - s), paint);
        paint.setAlpha(alpha);
    }
}
