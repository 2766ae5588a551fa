/*
 * Shows the second level of the exercise tree as the nested adapter inside each ExerciseAdapter1
 * row, and works like the level above. paperIds decides whether the paper button shows, and
 * sortExamList together with isExpand decides the arrow and whether children go to a nested
 * ExerciseAdapter3. A click on the arrow flips isExpand on the item and rebinds this level. A
 * click on the paper button posts the item on the same "exercise_exam" channel as level one, so a
 * listener on that channel receives items from either level.
 */
package com.ixvetor.jstudy.adapter.exercise

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.TryExam
import kotlinx.android.synthetic.main.item_rv_exercise_item2.view.*

/**
 * 练习第二层 adapter
 */
class ExerciseAdapter2(val context: Context) : CommonRvAdapter<TryExam, ExerciseAdapter2.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_exercise_item2 , parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TryExam) {
        with(holder.itemView) {

            // 是否有试题
            if (data.paperIds.isNullOrEmpty()) {
                // A null or empty paperIds hides the button here.
                tv_exer_item_exer.visibility = View.INVISIBLE
            } else {
                tv_exer_item_exer.visibility = View.VISIBLE
            }


            // 是否有子集
            if (data.sortExamList.isNullOrEmpty()) { // 无 children

                // A row with no children gets resource id 0 instead of an arrow. It passes null to
                // the nested adapter, as collapsed rows do, so a recycled holder drops the
                // children of the row it showed before.
                ImageLoaderUtil.loadImage(this@ExerciseAdapter2.context, 0, iv_exer_item2_stat)

                holder.mAdapter?.refreshData(null)
            } else {

                //  children 状态 是否展开
                if (data.isExpand) { // 展开
                    ImageLoaderUtil.loadImage(
                        this@ExerciseAdapter2.context,
                        R.drawable.icon_exercise_up,
                        iv_exer_item2_stat
                    )

                    // An expanded row hands its children to its own ExerciseAdapter3, which shows
                    // them inside this row.
                    holder.mAdapter?.refreshData(data.sortExamList)
                } else {
                    ImageLoaderUtil.loadImage(
                        this@ExerciseAdapter2.context,
                        R.drawable.icon_exercise_down,
                        iv_exer_item2_stat
                    )

                    holder.mAdapter?.refreshData(null)
                }
                
            }

            // 标题
            tv_exer_item2_title.text = data.paperName

            // 展开/ 收起
            iv_exer_item2_stat.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                   if (!data.sortExamList.isNullOrEmpty()) {
                       // notifyDataSetChanged rebinds this level's rows, and bindHolder then reads
                       // the flipped isExpand to set the arrow and the nested list. A row with a
                       // null or empty sortExamList never changes state.
                       data.isExpand = !data.isExpand

                       notifyDataSetChanged()
                   }
                }
            })


            // 查看试题 事件
            tv_exer_item_exer.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    LiveEventBus.get().with("exercise_exam").post(data)
                }
            })

        }
    }




    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * One ExerciseAdapter3 per holder, built in init and reused across binds.
         */
        var mAdapter: ExerciseAdapter3? = null

        init {
            with(itemView) {
                
                rv_exer2.layoutManager = LinearLayoutManager(this@ExerciseAdapter2.context)

                // Unlike level one, no divider decoration is added to this inner list.
                rv_exer2.isNestedScrollingEnabled = false

                mAdapter = ExerciseAdapter3(this@ExerciseAdapter2.context)
                rv_exer2.adapter = mAdapter
            }
        }

    }
}
