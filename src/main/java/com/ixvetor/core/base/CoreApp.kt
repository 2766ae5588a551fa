/*
 * Application base that keeps itself in a static context when it is created, and reads the system
 * status bar height through that context.
 */
package com.ixvetor.core.base

import android.app.Application
import android.content.Context

open class CoreApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }


    companion object {
        /**
         * This is set only in onCreate, so reading it before the Application exists throws an
         * uninitialized-property exception.
         */
        lateinit var appContext: Context

        /**
         * 状态栏高度
         * @param useDp true 时返回按 scaledDensity 换算后的值
         */
        fun statusBarHeight(useDp: Boolean = false): Int {
            var statusBarHeight = 0
            val resourceId = appContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                if (!useDp) {
                    statusBarHeight = appContext.resources.getDimensionPixelSize(resourceId)

                } else {
                    val px = appContext.resources.getDimensionPixelSize(resourceId)
                    // Divides by scaledDensity and truncates, so 72 px at 3.0 gives 24. A missing
                    // resource leaves the result at 0.
                    statusBarHeight = (px / appContext.resources.displayMetrics.scaledDensity).toInt()

                }
            }

            return statusBarHeight
        }
    }

}
