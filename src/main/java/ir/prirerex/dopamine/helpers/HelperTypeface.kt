/*
 * Loads the app's IRANSans fonts from assets, choosing the weight and the file variant for the
 * current language.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import android.graphics.Typeface

class HelperTypeface {

    companion object {

        const val TYPE_NORMAL = 0
        const val TYPE_BOLD = 1

        fun getTypeface(context: Context, type: Int): Typeface {

            // For "en", the file name gets the "_Eng_Numerals" suffix, for example
            // "fonts/IRANSans_Bold_Eng_Numerals.ttf".
            val s = if (LocaleManager.getLanguage() == "en") "_Eng_Numerals" else ""

            // Any type other than TYPE_BOLD falls back to the light font.
            return if (type == TYPE_BOLD) {
                Typeface.createFromAsset(context.assets, "fonts/IRANSans_Bold$s.ttf")
            } else {
                Typeface.createFromAsset(context.assets, "fonts/IRANSans_Light$s.ttf")
            }
        }
    }
}
