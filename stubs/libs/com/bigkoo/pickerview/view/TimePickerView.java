// Stand-in for Android-PickerView 4.x TimePickerView: wheels for the year, month, day, hour, minute and
// second the type shows, kept inside the range; returnData() hands the date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final WheelView[] wheels = new WheelView[6];
    /** year, month (1-12), day, hour, minute, second */
    private final int[] values = new int[6];
    private final int[] start = new int[6];
    private final int[] end = new int[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar startDate = options.startDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar endDate = options.endDate;
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        fields(startDate, start);
        fields(endDate, end);
        fields(options.date != null ? options.date : Calendar.getInstance(), values);
        for (int i = 0; i < 6; i++) {
            final int column = i;
            WheelView wheel = addWheel(i);
            wheel.setLabel(options.labels[i]);
            wheel.setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(index -> {
                values[column] = ((RangeAdapter) wheels[column].getAdapter()).getItem(index);
                update();
            });
            wheels[i] = wheel;
        }
        update();
    }

    public void returnData() {
        if (mPickerOptions.timeSelectListener == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), clickView());
    }

    private static void fields(Calendar c, int[] into) {
        into[0] = c.get(Calendar.YEAR);
        into[1] = c.get(Calendar.MONTH) + 1;
        into[2] = c.get(Calendar.DAY_OF_MONTH);
        into[3] = c.get(Calendar.HOUR_OF_DAY);
        into[4] = c.get(Calendar.MINUTE);
        into[5] = c.get(Calendar.SECOND);
    }

    /** Limits each field by the range, given the fields before it, and shows it on its wheel. */
    private void update() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? start[0] : i == 1 || i == 2 ? 1 : 0;
            int max = i == 0 ? end[0] : i == 2 ? daysInMonth(values[0], values[1]) : maxOf(i);
            if (i > 0 && atStart) min = Math.max(min, start[i]);
            if (i > 0 && atEnd) max = Math.min(max, end[i]);
            values[i] = Math.max(min, Math.min(values[i], max));
            wheels[i].setAdapter(new RangeAdapter(min, max));
            wheels[i].setCurrentItem(values[i] - min);
            atStart &= values[i] == start[i];
            atEnd &= values[i] == end[i];
        }
    }

    private static int maxOf(int field) {
        switch (field) {
            case 1: return 12;
            case 3: return 23;
            default: return 59;
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static class RangeAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        RangeAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            return o - min;
        }
    }
}
