package ir.prirerex.dopamine.helpers

import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/** Gives the titles of the tabs present now the app's bold typeface. */
class ChangeTabFonts(tabLayout: TabLayout) {

    init {
        val tabs = tabLayout.getChildAt(0) as? ViewGroup
        for (i in 0 until (tabs?.childCount ?: 0)) {
            val tab = tabs!!.getChildAt(i) as? ViewGroup ?: continue
            for (j in 0 until tab.childCount)
                (tab.getChildAt(j) as? TextView)?.typeface = HelperTypeface.getTypeface(tabLayout.context, HelperTypeface.TYPE_BOLD)
        }
    }
}
