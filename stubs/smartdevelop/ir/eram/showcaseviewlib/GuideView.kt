// Stand-in for ShowCaseView's GuideView: dims the screen and shows the title and text beside the target
// (below it when the target is in the upper half, else above); a touch anywhere dismisses it.
package smartdevelop.ir.eram.showcaseviewlib

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

class GuideView private constructor(context: Context, private val b: Builder) : FrameLayout(context) {
    private val box = LinearLayout(context)

    init {
        // The whole screen is dimmed with no cut-out; the library leaves the target lit and draws
        // an indicator to it.
        setBackgroundColor(0xB0000000.toInt())
        val p = (12 * resources.displayMetrics.density).toInt()
        box.orientation = LinearLayout.VERTICAL
        box.setBackgroundColor(Color.WHITE)
        box.setPadding(p, p, p, p)
        box.addView(TextView(context).apply { text = b.title; textSize = b.titleSize; typeface = b.titleFace })
        box.addView(TextView(context).apply { text = b.content; textSize = b.contentSize; typeface = b.contentFace })
        addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { setMargins(p, 0, p, 0) })
        setOnClickListener { dismiss() }
    }

    fun show() {
        ((context as Activity).window.decorView as ViewGroup).addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        post {
            val target = IntArray(2).also { b.target?.getLocationInWindow(it) }
            val h = b.target?.height ?: 0
            box.y = if (target[1] + h / 2 < height / 2) (target[1] + h).toFloat() else (target[1] - box.height).toFloat()
        }
    }

    private fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        b.listener?.onDismiss(b.target)
    }

    class Builder(private val context: Context) {
        internal var title: String? = null
        internal var content: String? = null
        internal var target: View? = null
        internal var titleSize = 14f
        internal var contentSize = 12f
        internal var titleFace: Typeface? = null
        internal var contentFace: Typeface? = null
        internal var listener: GuideListener? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setContentText(text: String) = apply { content = text }
        /**
         * Gravity and dismiss type are ignored: the box is placed only by the target's position
         * and any touch dismisses, where the library honours both settings.
         */
        fun setGravity(gravity: Gravity) = this
        fun setDismissType(dismissType: DismissType) = this
        fun setTargetView(view: View) = apply { target = view }
        fun setContentTextSize(size: Int) = apply { contentSize = size.toFloat() }
        fun setTitleTextSize(size: Int) = apply { titleSize = size.toFloat() }
        fun setContentTypeFace(typeface: Typeface?) = apply { contentFace = typeface }
        fun setTitleTypeFace(typeface: Typeface?) = apply { titleFace = typeface }
        fun setGuideListener(listener: GuideListener) = apply { this.listener = listener }
        fun build() = GuideView(context, this)
    }
}
