/*
 * A NestedScrollView with a flag that turns touch scrolling off. While the flag is false, the view
 * neither intercepts nor consumes touches, so they pass on to its children.
 */
package ir.prirerex.dopamine.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/** A NestedScrollView whose touch scrolling can be switched off. */
class LockableNestedScrollView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    private var scrollingEnabled = true

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollingEnabled && super.onTouchEvent(ev)

    /**
     * With scrolling off, super is never called, so no drag is tracked; scrolling from code still
     * works.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollingEnabled && super.onInterceptTouchEvent(ev)
}
