package com.ixvetor.core.util;

import java.util.Locale;

/**
 * Counts for display: above 10000 in units of 万 with one decimal ("1.2万"), else as they are.
 */
public class NumberUtil {

    public static String formatNumber(Long number) {
        long n = number == null ? 0 : number;
        if (n > 10000) {
            return String.format(Locale.CHINA, "%.1f万", n / 10000.0);
        }
        return String.valueOf(n);
    }

    public static String formatNumber(Integer number) {
        return formatNumber(number == null ? 0L : number.longValue());
    }

    public static String formatNumber(String number) {
        if (number == null || number.isEmpty()) return "0";
        try {
            return formatNumber(Long.parseLong(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * A read count: as formatNumber, but an empty count reads "0".
     */
    public static String readCount(String count) {
        return formatNumber(count);
    }
}
