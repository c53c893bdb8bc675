package ir.prirerex.dopamine.helpers

import android.content.Context

/**
 * Body mass index classes (WHO): under 18.5 underweight, under 25 normal, under 30 overweight,
 * otherwise obese.
 */
object HelperBMI {

    const val TYPE_UNDERWEIGHT = -1
    const val TYPE_NORMAL = -2
    const val TYPE_OVERWEIGHT = -3

    /** Normal weight needs no advice; overweight and obese get the same type. */
    fun getType(bmi: Double): Int = when {
        bmi < 18.5 -> TYPE_UNDERWEIGHT
        bmi < 25 -> TYPE_NORMAL
        else -> TYPE_OVERWEIGHT
    }

    fun getReadableStatus(context: Context, bmi: Double): String {
        val fa = LocaleManager.getLanguage() == "fa"
        return when {
            bmi < 18.5 -> if (fa) "کمبود وزن" else "Underweight"
            bmi < 25 -> if (fa) "وزن طبیعی" else "Normal weight"
            bmi < 30 -> if (fa) "اضافه وزن" else "Overweight"
            else -> if (fa) "چاقی" else "Obese"
        }
    }
}
