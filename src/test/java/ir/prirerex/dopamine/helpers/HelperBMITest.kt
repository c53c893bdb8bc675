/*
 * Checks where HelperBMI's class bounds fall by pairing each BMI with the expected type constant
 * and English status text.
 */
package ir.prirerex.dopamine.helpers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelperBMITest {

    @Test
    fun classBoundsDecideTypeAndStatus() {
        val context = RuntimeEnvironment.getApplication()
        LocaleManager.setLocale(context, "en")
        // Each value sits on or just beside a bound: 18.4 and 18.5 straddle the lower one, and
        // 24.9 and 25.0 the upper. 30.0 keeps the overweight type while its status text reads
        // Obese.
        val cases = listOf(
            18.4 to (HelperBMI.TYPE_UNDERWEIGHT to "Underweight"),
            18.5 to (HelperBMI.TYPE_NORMAL to "Normal weight"),
            24.9 to (HelperBMI.TYPE_NORMAL to "Normal weight"),
            25.0 to (HelperBMI.TYPE_OVERWEIGHT to "Overweight"),
            30.0 to (HelperBMI.TYPE_OVERWEIGHT to "Obese"),
        )
        for ((bmi, expected) in cases)
            // The assertion message carries the BMI, so a failing case names its own value.
            assertEquals("bmi $bmi", expected, HelperBMI.getType(bmi) to HelperBMI.getReadableStatus(context, bmi))
    }
}
