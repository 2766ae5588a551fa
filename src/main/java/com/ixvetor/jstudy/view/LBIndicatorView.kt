package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet

/**
 * Page dots under the learn-bar detail images.
 */
class LBIndicatorView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PagerIndicatorView(context, attrs, defStyleAttr)
