/*
 * Three linked scrolling pickers: a day out of five days starting today, a start time and an end
 * time. On inflation it reads the current hour in GMT+08:00 and cuts both time lists so they begin
 * at a minimum index worked out from that hour. Picking a later day brings back the full time
 * lists once. Picking the first day again cuts them again and fires onDateReset. The start and end
 * pickers move each other to keep the end index at or after the start index, and each finished
 * selection reports the three current texts to an OnDateSelectListener.
 */
package com.dradetor.burro_cargo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradetor.burro_cargo.R;
import com.dradetor.framework.constant.TimeOptions;
import com.dradetor.framework.utils.DateUtils;
import com.external.yh.picker.ScrollerNumberPicker;

import java.util.Calendar;
import java.util.TimeZone;

public class CargoDatePicker extends LinearLayout {
    private static final int DAY_COUNT = 7;

    private Context context;

    private ScrollerNumberPicker dayPicker;
    private ScrollerNumberPicker startTimePicker;
    private ScrollerNumberPicker endTimePicker;

    private String[] dayOptions;
    private String[] startTimeOptions;
    private String[] endTimeOptions;

    private OnDateSelectListener dateSelectListener;

    private int dayIndex = 0;
    private int startTimeIndex = 0;
    // 不能低于当前时间
    private int minStartTimeIndex = 0;
    private int endTimeIndex = 0;

    private String selectedDay;
    private String selectedStartTime;
    private String selectedEndTime;

    private String currentDay;
    private String currentStartTime;

    private String pendingDay;


    public CargoDatePicker(Context context) {
        super(context);
        this.context = context;
        initDayOptions();
    }

    public CargoDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDayOptions();
    }

    /**
     * Builds five days in a row starting from now, stepping 24 hours (86,400,000 ms) each time.
     * The time lists start out uncut.
     */
    private void initDayOptions() {
        long time = System.currentTimeMillis();

        dayOptions = new String[5];
        for (int i = 0; i < dayOptions.length; i++) {
            dayOptions[i] = DateUtils.formatDay(context, time);
            time += 24 * 60 * 60 * 1000;
        }

        startTimeOptions = TimeOptions.START_TIMES;
        endTimeOptions = TimeOptions.END_TIMES;
    }

    /**
     * Cuts both lists by the same minStartTimeIndex, so a given index is the same row in both
     * pickers, which the start and end listeners depend on. Setting endOptionsDefault lets the
     * next move to a later day bring back the full lists.
     */
    private void resetTimeOptions() {
        String[] from = new String[TimeOptions.START_TIMES.length - minStartTimeIndex];
        System.arraycopy(TimeOptions.START_TIMES, minStartTimeIndex, from, 0, from.length);
        startTimePicker.setData(from);
        startTimePicker.setDefault(0);
        startTimePicker.postInvalidate();

        String[] to = new String[TimeOptions.END_TIMES.length - minStartTimeIndex];
        System.arraycopy(TimeOptions.END_TIMES, minStartTimeIndex, to, 0, to.length);
        endTimePicker.setData(to);
        endTimePicker.setDefault(0);
        endTimePicker.postInvalidate();

        endOptionsDefault = true;
    }

    private boolean endOptionsDefault = true;

    private int getMinStartTimeIndex() {
        if (dayIndex != 0) {
            minStartTimeIndex = -1;
        }

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);

        if (currentHour < 21) {
            currentHour += 2;
            minStartTimeIndex = (currentHour + 1) * 2;
            if (currentMinute <= 30) {
                minStartTimeIndex = minStartTimeIndex - 1;
            }
        } else {
            minStartTimeIndex = TimeOptions.START_TIMES.length - 1;
        }

        return minStartTimeIndex;
    }

    /**
     * Each array replaces its picker's data only when it is not empty and only after inflation has
     * made the picker. Its first entry becomes the selection.
     */
    public void setPickerData(String[] day,String[] time_start,String[] time_end) {
        if (dayPicker != null && day != null && day.length > 0) {
            dayPicker.setData(day);
            dayPicker.setDefault(0);
            this.dayOptions = day;
            selectedDay = day[0];
        }
        if (startTimePicker != null && time_start != null && time_start.length > 0) {
            startTimePicker.setData(time_start);
            startTimePicker.setDefault(0);
            this.startTimeOptions = time_start;
            selectedStartTime = time_start[0];
        }
        if (endTimePicker != null && time_end != null && time_end.length > 0) {
            endTimePicker.setData(time_end);
            endTimePicker.setDefault(0);
            this.endTimeOptions = time_end;
            selectedEndTime = time_end[0];
        }
    }

    /**
     * Reads straight from the picker, so these getters work only after onFinishInflate.
     */
    public String getDay(){
        return dayPicker.getSelectedText();
    }
    public String getEndTime(){
        return endTimePicker.getSelectedText();
    }
    public String getStartTime(){
        return startTimePicker.getSelectedText();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(context).inflate(R.layout.date_picker, this);
        dayPicker = (ScrollerNumberPicker) findViewById(R.id.picke_year);
        startTimePicker = (ScrollerNumberPicker) findViewById(R.id.picke_month);
        endTimePicker = (ScrollerNumberPicker) findViewById(R.id.picke_day);


        dayPicker.setData(dayOptions);
        dayPicker.setDefault(0);
        startTimePicker.setData(startTimeOptions);

        endTimePicker.setData(endTimeOptions);

        // The minimum index rises by two for each hour. At 14:10 the hour becomes 16, (16+1)*2
        // gives 34, and minutes of 30 or less lower it to 33. At 14:45 it stays 34. From 21:00 on,
        // only the last entry is left.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        if (currentHour < 21) {
            currentHour += 2;
            minStartTimeIndex = (currentHour + 1) * 2;

            if (currentHour == 23) {
                dayPicker.setDefault(1);
                startTimePicker.setDefault(34);
                endTimePicker.setDefault(34);
                minStartTimeIndex = -1;
            } else {
                if (currentMinute > 30) {
                    startTimePicker.setDefault(minStartTimeIndex);
                    endTimePicker.setDefault(minStartTimeIndex);
                } else {
                    startTimePicker.setDefault(minStartTimeIndex - 1);
                    endTimePicker.setDefault(minStartTimeIndex - 1);
                    minStartTimeIndex = minStartTimeIndex - 1;
                }
            }
        } else {
            startTimePicker.setDefault(TimeOptions.START_TIMES.length - 1);
            endTimePicker.setDefault(TimeOptions.END_TIMES.length - 1);
            minStartTimeIndex = TimeOptions.START_TIMES.length - 1;
        }

        // Fills both pickers with the rest of each list starting at minStartTimeIndex and selects
        // the first entry that remains.
        if (minStartTimeIndex >= 0) {
            String[] from = new String[TimeOptions.START_TIMES.length - minStartTimeIndex];
            System.arraycopy(TimeOptions.START_TIMES, minStartTimeIndex, from, 0, from.length);
            startTimePicker.setData(from);
            startTimePicker.setDefault(0);

            String[] to = new String[TimeOptions.END_TIMES.length - minStartTimeIndex];
            System.arraycopy(TimeOptions.END_TIMES, minStartTimeIndex, to, 0, to.length);
            endTimePicker.setData(to);
            endTimePicker.setDefault(0);
        }

        // Records the selection as it stands after cutting.
        currentDay = selectedDay = dayPicker.getSelectedText();
        currentStartTime = selectedStartTime = startTimePicker.getSelectedText();
        currentDay = selectedEndTime = endTimePicker.getSelectedText();

        dayPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (!TextUtils.isEmpty(text)) {
                    // Going back to the first day from another day cuts the times to today's
                    // minimum again and fires onDateReset.
                    if (id == 0 && dayIndex != id) {
                        // 当前时间后
                        resetTimeOptions();
                        if (dateSelectListener != null) {
                            dateSelectListener.onDateReset();
                        }
                    }

                    // Only the first move to a later day after a cut brings back the full lists,
                    // selecting index 34. Later moves between later days keep the current times
                    // until resetTimeOptions sets endOptionsDefault again.
                    if (id != 0 && endOptionsDefault) {
                        endOptionsDefault = false;

                        startTimePicker.setData(TimeOptions.START_TIMES);
                        startTimePicker.setDefault(34);
                        startTimePicker.postInvalidate();

                        endTimePicker.setData(TimeOptions.END_TIMES);
                        endTimePicker.setDefault(34);
                        endTimePicker.postInvalidate();
                    }
                    dayIndex = id;
                    selectedDay = text;
                    notifyDateSelected();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }


        });
        startTimePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (!TextUtils.isEmpty(text)) {
                    if (startTimeIndex != id) {

                        // Moving the start past the end's index pulls the end picker to the same
                        // index. Comparing indexes works because both lists were cut by the same
                        // amount.
                        int selected = endTimePicker.getSelected();
                        if (id > selected) {
                            endTimePicker.setDefault(id);
                            endTimePicker.postInvalidate();
                        }
                        startTimeIndex = id;
                    }
                    selectedStartTime = text;
                    notifyDateSelected();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }

        });

        endTimePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                if (!TextUtils.isEmpty(text)) {
                    if (endTimeIndex != id) {

                        int selected = startTimePicker.getSelected();
                        // An end chosen before the start snaps back to the start's index.
                        if (id < selected) {
                            endTimePicker.setDefault(selected);
                            endTimePicker.postInvalidate();
                        }
                        endTimeIndex = id;
                    }
                    selectedEndTime = text;
                    notifyDateSelected();
                }
            }

            @Override
            public void selecting(int id, String text) {
            }

        });


    }

    /**
     * Reads the three texts from the pickers, not from the selected* fields, so a snap made just
     * before is included.
     */
    private void notifyDateSelected() {
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(getDay(), getStartTime(), getEndTime());
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    /**
     * onDateSelected fires after each finished scroll on any picker. onDateReset fires when the
     * day goes back to the first option from another one.
     */
    public interface OnDateSelectListener {
        public void onDateSelected(String day, String startTime, String endTime);

        public void onDateReset();
    }
}
