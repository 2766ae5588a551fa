package com.ixvetor.jstudy.view.postbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * One half of the agree/oppose bar of an answer (widget_postbar_goodup). Before voting each half
 * shows its own count; after voting the left half alone shows the choice made and its count.
 */
class PostBarGoodView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
    }

    /**
     * @param assessed whether the user has voted
     * @param isGood before voting: this is the agree half; after voting: the user agreed
     */
    fun setGoodup(assessed: Boolean, isGood: Boolean, agreeCount: Int, opposeCount: Int) {
        val count = if (isGood) agreeCount else opposeCount
        val label = if (isGood) "赞同" else "反对"
        text = if (assessed) "已$label $count" else "$label $count"
        setTextColor(if (assessed) Color.WHITE else Color.parseColor("#30B871"))
    }
}
