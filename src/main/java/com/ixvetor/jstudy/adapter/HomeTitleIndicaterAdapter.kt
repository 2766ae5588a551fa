package com.ixvetor.jstudy.adapter

import android.content.Context
import android.graphics.Color
import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Title strip with large titles that scale with the page; the selected colour is set by the
 * screen. A click switches the pager once it is set.
 */
class HomeTitleIndicaterAdapter : NormalIndicaterAdapter() {

    init {
        mSelectColor = Color.parseColor("#2A2A2A")
    }

    fun setTitleSelectColor(color: Int) {
        mSelectColor = color
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return (super.getTitleView(context, index) as ScaleTransitionPagerTitleView).apply {
            minScale = 0.8f
            textSize = 20f
        }
    }
}
