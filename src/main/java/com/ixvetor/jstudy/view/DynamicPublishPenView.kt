package com.ixvetor.jstudy.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The pen button that opens the publish screen.
 */
class DynamicPublishPenView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Stops the button's running animation when its screen goes away. */
    fun onDestory() {
        clearAnimation()
    }
}
