/*
 * Checks HelperMain's digit grouping, decimal rounding and URL validation.
 */
package ir.prirerex.dopamine.helpers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelperMainTest {

    @Test
    fun numbersAreGroupedAndRounded() {
        assertEquals("1,234,567", HelperMain.thousandSeparator(1234567))
        assertEquals("999", HelperMain.thousandSeparator(999))
        // Digits are grouped in threes with commas, and a minus sign stays in front.
        assertEquals("-1,200", HelperMain.thousandSeparator(-1200))
        // 2 × 52.48 = 104.96, which rounds to 105.0 and shows as "105", so a zero fraction is
        // dropped. The next two cases show halves rounding up.
        assertEquals("105", HelperMain.roundDecimals(2 * 52.48, 1))
        assertEquals("52.5", HelperMain.roundDecimals(52.45, 1))
        assertEquals("0.13", HelperMain.roundDecimals(0.125, 2))
    }

    @Test
    fun relativePathsAndWebUrlsAreValid() {
        // A path starting with a slash counts as valid, as does a full https address. Plain words
        // do not.
        assertTrue(HelperMain.isValidURL("/api/redirect/get_advice"))
        assertTrue(HelperMain.isValidURL("https://example.com/post/1"))
        assertFalse(HelperMain.isValidURL("not a url"))
    }
}
