package ir.prirerex.dopamine.adapters

import android.animation.ValueAnimator
import android.widget.TextView

/** Counts the text up from one whole number to another over a second. */
fun TextView.countAnimation(from: Int, to: Int) {
    ValueAnimator.ofInt(from, to).apply {
        duration = 1000
        addUpdateListener { text = it.animatedValue.toString() }
    }.start()
}
