package com.zy.feedback.util;

import java.util.Calendar;

/**
 * Whether now lies in a period of the day.
 */
public class TimeInThisUtil {

    /**
     * True when the current time of day is from beginHour:beginMin up to endHour:endMin, both included.
     * A period whose end is before its begin runs over midnight (e.g. 22:00-06:00).
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        Calendar now = Calendar.getInstance();
        return isInTimeScope(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE),
                beginHour * 60 + beginMin, endHour * 60 + endMin);
    }

    static boolean isInTimeScope(int minuteOfDay, int begin, int end) {
        if (begin <= end) {
            return minuteOfDay >= begin && minuteOfDay <= end;
        }
        return minuteOfDay >= begin || minuteOfDay <= end;
    }
}
