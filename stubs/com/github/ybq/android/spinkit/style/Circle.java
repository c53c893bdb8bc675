// Stand-in for SpinKit's Circle: twelve dots around a ring, fading in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;
import com.github.ybq.android.spinkit.sprite.SpinKitDrawable;

public class Circle extends SpinKitDrawable {
    @Override protected void draw(Canvas canvas, float phase) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f, dot = r / 6f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * 2 * i / 12;
            // Dots fade here, while the library's Circle scales each dot up and down.
            paint.setAlpha((int) (alpha * (1 - ((phase * 12 - i + 12) % 12) / 12f)));
            canvas.drawCircle(b.exactCenterX() + (float) Math.sin(a) * (r - dot), b.exactCenterY() - (float) Math.cos(a) * (r - dot), dot, paint);
        }
        paint.setAlpha(alpha);
    }
}
