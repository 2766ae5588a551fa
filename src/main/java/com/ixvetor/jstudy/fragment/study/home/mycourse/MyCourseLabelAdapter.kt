/*
 * Shows one row of course labels and keeps a single selection in the label data itself. Each bind
 * styles the row's RoundBgTextView from isCheck: green, bold and gray-filled for "1", and black,
 * normal and transparent otherwise. A tap sets every checked item to "2", marks the tapped one
 * "1", reports it through NormalLabelCallback and then redraws all rows.
 */
package com.ixvetor.jstudy.fragment.study.home.mycourse

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.login.LabelBean

/**
 * 我的课程 标签
 */
class MyCourseLabelAdapter(
    val context: Context
) : CommonRvAdapter<LabelBean, MyCourseLabelAdapter.ViewHolder>(context) {

    interface NormalLabelCallback {
        // 普通标签选中改变
        fun normalLabelChoose(data: LabelBean)
    }

    /**
     * Null until setLabelListener is called, and taps made before that still change the selection.
     */
    private var mCallback: NormalLabelCallback? = null
    private val mGreenColor = Color.parseColor("#31B871")
    private val mGrayColor = Color.parseColor("#F7F7F7")
    private val mNormalFace = Typeface.defaultFromStyle(Typeface.NORMAL)
    private val mBoldFace = Typeface.defaultFromStyle(Typeface.BOLD)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            mInflater.inflate(R.layout.item_rv_my_course_label, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LabelBean) {
        // Only the exact string "1" counts as checked, so any other value, including null, is
        // drawn as unselected.
        if (data.isCheck == "1") {
            // 普通标签选中
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
                .setTextColor(mGreenColor)
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
                .setFullStatus(mGrayColor)
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
                .typeface = mBoldFace
        } else {
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
                .setTextColor(Color.BLACK)
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
                .setFullStatus(Color.TRANSPARENT)
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
                .typeface = mNormalFace
        }
        // 绑定标签名
        holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle).text = data.labelName
        // 绑定监听
        holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_dynamic_circle)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // Setting "2" on every checked item first keeps at most one label at "1", even
                    // if the data arrived with several checked.
                    datas.forEach {
                        if (it.isCheck == "1") {
                            it.isCheck = "2"
                        }
                    }
                    data.isCheck = "1"
                    // The callback runs before the redraw and also fires when the label was
                    // already selected. notifyDataSetChanged then rebinds every row so the styles
                    // follow the new flags.
                    mCallback?.normalLabelChoose(data)
                    notifyDataSetChanged()
                }
            })
    }

    /**
     * Has no fields, so bindHolder looks up rtv_dynamic_circle with findViewById on each bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setLabelListener(listener: MyCourseLabelAdapter.NormalLabelCallback) {
        mCallback = listener
    }
}
