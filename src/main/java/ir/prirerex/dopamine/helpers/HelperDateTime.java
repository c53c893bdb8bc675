/*
 * Parses a server date into a JDF, which holds it in both Gregorian and Jalali form. It gives the
 * date back as the server string or as a readable string in the current language. addDays returns
 * a new instance and leaves this one unchanged.
 */
package ir.prirerex.dopamine.helpers;

import java.util.Calendar;
import java.util.Locale;

/**
 * A server date ("yyyy-MM-dd", unpadded parts and a trailing time allowed) with its readable
 * form: Jalali for "fa", Gregorian otherwise.
 */
public class HelperDateTime {

    private static final String[] MONTHS_FA = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    private static final String[] MONTHS_EN = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    private final JDF jdf = new JDF();

    private HelperDateTime(int year, int month, int day) {
        jdf.setGregorianDate(year, month, day);
    }

    public static HelperDateTime fromDate(String date) {
        // Splitting on runs of non-digits keeps the first three numbers: "2024-3-5T10:15" gives
        // 2024, 3 and 5, and later parts are ignored. If the first three parts are not numbers,
        // parsing throws.
        String[] parts = date.trim().split("\\D+");
        return new HelperDateTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    /** The date part of a timestamp such as "2024-03-20 10:15:00" or "2024-03-20T10:15:00Z". */
    public static HelperDateTime fromDateTime(String dateTime) {
        // The same parse serves here, since fromDate reads only the first three numbers.
        return fromDate(dateTime);
    }

    public JDF getJdf() {
        return jdf;
    }

    /** "yyyy-MM-dd", the form sent to the server. */
    public String getDate() {
        // JDF pads the parts to four and two digits, so 2024, 3, 5 becomes "2024-03-05".
        return jdf.getGregorianDate().replace("/", "-");
    }

    public String getReadable() {
        if ("fa".equals(LocaleManager.getLanguage()))
            return jdf.getIranianDay() + " " + MONTHS_FA[jdf.getIranianMonth() - 1] + " " + jdf.getIranianYear();
        // The months are 1-based, hence the -1 index into both arrays.
        return jdf.getGregorianDay() + " " + MONTHS_EN[jdf.getGregorianMonth() - 1] + " " + jdf.getGregorianYear();
    }

    public HelperDateTime addDays(int days) {
        // Calendar carries days over into months and years. clear() drops the current time of day,
        // and Calendar months are 0-based, hence the -1 and +1. For example, 2024-02-28 plus 2
        // days gives 2024-03-01.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.clear();
        c.set(jdf.getGregorianYear(), jdf.getGregorianMonth() - 1, jdf.getGregorianDay());
        c.add(Calendar.DAY_OF_MONTH, days);
        return new HelperDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
