/*
 * Tab cell with a text label, a Glide-loaded icon and a message badge shown either as a number or
 * as a dot. Every constructor inflates layout_tab_item into this view, then sets selected to
 * false, which puts the label in its unselected style. Setting text, msgCount or selected updates
 * the child views directly; the text and msgCount backing fields just keep the last value set.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.ixvetor.jstudy.R

import kotlinx.android.synthetic.main.layout_tab_item.view.*

/**
 * 带图标的tab
 */

class TabItemView : FrameLayout {

    // Label colors for the unselected and selected states, applied only by setSelected.
    private val defColor :Int = Color.parseColor("#181818")
    private val selColor : Int = Color.parseColor("#30b871")

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_tab_item, this, true)
        // Goes through the setSelected override, so the label starts in defColor with normal
        // weight.
        isSelected = false
    }

    var text: String? = null
        set(text) {
            field = text
            tabText.text = text
        }

    // defaultImgRes is the error image Glide shows in tabIcon when loading thumImgRes fails.
    fun setTabImage(defaultImgRes : Int, thumImgRes: String? ) {
        Glide.with(context)
            .load(thumImgRes)
            .error(defaultImgRes)
            .into(tabIcon)

    }



    /**
     * 消息数
     */
    var msgCount: Int? = null
        set(msgCount) {
        field = msgCount
        // Null and 0 both hide the count and the dot.
        if (msgCount == null || msgCount == 0) {
            tv_home_msg_count.visibility = View.GONE
            tv_home_msg_dot.visibility = View.GONE
        } else {
            // Any value from 99 up shows "99+", e.g. 150 shows "99+".
            if (msgCount >= 99) {
                tv_home_msg_count.visibility = View.VISIBLE
                tv_home_msg_dot.visibility = View.GONE
                tv_home_msg_count.text = "99+"
            } else if (msgCount < 0) {
                //隐藏消息数，显示小红点
                tv_home_msg_count.text = null
                tv_home_msg_count.visibility = View.GONE
                tv_home_msg_dot.visibility = View.VISIBLE
            } else {
                // Counts from 1 to 98 show the exact number, e.g. 5 shows "5".
                tv_home_msg_count.visibility = View.VISIBLE
                tv_home_msg_dot.visibility = View.GONE
                tv_home_msg_count.text = "$msgCount"
            }
        }
        }

    // Selected tabs get selColor and bold text, unselected ones defColor and normal text; the
    // badge views are not touched.
    override fun setSelected(selected: Boolean) {
        if (selected) {
            tabText.setTextColor(selColor)
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            tabText.setTextColor(defColor)
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

}
