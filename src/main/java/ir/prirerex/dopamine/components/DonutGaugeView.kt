/*
 * Setters store the text or the value and call invalidate. onDraw then draws a light grey full
 * ring, an accent arc from twelve o'clock running clockwise, and two lines of text whose sizes
 * follow the view height.
 */
package ir.prirerex.dopamine.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ir.prirerex.dopamine.R

/** A ring filled to value/max, with a title above and a caption below its centre. */
class DonutGaugeView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var topText = ""
    private var bottomText = ""
    private var value = 0f
    private var max = 100f
    private val density = resources.displayMetrics.density
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8 * density; strokeCap = Paint.Cap.ROUND }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.DKGRAY }
    private val oval = RectF()

    fun setTopText(text: String) {
        topText = text
        invalidate()
    }

    fun setBottomText(text: String) {
        bottomText = text
        invalidate()
    }

    fun initValue(value: Float, max: Float) {
        this.value = value
        this.max = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Insetting by half the stroke keeps the 8 dp ring inside the view bounds.
        val inset = ring.strokeWidth / 2
        oval.set(inset, inset, width - inset, height - inset)
        ring.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, ring)
        ring.color = ContextCompat.getColor(context, R.color.colorAccent)
        // The fill is clamped, so a value of 150 with max 100 draws a full ring and a negative
        // value draws none. A max of 0 or less draws only the grey ring.
        if (max > 0) canvas.drawArc(oval, -90f, 360f * (value / max).coerceIn(0f, 1f), false, ring)
        // In a 180 px tall view the title is 20 px and the caption 15 px.
        text.textSize = height / 9f
        canvas.drawText(topText, width / 2f, height / 2f - text.textSize * 0.3f, text)
        text.textSize = height / 12f
        canvas.drawText(bottomText, width / 2f, height / 2f + text.textSize * 1.2f, text)
    }
}
