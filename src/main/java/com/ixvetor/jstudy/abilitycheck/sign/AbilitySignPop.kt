/*
 * Shows a popup of five AbilitySignWidthView choices for stroke width, set to 1 through 5 dp
 * converted to pixels. Choosing one marks it, unmarks the rest and reports its width to
 * ChooseWidthCallback; tapping the one already chosen reports nothing. The popup is focusable and
 * closes on outside taps.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.ability.AbilitySignWidthView

import kotlinx.android.synthetic.main.pop_ability_sign.view.*

class AbilitySignPop(val context: Context) : PopupWindow(context) {

    interface ChooseWidthCallback {
        fun setSignWidth(width: Float)
    }

    private var mCallback: ChooseWidthCallback? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_ability_sign, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A background drawable is set so that isOutsideTouchable can dismiss the popup on outside
        // taps on older Android versions.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true

        val widthViews = mutableListOf<AbilitySignWidthView>(
            view.aswv_width1,
            view.aswv_width2,
            view.aswv_width3,
            view.aswv_width4,
            view.aswv_width5
        )

        widthViews.forEachIndexed { index, hVw ->
            hVw.setOnClickListener {
                // Here it is the tapped view. setSignWidth is called only when that view was not
                // already chosen, so repeated taps on the same width send no duplicate reports.
                widthViews.forEach { vw ->
                    if (it == vw) {
                        if (!vw.isThisWidth()) {
                            vw.chooseThisWidth(true)
                            mCallback?.setSignWidth(vw.getStrikeWidth())
                        }
                    } else {
                        if (vw.isThisWidth()) {
                            vw.chooseThisWidth(false)
                        }
                    }
                }

            }
            // Index 0 gets dp2px(1) and index 4 gets dp2px(5), so the widths grow in list order.
            hVw.setSignWidth(DisplayUtil.dp2px(context, index.toFloat() + 1))
        }
    }


    fun setChooseWidthListener(listener: ChooseWidthCallback) {
        mCallback = listener
    }
}
