/*
 * Header layout for the long-picture page, showing a news title and creation time. The layout is
 * inflated on construction and filled in later by initTitleData.
 */
package com.ixvetor.jstudy.activity.study.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvetor.jstudy.R

class NewsLongPicHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as the root attaches the header layout directly inside the
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.widget_news_long_pic_header,this)
    }

    @SuppressLint("SetTextI18n")
    fun initTitleData(title:String?,createTime:String?){
        // The safe calls skip a text view that is not in the inflated layout, and a null title or
        // time sets null text.
        this.findViewById<TextView>(R.id.tv_news_title)?.text = title
        this.findViewById<TextView>(R.id.tv_news_create_time)?.text = createTime
    }
}
