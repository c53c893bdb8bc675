// Stand-in for the Jalali fork of materialdatetimepicker's DatePickerDialog: year, month and day pickers in the
// Gregorian or the Jalali calendar (ICU), OK calls the listener with a 0-based month.
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.wdullaer.materialdatetimepicker.JalaliCalendar;

public class DatePickerDialog extends DialogFragment {
    public enum Type { GREGORIAN, JALALI }

    /**
     * Only VERSION_1 exists here; the library also has VERSION_2.
     */
    public enum Version { VERSION_1 }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private Type type;
    private OnDateSetListener listener;
    private int year, month, day;
    private Typeface font;
    private boolean vibrate, yearFirst;
    private Version version = Version.VERSION_1;

    public static DatePickerDialog newInstance(Type type, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog d = new DatePickerDialog();
        d.type = type;
        d.listener = listener;
        d.year = year;
        d.month = monthOfYear;
        d.day = dayOfMonth;
        return d;
    }

    public void setFont(Typeface font) { this.font = font; }

    public void vibrate(boolean vibrate) { this.vibrate = vibrate; }

    public void showYearPickerFirst(boolean yearFirst) { this.yearFirst = yearFirst; }

    public Version getVersion() { return version; }

    public void setVersion(Version version) { this.version = version; }

    /**
     * Wheel pickers in a plain AlertDialog replace the library's month-grid calendar and year
     * list; the stored version changes nothing in this layout.
     */
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        ULocale locale = type == Type.JALALI ? JalaliCalendar.PERSIAN : ULocale.forLocale(java.util.Locale.getDefault()).setKeywordValue("calendar", "gregorian");
        Calendar cal = Calendar.getInstance(locale);
        NumberPicker years = new NumberPicker(getContext()), months = new NumberPicker(getContext()), days = new NumberPicker(getContext());
        TextView header = new TextView(getContext());
        header.setTypeface(font);
        header.setTextSize(20);
        header.setGravity(Gravity.CENTER);
        years.setMinValue(year - 100);
        years.setMaxValue(year + 100);
        months.setMinValue(0);
        months.setMaxValue(11);
        months.setDisplayedValues(new DateFormatSymbols(cal, locale).getMonths());
        days.setMinValue(1);
        years.setValue(year);
        months.setValue(month);
        NumberPicker.OnValueChangeListener update = (picker, oldValue, newValue) -> {
            cal.clear();
            cal.set(years.getValue(), months.getValue(), 1);
            days.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            header.setText(years.getValue() + "/" + (months.getValue() + 1) + "/" + days.getValue());
            if (vibrate && picker != null) picker.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        };
        update.onValueChange(null, 0, 0);
        days.setValue(day);
        update.onValueChange(null, 0, 0);
        years.setOnValueChangedListener(update);
        months.setOnValueChangedListener(update);
        days.setOnValueChangedListener(update);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        for (NumberPicker p : yearFirst ? new NumberPicker[] {years, months, days} : new NumberPicker[] {days, months, years}) row.addView(p);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(header);
        content.addView(row);
        return new AlertDialog.Builder(getContext()).setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onDateSet(this, years.getValue(), months.getValue(), days.getValue()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
