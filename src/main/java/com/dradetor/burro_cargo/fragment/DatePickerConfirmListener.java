/*
 * On confirming the date dialog, copies the picked day into AddCargoFragment's sendTimeView: the
 * text is the formatted date and the tag holds the epoch milliseconds.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.dradetor.burroframework.utils.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    final AddCargoFragment fragment;
    private final DatePicker datePicker;

    DatePickerConfirmListener(AddCargoFragment fragment, DatePicker datePicker) {
        this.fragment = fragment;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        // The calendar is fixed to GMT+08:00 and keeps the current time of day, since set(year,
        // month, day) leaves hour, minute and second unchanged.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.set(year, month, day);

        // DatePicker months start at 0, so 1 is added for display; e.g. a picked March gives month
        // 2 and is formatted as 3.
        String date = DateUtils.formatDate(year, month + 1, day);

        this.fragment.sendTimeView.setText(date);
        this.fragment.sendTimeView.setTag(calendar.getTimeInMillis());
    }
}
