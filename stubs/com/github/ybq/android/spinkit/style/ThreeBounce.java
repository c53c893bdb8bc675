// Stand-in for SpinKit's ThreeBounce: three dots in a row, swelling one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;
import com.github.ybq.android.spinkit.sprite.SpinKitDrawable;

public class ThreeBounce extends SpinKitDrawable {
    @Override protected void draw(Canvas canvas, float phase) {
        Rect b = getBounds();
        float r = Math.min(b.width() / 6f, b.height() / 2f);
        for (int i = 0; i < 3; i++) {
            float s = (float) Math.abs(Math.sin(Math.PI * (phase - i / 6f)));
            canvas.drawCircle(b.exactCenterX() + (i - 1) * 2 * r, b.exactCenterY(), r * s, paint);
        }
    }
}
