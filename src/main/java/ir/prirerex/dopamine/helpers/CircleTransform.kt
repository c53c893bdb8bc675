/*
 * A Picasso transformation that crops the bitmap to its centred square and paints that square
 * through a clamped shader as a circle on a new bitmap. It then recycles the input.
 */
package ir.prirerex.dopamine.helpers

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Crops the picture to the largest centred circle. */
class CircleTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        // For a 300x200 source, size is 200 and the crop starts at x 50, y 0.
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        val output = Bitmap.createBitmap(size, size, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        // createBitmap may return the source itself when the crop covers all of it, so the square
        // is recycled separately only when it is a different object.
        if (square != source) square.recycle()
        source.recycle()
        return output
    }

    /**
     * Picasso builds its cache key from this key, so every CircleTransform result of an image
     * shares one entry.
     */
    override fun key() = "circle"
}
