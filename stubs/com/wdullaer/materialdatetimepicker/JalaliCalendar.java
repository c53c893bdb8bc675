// Stand-in for the Jalali fork of materialdatetimepicker's JalaliCalendar: a Calendar whose YEAR, MONTH (0-based)
// and DAY_OF_MONTH are the Jalali (Persian) date, computed by the platform's ICU.
package com.wdullaer.materialdatetimepicker;

import android.icu.util.ULocale;
import java.util.GregorianCalendar;

public class JalaliCalendar extends GregorianCalendar {
    public static final ULocale PERSIAN = new ULocale("fa_IR@calendar=persian");

    public static JalaliCalendar getInstance() {
        return new JalaliCalendar();
    }

    @Override public int get(int field) {
        if (field != YEAR && field != MONTH && field != DAY_OF_MONTH) return super.get(field);
        android.icu.util.Calendar persian = android.icu.util.Calendar.getInstance(PERSIAN);
        persian.setTimeZone(android.icu.util.TimeZone.getTimeZone(getTimeZone().getID()));
        persian.setTimeInMillis(getTimeInMillis());
        return persian.get(field);
    }
}
