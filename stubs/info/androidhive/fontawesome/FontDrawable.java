// Stand-in for info.androidhive:fontawesome's FontDrawable: draws one glyph of Font Awesome 5
// (res/font, from @fortawesome/fontawesome-free 5.15.4; brand icons are not bundled).
package info.androidhive.fontawesome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import ir.prirerex.dopamine.R;

public class FontDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int size;

    public FontDrawable(Context context, int icon, boolean isSolid, boolean isBrand) {
        text = context.getString(icon);
        size = (int) (24 * context.getResources().getDisplayMetrics().density);
        // isBrand is ignored, so a brand icon is drawn with the solid or regular face, where the
        // library takes its brands font.
        paint.setTypeface(ResourcesCompat.getFont(context, isSolid ? R.font.fa_solid_900 : R.font.fa_regular_400));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) { paint.setColor(color); invalidateSelf(); }

    @Override public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setTextSize(Math.min(b.width(), b.height()));
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override public int getIntrinsicWidth() { return size; }

    @Override public int getIntrinsicHeight() { return size; }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }

    @Override public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }

    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
