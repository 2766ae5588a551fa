/*
 * Reads screen metrics from an Android Context and converts sizes between pixels,
 * density-independent pixels and scaled pixels. Width and height come from the window manager's
 * default display, while the conversions read the resources' display metrics; each function stands
 * alone and keeps no state.
 */
package com.ixvetor.jstudy.util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

object DisplayUtil {

    fun getDisplayM(context: Context): DisplayMetrics {
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics
    }

    fun getDisplayWidth(context: Context): Int {
        return getDisplayM(context).widthPixels
    }

    fun getDisplayHeight(context: Context): Int {
        return getDisplayM(context).heightPixels
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 11dp at
     * density 1.5 is 16.5, plus 0.5 gives 17.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * scaledDensity also carries the user's font-size setting, so sp results follow it while dip
     * results do not.
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * 获取状态栏高度 - 取不到时按 24dp 计算
     */
    fun statusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusHeight = resources.getDimensionPixelSize(resourceId)
        // A size of 0 means the platform dimension gave nothing, so the fallback is converted to
        // pixels with the current metrics.
        if (statusHeight == 0) {
            statusHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f,
                resources.displayMetrics).toInt()
        }
        return statusHeight
    }
}
