package com.zy.growtree.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zy.growtree.R
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeFriendHomeInfo

/**
 * The power ball over a tree: it shows the growth energy waiting to be collected (collectGrowthValue) and is
 * hidden when there is none. The home screens handle its taps.
 */
class TreePowerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    /** energy handed out on the first visit, before the server counts any */
    private val mFirstValue = 200

    private val mValueView = TextView(context)

    init {
        setBackgroundResource(R.mipmap.tree_ic_power)
        mValueView.id = generateViewId()
        mValueView.gravity = Gravity.CENTER
        mValueView.setTextColor(Color.WHITE)
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.topToTop = LayoutParams.PARENT_ID
        params.bottomToBottom = LayoutParams.PARENT_ID
        params.startToStart = LayoutParams.PARENT_ID
        params.endToEnd = LayoutParams.PARENT_ID
        addView(mValueView, params)
    }

    fun initDate(info: TreeHomeInfo?) {
        val value = info?.collectGrowthValue ?: 0
        mValueView.text = "${value}g"
        visibility = if (value > 0) VISIBLE else GONE
    }

    /**
     * After taking a friend's energy the ball shows what is left of it.
     */
    fun stealPowerSuccess(info: TreeFriendHomeInfo) {
        initDate(info)
    }

    /**
     * The first visit's ball holds the fixed first energy.
     */
    fun firstInTree() {
        mValueView.text = "${mFirstValue}g"
    }

    fun destory() {
        animate().cancel()
        clearAnimation()
    }
}
