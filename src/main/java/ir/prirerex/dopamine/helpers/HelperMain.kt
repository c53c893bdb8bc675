package ir.prirerex.dopamine.helpers

import android.animation.ObjectAnimator
import android.content.Context
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import info.androidhive.fontawesome.FontDrawable
import java.math.RoundingMode
import java.util.Locale

object HelperMain {

    /**
     * Shows the Font Awesome glyph (an R.string.fa_* resource; names ending in "_solid" use the
     * solid font) in the view: as the image of an ImageView, the start drawable of a TextView, or
     * else the background.
     */
    fun setIcon(context: Context, view: View, @StringRes icon: Int, @ColorInt color: Int) {
        val drawable = fontDrawable(context, icon, color)
        when (view) {
            is ImageView -> view.setImageDrawable(drawable)
            is TextView -> view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            else -> view.background = drawable
        }
    }

    fun setIcon(context: Context, item: MenuItem, @StringRes icon: Int, @ColorInt color: Int) {
        item.icon = fontDrawable(context, icon, color)
    }

    private fun fontDrawable(context: Context, icon: Int, color: Int) =
        FontDrawable(context, icon, context.resources.getResourceEntryName(icon).endsWith("_solid"), false)
            .apply { setTextColor(color) }

    /** 1234567 becomes "1,234,567". */
    fun thousandSeparator(value: Int): String = String.format(Locale.ENGLISH, "%,d", value)

    /** Rounded half up, trailing zeros dropped: 104.96 to one decimal is "105", 52.54 is "52.5". */
    fun roundDecimals(value: Double, decimals: Int): String =
        value.toBigDecimal().setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** A web URL, or a relative "/path" that the caller prefixes with the server's url. */
    fun isValidURL(url: String): Boolean = url.startsWith("/") || Patterns.WEB_URL.matcher(url).matches()

    fun setAnimationProgress(progressBar: ProgressBar, from: Int, to: Int, duration: Int) {
        ObjectAnimator.ofInt(progressBar, "progress", from, to).setDuration(duration.toLong()).start()
    }
}
