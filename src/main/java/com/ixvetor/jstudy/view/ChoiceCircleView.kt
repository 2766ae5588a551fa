/*
 * A rounded text chip that shows either a gray prompt with a trailing arrow or a highlighted
 * chosen topic name. The three icons are loaded and sized once in initView, which every
 * constructor calls. showCircleTextStatus then swaps the text, text color, compound drawables and
 * background between the two states, and the view starts in the prompt state.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.ixvetor.jstudy.R

class ChoiceCircleView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * 显示的左边灰色图标
     */
    private var mLeftGrayDrawable: Drawable? = null
    /**
     * 显示的左边黄色图标
     */
    private var mLeftLightDrawable: Drawable? = null
    /**
     * 右边的箭头符号
     */
    private var mRightDrawable: Drawable? = null


    private fun initView(context: Context) {
        mLeftGrayDrawable = context.resources.getDrawable(R.mipmap.icon_circle)
        mLeftLightDrawable = context.resources.getDrawable(R.mipmap.icon_circle_yelloy)
        mRightDrawable = context.resources.getDrawable(R.mipmap.icon_more)

        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is given
        // bounds at its minimum size, with 0 as the fallback when a drawable is missing.
        mLeftGrayDrawable?.setBounds(0, 0, mLeftGrayDrawable?.minimumWidth ?: 0, mLeftGrayDrawable?.minimumHeight ?: 0)
        mLeftLightDrawable?.setBounds(0, 0, mLeftLightDrawable?.minimumWidth ?: 0, mLeftLightDrawable?.minimumHeight
                ?: 0)
        mRightDrawable?.setBounds(0, 0, mRightDrawable?.minimumWidth ?: 0, mRightDrawable?.minimumHeight ?: 0)
        // The padding is 10dp at the sides and 7dp at top and bottom, and the same 10dp separates
        // the icons from the text; at density 3.0 these become 30px and 21px.
        val padding = dpToPx(context, 10F)
        val paddingTopBottom = dpToPx(context, 7F)
        setPadding(padding, paddingTopBottom, padding, paddingTopBottom)
        compoundDrawablePadding = padding
        textSize = 12f
        showCircleTextStatus(null, null)
    }

    /**
     * A null circleId selects the prompt state whatever circleName holds; any non-null id shows
     * circleName with only the yellow left icon and no arrow.
     */
    fun showCircleTextStatus(circleId: String?, circleName: String?) {
        if (circleId == null) {
            text = "请选择感兴趣的话题"
            setTextColor(Color.parseColor("#757575"))
            setCompoundDrawables(mLeftGrayDrawable, null, mRightDrawable, null)
            setBackgroundResource(R.drawable.bg_ad_30)
        } else {
            text = circleName
            setTextColor(Color.parseColor("#F5AB5D"))
            setCompoundDrawables(mLeftLightDrawable, null, null, null)
            setBackgroundResource(R.drawable.bg_greeen_30)
        }
    }

    private fun dpToPx(context: Context, dp: Float): Int {
        // applyDimension multiplies by the screen density and toInt truncates, so 7dp at density
        // 2.625 is 18.375, which becomes 18px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.resources.displayMetrics).toInt()
    }
}
