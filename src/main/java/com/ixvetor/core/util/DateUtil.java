/*
 * Formats server times in "yyyy-MM-dd HH:mm:ss" for display by parsing them with one
 * SimpleDateFormat and printing them with another, using Locale.CHINA and the default time zone.
 * Every call builds fresh formatters, so no SimpleDateFormat instance is shared between callers.
 * formatIMDate instead picks a chat-style form by comparing the parsed time with the current
 * calendar year and day.
 */
package com.ixvetor.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" times for display. Null stays null; a time that does
 * not parse is returned as it is.
 */
public class DateUtil {
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * A ParseException returns the input unchanged, so garbage text is shown as it is.
     * parse(String) reads only a leading match, so trailing extra text still formats.
     */
    public static String formatDate(String time, SimpleDateFormat from, SimpleDateFormat to) {
        if (time == null) return null;
        try {
            return to.format(from.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    private static String format(String time, String pattern) {
        return formatDate(time, new SimpleDateFormat(SERVER, Locale.CHINA), new SimpleDateFormat(pattern, Locale.CHINA));
    }

    /** 2020-05-06 */
    public static String formatOnlyDate(String time) {
        // For example, "2020-05-06 14:05:33" becomes "2020-05-06".
        return format(time, "yyyy-MM-dd");
    }

    /** The day alone, 2020-05-06, for grouping by day. */
    public static String formatOnlyDateWithOutClolck(String time) {
        // Gives the same result as formatOnlyDate.
        return format(time, "yyyy-MM-dd");
    }

    /** 2020.05.06 */
    public static String formatDotDate(String time) {
        return format(time, "yyyy.MM.dd");
    }

    /** 14:05 */
    public static String formatClockDate(String time) {
        // For example, "2020-05-06 14:05:33" becomes "14:05".
        return format(time, "HH:mm");
    }

    /**
     * Chat style: today "14:05", yesterday "昨天 14:05", this year "05-06 14:05", else "2019-05-06 14:05".
     */
    public static String formatIMDate(String time) {
        if (time == null) return null;
        Date date;
        try {
            date = new SimpleDateFormat(SERVER, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // A different calendar year always gives the full form. Dec 31 seen on Jan 1 therefore
        // shows the full date, not yesterday.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }
        // Day-of-year difference within one year: viewed on day 60, a time on day 59 gives 1 and
        // is shown as yesterday. A future time gives a negative value and falls through to "MM-dd
        // HH:mm".
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) return clock;
        if (days == 1) return "昨天 " + clock;
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }

    public static String getNowDate() {
        return new SimpleDateFormat(SERVER, Locale.CHINA).format(new Date());
    }

    /** month 1..12 */
    public static String getEnglishMonth(int month) {
        // Any month outside 1..12 gives an empty string; getEnglishMonth(5) returns "May".
        if (month < 1 || month > 12) return "";
        return MONTHS[month - 1];
    }
}
