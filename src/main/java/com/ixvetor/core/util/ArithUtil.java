package com.ixvetor.core.util;

import java.math.BigDecimal;

/**
 * Exact decimal sums of prices (numbers or numeric strings; null or empty counts as 0).
 */
public class ArithUtil {

    private static BigDecimal of(Object value) {
        if (value == null) return BigDecimal.ZERO;
        String text = value.toString().trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    public static double add(Object v1, Object v2) {
        return of(v1).add(of(v2)).doubleValue();
    }

    public static double sub(Object v1, Object v2) {
        return of(v1).subtract(of(v2)).doubleValue();
    }
}
