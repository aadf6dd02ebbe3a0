package com.bigkoo.pickerview;

import android.content.Context;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the picker library (com.bigkoo.pickerview): a date-time picker dialog with year,
 * month, day, hour and minute wheels. The years run from startYear to endYear, given to the
 * constructor and again (overriding) to setTime.
 */
public class TimePickerView extends BasePickerView {
    /**
     * Only ALL is defined here; the library's Type also has other values, such as YEAR_MONTH_DAY
     * and HOURS_MINS.
     */
    public enum Type {
        ALL
    }

    private final WheelView year, month, day, hour, minute;
    private int startYear;
    private OnTimeSelectListener listener;

    /**
     * The type argument is ignored, so all five wheels are always shown; the library uses the type
     * to choose which wheels appear.
     */
    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        super(context);
        year = addWheel();
        month = addWheel();
        day = addWheel();
        hour = addWheel();
        minute = addWheel();
        month.setAdapter(items(1, 12, "月"));
        hour.setAdapter(items(0, 23, "时"));
        minute.setAdapter(items(0, 59, "分"));
        OnItemSelectedListener days = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        year.setOnItemSelectedListener(days);
        month.setOnItemSelectedListener(days);
        setTime(new Date(), startYear, endYear);
    }

    private static ArrayWheelAdapter<String> items(int from, int to, String unit) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return new ArrayWheelAdapter<String>(list);
    }

    /** Keeps the day, or the month's last day when it is shorter. */
    private void updateDays() {
        int d = day.getCurrentItem();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setAdapter(items(1, max, "日"));
        day.setCurrentItem(Math.min(d, max - 1));
    }

    /** Shows date; a year outside the range shows the nearest end. */
    public void setTime(Date date, int startYear, int endYear) {
        this.startYear = startYear;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year.setAdapter(items(startYear, endYear, "年"));
        year.setCurrentItem(Math.max(0, Math.min(c.get(Calendar.YEAR), endYear) - startYear));
        month.setCurrentItem(c.get(Calendar.MONTH));
        day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        updateDays();
        hour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(c.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        year.setCyclic(cyclic);
        month.setCyclic(cyclic);
        day.setCyclic(cyclic);
        hour.setCyclic(cyclic);
        minute.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onSubmit() {
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(startYear + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
                    hour.getCurrentItem(), minute.getCurrentItem());
            listener.onTimeSelect(c.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
