/*
 * Shows the third level of the exercise tree as the nested list inside each ExerciseAdapter2 row,
 * but it never expands inline. A row with a sortExamList gets a down arrow, and clicking it posts
 * the item on the "exercise_expand_dialog" LiveEventBus channel so that whoever observes that
 * channel can show the deeper level. The paper button posts on "exercise_exam" like the other
 * levels. The holder keeps no state, so all view setup happens in bindHolder.
 */
package com.ixvetor.jstudy.adapter.exercise

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.TryExam
import kotlinx.android.synthetic.main.item_rv_exercise_item3.view.*

/**
 * 练习第三层 adapter
 */
class ExerciseAdapter3(val context: Context) : CommonRvAdapter<TryExam, ExerciseAdapter3.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_exercise_item3, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TryExam) {
        with(holder.itemView) {

            // 是否有试题
            if (data.paperIds.isNullOrEmpty()) {
                // As in level two, a null or empty paperIds hides the button.
                tv_exer_item_exer.visibility = View.INVISIBLE
            } else {
                tv_exer_item_exer.visibility = View.VISIBLE

            }

            // 展开 设置图标
            if (!data.sortExamList.isNullOrEmpty()) {
                // isExpand is not read at this level, so the icon depends only on whether children
                // exist.
                ImageLoaderUtil.loadImage(
                    this@ExerciseAdapter3.context,
                    R.drawable.icon_exercise_item3_down, iv_exer_item2_stat)
            }else{
                //  无下级
                ImageLoaderUtil.loadImage(
                    this@ExerciseAdapter3.context,
                    0, iv_exer_item2_stat)
            }


            tv_exer_item2_title.text = data.paperName


            // 查看第四层事件
            iv_exer_item2_stat.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Rows without children ignore the click, which matches their missing icon.
                    if (!data.sortExamList.isNullOrEmpty()) {
                        LiveEventBus.get().with("exercise_expand_dialog")
                            .post(data)
                    }
                }
            })


            // 查看试题 事件
            tv_exer_item_exer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    LiveEventBus.get().with("exercise_exam").post(data)

                }
            })

        }
    }


    // Holds no nested list or adapter. Views are reached through itemView at bind time.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
