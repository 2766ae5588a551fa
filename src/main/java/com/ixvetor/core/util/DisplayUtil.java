/*
 * Converts dp to pixels and reads the screen width from the context's display metrics.
 */
package com.ixvetor.core.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * No rounding is applied; 10dp at density 2.75 returns 27.5.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
