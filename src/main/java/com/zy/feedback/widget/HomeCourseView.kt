package com.zy.feedback.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A course block of the home page; the home fragment imports it but shows its courses otherwise.
 */
class HomeCourseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs)
