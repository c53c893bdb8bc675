/*
 * Maps Persian digits and separators to ASCII so the text can be parsed as a number.
 */
package ir.prirerex.dopamine.helpers

object HelperNumeric {

    fun toEnglishNumeric(text: String): String {

        val s = text.replace("۰", "0")
                .replace("۱", "1")
                .replace("۲", "2")
                .replace("۳", "3")
                .replace("۴", "4")
                .replace("۵", "5")
                .replace("۶", "6")
                .replace("۷", "7")
                .replace("۸", "8")
                .replace("۹", "9")
                .replace("٬", ".")
                .replace("٫", ".")

        return s
    }
}
