/*
 * A Picasso transformation that draws the bitmap through a clamped shader as a rounded rectangle
 * of the same size on a new bitmap. The corners are left unpainted, and the source is recycled.
 */
package ir.prirerex.dopamine.helpers

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Rounds the picture's corners by radius pixels. */
class RoundedCornerTransformation(private val radius: Float) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // A null config falls back to ARGB_8888.
        val output = Bitmap.createBitmap(source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius, radius, paint)
        source.recycle()
        return output
    }

    /**
     * The radius is part of the key, so Picasso caches each radius separately: a radius of 8 gives
     * "rounded(8.0)".
     */
    override fun key() = "rounded($radius)"
}
