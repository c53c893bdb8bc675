/*
 * Converts between Gregorian and Jalali dates by counting days from a fixed epoch, and keeps one
 * date in both calendars in six fields. Each setter stores its own three values as given and
 * derives the other three. The two triples therefore agree only when the input is a valid date. A
 * new instance starts at today's date taken from the default Calendar.
 */
package ir.prirerex.dopamine.helpers;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date held in both calendars: Gregorian and Jalali (Iranian), converted with the 33-year
 * arithmetic cycle. A new JDF holds today.
 */
public class JDF {

    /**
     * These are the days before each month in a common year; leap days come from the leap counts
     * in setGregorianDate.
     */
    private static final int[] G_DAYS_BEFORE = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    private int gregorianYear, gregorianMonth, gregorianDay;
    private int iranianYear, iranianMonth, iranianDay;

    public JDF() {
        Calendar c = Calendar.getInstance();
        setGregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public void setGregorianDate(int year, int month, int day) {
        gregorianYear = year;
        gregorianMonth = month;
        gregorianDay = day;
        // Leap days are counted up to y2, so a year's own February 29 is included only for dates
        // after February.
        int y2 = month > 2 ? year + 1 : year;
        long days = 355666 + 365L * year + (y2 + 3) / 4 - (y2 + 99) / 100 + (y2 + 399) / 400 + day + G_DAYS_BEFORE[month - 1];
        // 12053 days is 33 Jalali years, 8 of them leap, and 1461 is a 4-year group. The
        // remainders give the year within the group and a 0-based day of year.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // The first year of each 4-year group has 366 days here, so only days past 365 move on to
        // a later year.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        iranianYear = (int) jy;
        // Months 1 to 6 have 31 days (186 in all) and months 7 to 12 have 30: day 190 gives month
        // 7, day 5.
        iranianMonth = (int) (days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30);
        iranianDay = (int) (days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30);
    }

    public void setIranianDate(int year, int month, int day) {
        iranianYear = year;
        iranianMonth = month;
        iranianDay = day;
        long jy = year + 1595;
        // Counts days from the Jalali date: 8 leap days per full 33-year cycle, those within the
        // current cycle, then the days before the month in the same 31/30 layout.
        long days = -355668 + 365 * jy + (jy / 33) * 8 + ((jy % 33) + 3) / 4 + day
                + (month < 7 ? (month - 1) * 31 : (month - 7) * 30 + 186);
        // Splits the day count into 400-, 100- and 4-year Gregorian groups. The decrement and
        // increment around the 100-year step allow for century years that are not leap years.
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Subtracts month lengths to turn the 1-based day of year into a month and day: day 61 of
        // a leap year is March 1.
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) gd -= monthDays[gm++];
        gregorianYear = (int) gy;
        gregorianMonth = gm + 1;
        gregorianDay = gd;
    }

    public int getGregorianYear() { return gregorianYear; }
    public int getGregorianMonth() { return gregorianMonth; }
    public int getGregorianDay() { return gregorianDay; }
    public int getIranianYear() { return iranianYear; }
    public int getIranianMonth() { return iranianMonth; }
    public int getIranianDay() { return iranianDay; }

    /** "yyyy/MM/dd" */
    public String getGregorianDate() {
        // Locale.ENGLISH keeps the digits ASCII even when LocaleManager has set the default locale
        // to Persian.
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", gregorianYear, gregorianMonth, gregorianDay);
    }

    /** "yyyy/MM/dd" */
    public String getIranianDate() {
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", iranianYear, iranianMonth, iranianDay);
    }
}
