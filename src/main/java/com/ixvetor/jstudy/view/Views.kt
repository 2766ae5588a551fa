package com.ixvetor.jstudy.view

import android.content.Context
import android.util.TypedValue
import android.view.View

/**
 * View helpers shared by the screens.
 */
object Views {

    /**
     * Gives a status-bar placeholder view the height of the system status bar.
     */
    @JvmStatic
    fun statusBar(view: View) {
        val resources = view.context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        val params = view.layoutParams
        if (params != null) {
            params.height = height
            view.layoutParams = params
        }
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())
}
