/*
 * A header above the post list that inflates its own layout into itself and shows one circle's
 * cover, name, synopsis and item count. initCircleDesc ignores a null circle, so the views keep
 * their previous values.
 */
package com.ixvetor.jstudy.dynamic.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle

class DynamicListHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_list_header, this)
    }

    fun initCircleDesc(circle: Circle?, index : Int) {//index 0 动态 其他 问答
        if (circle != null) {
            ImageLoaderUtil.loadRoundCourseCover(context, circle.circleCover, findViewById<ImageView>(R.id.iv_dy_header))
            findViewById<TextView>(R.id.tv_dy_cir_name)?.text = circle.circleName
            findViewById<TextView>(R.id.tv_dy_cir_desc)?.text = circle.circleSynopsis
            // Example: a null societyCount with index 0 gives "共0条动态", and any other index gives
            // "共0条问答".
            findViewById<TextView>(R.id.tv_dy_cir_count)?.text = "共${circle.societyCount?:"0"}条${if(index == 0) "动态" else "问答"}"
        }
    }
}
