/*
 * Applies a given Typeface to text that is drawn and measured under the span. Both paths share one
 * helper, so measured widths match the drawn text. Bold or italic that the old paint had but the
 * new face lacks is faked.
 */
package ir.prirerex.dopamine.helpers

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class AppTypefaceSpan (family: String?, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    companion object {
        private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
            val old = paint.typeface
            val oldStyle = old?.style ?: 0
            // Style bits present before but missing in tf. For example, an old BOLD_ITALIC (3)
            // with a BOLD tf (1) gives 3 and not 1 = 2, so only the italic skew is faked.
            val fake = oldStyle and tf.style.inv()
            if (fake and Typeface.BOLD != 0) {
                paint.isFakeBoldText = true
            }
            if (fake and Typeface.ITALIC != 0) {
                paint.textSkewX = -0.25f
            }
            paint.typeface = tf
        }
    }
}
