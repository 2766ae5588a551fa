/*
 * Renders a second section of the growth course path with the same flow as the first holder: the
 * constructor loads a background, fourteen ordered item views and a bee GIF, and initGrowthItem
 * binds each slot and then places three group-start bubbles. Its layout ids, bubble gap and side
 * rule differ, so only index 5 puts a bubble on the item's right. The fourteen ids must stay in
 * data order because bubble anchors are looked up by the same index.
 */
package com.ixvetor.jstudy.adapter.growth

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.view.growth.GrowthCourseItemView
import pl.droidsonroids.gif.GifDrawable

class GrowthCourseViewHolder2 : GrowthBaseViewHolder {
    /**
     * 课程列表
     */
    private var childViews: Array<GrowthCourseItemView>? = null

    /**
     * Lookups and image setup run once here, and every later bind reuses the stored views.
     */
    constructor(itemView: View) : super(itemView) {
        val context = itemView.context
        //加载背景图2
        Glide.with(context)
            .load(R.drawable.icon_growth_cbg2)
            .centerCrop()
            .into(itemView.findViewById<ImageView>(R.id.iv_course_bg2))
        // childViews[i] is the view that receives data[i] and that anchors a bubble found at index
        // i.
        childViews = arrayOf(
            itemView.findViewById(R.id.gciv_them2_item1),
            itemView.findViewById(R.id.gciv_them2_item2),
            itemView.findViewById(R.id.gciv_them2_item3),
            itemView.findViewById(R.id.gciv_them2_item4),
            itemView.findViewById(R.id.gciv_them2_item5),
            itemView.findViewById(R.id.gciv_them2_item6),
            itemView.findViewById(R.id.gciv_them2_item7),
            itemView.findViewById(R.id.gciv_them2_item8),
            itemView.findViewById(R.id.gciv_them2_item9),
            itemView.findViewById(R.id.gciv_them2_item10),
            itemView.findViewById(R.id.gciv_them2_item11),
            itemView.findViewById(R.id.gciv_them2_item12),
            itemView.findViewById(R.id.gciv_them2_item13),
            itemView.findViewById(R.id.gciv_them2_item14)
        )

        //加载蜜蜂资源
        val resources = context.resources
        // The bee GIF gets a fresh GifDrawable per holder, set straight on the ImageView.
        val gifDrawable = GifDrawable(resources, R.drawable.gif_growth_bee_small_left)
        val imageView = itemView.findViewById<ImageView>(R.id.iv_gif_bee2)
        imageView.setImageDrawable(gifDrawable)
    }

    fun initGrowthItem(
        data: List<GrowthCourseInfo>?,
        position: Int,
        intrudeType: Int,
        courseIds: ArrayList<GrowthIntr>?
    ) {
        // Returns before touching any view when data is null. Empty data falls through and clears
        // every bubble.
        data ?: return
        childViews?.let {
            //初始化所有章节信息
            val length = it.size
            // Each marker stays -1 unless some course in range reports being first of its group.
            var baseBubble = -1
            var publicBubble = -1
            var advanceBubble = -1
            // Iterates over every item view, even when data holds fewer than fourteen courses, so
            // initIndexInfo also sees indices with no course.
            for (i in 0 until length) {
                initIndexInfo(data, i, intrudeType, it[i], courseIds)
                //计算气泡位置
                if (data.isNotEmpty() && i < data.size) {
                    val course = data[i]
                    // When several courses match the same check, the highest index wins because
                    // each match overwrites the marker.
                    if (course.isCourseFirstBase()) {
                        baseBubble = i
                    }
                    if (course.isCourseFirstPublic()) {
                        publicBubble = i
                    }
                    if (course.isCourseFirstAdvance()) {
                        advanceBubble = i
                    }
                }
            }

            //初始化基础课的气泡
            val tvBase = itemView.findViewById<TextView>(R.id.tv_them2_base)
            // Types 1, 2 and 3 select the base, public and advanced label respectively, and
            // placement is otherwise identical.
            initBaseBubbleView(baseBubble, it, tvBase, 1)

            //初始化公共课的气泡
            val tvPublic = itemView.findViewById<TextView>(R.id.tv_them2_public)
            initBaseBubbleView(publicBubble, it, tvPublic, 2)

            //初始化进阶课的气泡
            val tvAdvance = itemView.findViewById<TextView>(R.id.tv_them2_advance)
            initBaseBubbleView(advanceBubble, it, tvAdvance, 3)
        }
    }

    /**
     * 初始化气泡显示
     */
    private fun initBaseBubbleView(
        index: Int,
        courseView: Array<GrowthCourseItemView>,
        targetView: TextView,
        type: Int
    ) {
        // Example: advanceBubble = 5 anchors to childViews[5] and places the bubble on its right
        // with an 11dp left margin. Any other index, such as 2, places it on the left with an 11dp
        // right margin.
        if (index != -1) {
            val byView = courseView[index]
            val layoutParams =
                targetView.layoutParams as ConstraintLayout.LayoutParams
            // Top and bottom are tied to the anchor item, which centres the bubble vertically on
            // it.
            layoutParams.topToTop = byView.id
            layoutParams.bottomToBottom = byView.id
            val tvMargin = 11f
            // Clears the opposite horizontal constraint so that the left and right anchors from an
            // earlier bind cannot both apply.
            if (index == 5) {
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams.leftToRight = byView.id
                layoutParams.leftMargin =
                    DisplayUtil.dp2px(itemView.context, tvMargin).toInt()
            } else {
                layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams.rightToLeft = byView.id
                layoutParams.rightMargin =
                    DisplayUtil.dp2px(itemView.context, tvMargin).toInt()
            }
            // Setting the params back triggers a re-layout with the new anchor.
            targetView.layoutParams = layoutParams
            targetView.setBackgroundResource(R.drawable.icon_growth_bubble)
            if (type == 1) {
                targetView.text = "基础课"
            }
            if (type == 2) {
                targetView.text = "公共课"
            }
            if (type == 3) {
                targetView.text = "进阶课"
            }
        } else {
            // With no anchor, the bubble is emptied of text and background but keeps its previous
            // constraints.
            targetView.text = null
            targetView.background = null
        }
    }
}
