/*
 * Checks JDF's conversion between the Gregorian and Jalali calendars across a Jalali year end.
 * Also checks how HelperDateTime parses server dates, steps by days and formats readable text for
 * the current locale.
 */
package ir.prirerex.dopamine.helpers

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateConversionTest {

    @Test
    fun gregorianAndJalaliMeetAcrossTheJalaliYearEnd() {
        val jdf = JDF()
        // The Jalali year turns over between 19 and 20 March 2024, so these two calls fall on
        // either side of the turn.
        jdf.setGregorianDate(2024, 3, 19)
        assertEquals("1402/12/29", jdf.iranianDate)
        jdf.setGregorianDate(2024, 3, 20)
        assertEquals("1403/01/01", jdf.iranianDate)
        // 1403 is a leap year: it ends on its 30th of Esfand.
        jdf.setIranianDate(1403, 12, 30)
        // Esfand 30 of 1403 maps to 20 March 2025. The day after it, Farvardin 1 of 1404, maps to
        // 21 March.
        assertEquals("2025/03/20", jdf.gregorianDate)
        jdf.setIranianDate(1404, 1, 1)
        assertEquals(listOf(2025, 3, 21), listOf(jdf.gregorianYear, jdf.gregorianMonth, jdf.gregorianDay))
    }

    @Test
    fun serverDatesTurnReadableAndStepByDays() {
        // The locale is process-wide state set through LocaleManager. Readable text stays in
        // Persian until the locale is switched to English further down.
        LocaleManager.setLocale(RuntimeEnvironment.getApplication(), "fa")
        val lastDay = HelperDateTime.fromDate("2024-3-19")
        assertEquals("29 اسفند 1402", lastDay.readable)
        val next = lastDay.addDays(1)
        assertEquals("2024-03-20", next.date)
        assertEquals("1 فروردین 1403", next.readable)
        // A timestamp one second before midnight UTC keeps its own calendar day.
        assertEquals("2024-03-20", HelperDateTime.fromDateTime("2024-03-20T23:59:59.000000Z").date)

        LocaleManager.setLocale(RuntimeEnvironment.getApplication(), "en")
        // Adding one day to 29 February crosses into March in a leap year.
        assertEquals("1 March 2024", HelperDateTime.fromDate("2024-02-29").addDays(1).readable)
    }
}
