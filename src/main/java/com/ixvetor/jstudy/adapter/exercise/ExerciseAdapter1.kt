/*
 * Shows the top level of a nested exercise list, where each TryExam row has a title, a button for
 * its papers, and an arrow that opens its sortExamList in an inner list run by ExerciseAdapter2.
 * Expansion state is kept in each item's isExpand flag. A click only flips the flag and calls
 * notifyDataSetChanged, and the next bindHolder pass sets the arrow and decides whether the
 * children go to the nested adapter. Papers are not opened here; the row's data is posted on the
 * "exercise_exam" LiveEventBus channel.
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
import com.ixvetor.jstudy.view.ExerciseLineDivider
import kotlinx.android.synthetic.main.item_rv_exercise_item1.view.*

/**
 * 练习第一层 adapter
 */
class ExerciseAdapter1(val context: Context) : CommonRvAdapter<TryExam, ExerciseAdapter1.ViewHolder>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            mInflater.inflate(R.layout.item_rv_exercise_item1, parent, false)
        )
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TryExam) {
        with(holder.itemView) {
            tv_exercise_title.text = data.paperName


            // 是否有试题
            if (data.paperIds.isNullOrEmpty()) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                rgtv_exercise1.visibility = View.INVISIBLE
            } else {
                rgtv_exercise1.visibility = View.VISIBLE

            }


            // 判断是否有 children
            if (data.sortExamList.isNullOrEmpty()) { // 无 children
                // A row with no children gets resource id 0 instead of an arrow. Its nested
                // adapter is given null, as in the collapsed case, because a recycled holder may
                // have shown another row's children.
                ImageLoaderUtil.loadImage(this@ExerciseAdapter1.context, 0, iv_exercise_circle)

                holder.mAdapter?.refreshData(null)
            } else {

                // children 状态
                if (data.isExpand) {  // 展开
                    ImageLoaderUtil.loadImage(
                        this@ExerciseAdapter1.context,
                        R.drawable.icon_exercise_up,
                        iv_exercise_circle
                    )

                    // Example: a row with two children and isExpand true gets the up arrow and
                    // hands both children to the nested list. When it is collapsed, the same row
                    // gets the down arrow and null.
                    holder.mAdapter?.refreshData(data.sortExamList)
                } else { // 收起
                    ImageLoaderUtil.loadImage(
                        this@ExerciseAdapter1.context,
                        R.drawable.icon_exercise_down,
                        iv_exercise_circle
                    )

                    holder.mAdapter?.refreshData(null)
                }
            }

            // 展开/ 收起
            iv_exercise_circle.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Listeners are set again on every bind and capture this call's data, so a
                    // recycled view acts on the row it now shows. Rows without children ignore the
                    // click.
                    if (!data.sortExamList.isNullOrEmpty()) {
                        data.isExpand = !data.isExpand

                        // Rebinds every row at this level, so this row's arrow and nested list are
                        // redrawn from the flipped flag. The flag lives on the data object rather
                        // than the view, so it survives recycling.
                        notifyDataSetChanged()
                    }
                }

            })


            // 查看所有试题
            rgtv_exercise1.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    LiveEventBus.get().with("exercise_exam").post(data)
                }
            })
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Built once per holder in init and reused for whichever row the holder is bound to.
         */
        var mAdapter: ExerciseAdapter2? = null

        init {
            with(itemView) {
                // ViewHolder is inner so it can reach the adapter's context. Each holder builds
                // its own vertical list with a divider and with nested scrolling turned off.
                rv_exercise_item1.layoutManager = LinearLayoutManager(this@ExerciseAdapter1.context)

                rv_exercise_item1.addItemDecoration(ExerciseLineDivider(this@ExerciseAdapter1.context))

                rv_exercise_item1.isNestedScrollingEnabled = false

                mAdapter = ExerciseAdapter2(this@ExerciseAdapter1.context)
                rv_exercise_item1.adapter = mAdapter
            }
        }

    }
}
