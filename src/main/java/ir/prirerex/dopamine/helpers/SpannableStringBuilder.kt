/*
 * Builds a SpannableString from ordered text segments, each shown in its own typeface. The values
 * are concatenated, then each segment's range gets an AppTypefaceSpan built from HelperTypeface
 * for that segment's code. An empty list gives an empty string.
 */
package ir.prirerex.dopamine.helpers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned

object SpannableStringBuilder {

    class TextTypeface(
        val value: String,
        val typeface: Int
    )

    fun generateSpannableText(
        context: Context,
        textTypefaces: List<TextTypeface>
    ): SpannableString {
        return if (textTypefaces.isEmpty()) SpannableString("")
        else {
            var text = ""
            textTypefaces.forEach { text += it.value }
            val spannableString = SpannableString(text)
            var spanStartIndex = 0
            for (i in textTypefaces) {
                val typefaceSpan = AppTypefaceSpan(
                    "IRAN_SANS",
                    HelperTypeface.getTypeface(context, i.typeface)
                )
                // Ranges follow one another: "Hi" and "you" get [0,2) and [2,5).
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a segment's end take that
                // segment's typeface.
                val spanEndIndex = spanStartIndex + i.value.length
                spannableString.setSpan(
                    typefaceSpan,
                    spanStartIndex,
                    spanEndIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spanStartIndex = spanEndIndex
            }
            spannableString
        }
    }

}
