package com.zy.mentor.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.zy.mentor.R

/**
 * A one-line tip under the title bar's menu icon telling that more functions are there; a tap
 * anywhere closes it.
 */
class PrenTipsPop(context: Context) : PopupWindow(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.men_pop_pren_tips, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        view.setOnClickListener { dismiss() }
    }

    fun showPop(anchor: View) {
        if (!isShowing) showAsDropDown(anchor)
    }
}
