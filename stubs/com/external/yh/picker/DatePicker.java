// Stand-in for the yh picker library's date wheel com.external.yh.picker.DatePicker: three
// ScrollerNumberPicker columns for year (this year and the 30 after it), month and day (the days
// of the chosen month), and its listener OnDatePickListener, told the three column texts picked
// (or that the choice was cleared) by the Picker that shows it.
package com.external.yh.picker;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends LinearLayout {

    private static final int YEARS = 31;

    private final ScrollerNumberPicker yearPicker;
    private final ScrollerNumberPicker monthPicker;
    private final ScrollerNumberPicker dayPicker;
    private final int firstYear;

    DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int height = Math.round(150 * context.getResources().getDisplayMetrics().density);
        yearPicker = new ScrollerNumberPicker(context, null);
        monthPicker = new ScrollerNumberPicker(context, null);
        dayPicker = new ScrollerNumberPicker(context, null);
        addView(yearPicker, new LayoutParams(0, height, 1f));
        addView(monthPicker, new LayoutParams(0, height, 1f));
        addView(dayPicker, new LayoutParams(0, height, 1f));

        Calendar today = Calendar.getInstance();
        firstYear = today.get(Calendar.YEAR);
        String[] years = new String[YEARS];
        for (int i = 0; i < YEARS; i++) {
            years[i] = (firstYear + i) + "年";
        }
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.format(Locale.CHINA, "%02d月", i + 1);
        }
        yearPicker.setData(years);
        monthPicker.setData(months);
        monthPicker.setDefault(today.get(Calendar.MONTH));
        updateDays();
        dayPicker.setDefault(today.get(Calendar.DAY_OF_MONTH) - 1);

        ScrollerNumberPicker.OnSelectListener monthChange = new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                updateDays();
            }

            @Override
            public void selecting(int id, String text) {
            }
        };
        yearPicker.setOnSelectListener(monthChange);
        monthPicker.setOnSelectListener(monthChange);
    }

    /** Offers the days of the chosen month, keeping the chosen day where it still exists. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(firstYear + yearPicker.getSelected(), monthPicker.getSelected(), 1);
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] days = new String[count];
        for (int i = 0; i < count; i++) {
            days[i] = String.format(Locale.CHINA, "%02d日", i + 1);
        }
        dayPicker.setData(days);
    }

    String yearText() {
        return yearPicker.getSelectedText();
    }

    String monthText() {
        return monthPicker.getSelectedText();
    }

    String dayText() {
        return dayPicker.getSelectedText();
    }

    public interface OnDatePickListener {
        /** The date picked, as the texts of its three columns (year, month, day). */
        void onValiditySelected(String year, String month, String day);

        /** The choice was cleared. */
        void onValidityCleared();
    }
}
