/*
 * Lays out one growth-path card with fifteen fixed course slots and three floating labels that
 * mark where the basic, public and advanced course groups begin. The constructor loads the card
 * background and eight decorative snow images once and collects the slot views in layout order.
 * initGrowthItem is then called on each bind: it walks the slots in step with the course list,
 * passing each to initIndexInfo, and notes which slot holds the first course of each group. It
 * then hands those slot indexes to initBaseBubbleView, which re-anchors or hides each label
 * through its ConstraintLayout params.
 */
package com.ixvetor.jstudy.adapter.growth

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthIntr
import com.ixvetor.jstudy.view.growth.GrowthCourseItemView

class GrowthCourseViewHolder5(itemView: View) : GrowthBaseViewHolder(itemView) {
    /**
     * Slot views in layout order, so array index N shows data[N]; assigned in init and not changed
     * afterwards.
     */
    private var childViews: Array<GrowthCourseItemView>? = null

    init {
        // Background and snow images are bound once per holder rather than per bind, since they do
        // not depend on the data.
        Glide.with(itemView.context).load(R.drawable.icon_growth_cbg5).centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.iv_course_bg5))
        childViews = arrayOf(itemView.findViewById(R.id.gciv_them5_item1),
                itemView.findViewById(R.id.gciv_them5_item2),
                itemView.findViewById(R.id.gciv_them5_item3),
                itemView.findViewById(R.id.gciv_them5_item4),
                itemView.findViewById(R.id.gciv_them5_item5),
                itemView.findViewById(R.id.gciv_them5_item6),
                itemView.findViewById(R.id.gciv_them5_item7),
                itemView.findViewById(R.id.gciv_them5_item8),
                itemView.findViewById(R.id.gciv_them5_item9),
                itemView.findViewById(R.id.gciv_them5_item10),
                itemView.findViewById(R.id.gciv_them5_item11),
                itemView.findViewById(R.id.gciv_them5_item12),
                itemView.findViewById(R.id.gciv_them5_item13),
                itemView.findViewById(R.id.gciv_them5_item14),
                itemView.findViewById(R.id.gciv_them5_item15))

        val snowViews = arrayOf<ImageView>(itemView.findViewById(R.id.iv_snow1),
                itemView.findViewById(R.id.iv_snow2),
                itemView.findViewById(R.id.iv_snow3),
                itemView.findViewById(R.id.iv_snow4),
                itemView.findViewById(R.id.iv_snow5),
                itemView.findViewById(R.id.iv_snow6),
                itemView.findViewById(R.id.iv_snow7),
                itemView.findViewById(R.id.iv_snow8))
        snowViews.forEach { view ->
            ImageLoaderUtil.loadImage(itemView.context, R.drawable.icon_growth_course_snow, view)
        }
    }

    /**
     * Binds up to fifteen courses; items past index 14 are never shown, and a null list leaves the
     * previous binding in place.
     */
    fun initGrowthItem(data: List<GrowthCourseInfo>?, position: Int, intrudeType: Int, courseIds: ArrayList<GrowthIntr>?) {
        if (data == null) {
            return
        }
        childViews?.let { items ->
            val length = items.size
            //基础课、公共课、进阶课 的首个课程 占据第几个课位置
            var themBaseIndex = -1
            var themPublicIndex = -1
            var themAdvanceIndex = -1
            var courseView: GrowthCourseItemView?
            for (index in 0 until length) {
                courseView = items[index]
                // Called for every slot, including slots beyond data.size, so initIndexInfo
                // receives the full list and the index and must cope with empty slots.
                initIndexInfo(data, index, intrudeType, courseView, courseIds)
                if (!data.isNullOrEmpty()) {
                    if (index < data.size) {
                        val growthCourseInfo = data[index]
                        // If several courses report the flag, the last one wins because the index
                        // is overwritten.
                        if (growthCourseInfo.isCourseFirstBase()) {
                            themBaseIndex = index
                        }
                        if (growthCourseInfo.isCourseFirstPublic()) {
                            themPublicIndex = index
                        }
                        if (growthCourseInfo.isCourseFirstAdvance()) {
                            themAdvanceIndex = index
                        }
                    }
                }
            }
            // Types 1, 2 and 3 pick the label text; each label is re-placed on every bind because
            // recycled holders keep old constraints.
            initBaseBubbleView(themBaseIndex, items, itemView.findViewById(R.id.tv_them5_base), 1)

            initBaseBubbleView(themPublicIndex, items, itemView.findViewById(R.id.tv_them5_public), 2)

            initBaseBubbleView(themAdvanceIndex, items, itemView.findViewById(R.id.tv_them5_advance), 3)
        }
    }


    private fun initBaseBubbleView(baseIndex: Int, courseView: Array<GrowthCourseItemView>, targetView: TextView, type: Int) {
        if (baseIndex != -1) {
            val baseView = courseView[baseIndex]
            val bubbleViewParam = targetView.layoutParams as ConstraintLayout.LayoutParams
            bubbleViewParam.topToTop = baseView.id
            bubbleViewParam.bottomToBottom = baseView.id
            // Slots 5 and 9 get the label to their right; all others get it to their left, 11dp
            // away. Example: a first public course at index 5 puts the public label right of the
            // sixth slot.
            if (baseIndex == 5 || baseIndex == 9) {
                // The opposite-side constraint and margin are cleared first, because a recycled
                // label may still be anchored the other way.
                bubbleViewParam.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                bubbleViewParam.rightMargin = 0
                bubbleViewParam.leftToRight = baseView.id
                bubbleViewParam.leftMargin = DisplayUtil.dp2px(itemView.context, 11f).toInt()
            } else {
                bubbleViewParam.leftToRight = ConstraintLayout.LayoutParams.UNSET
                bubbleViewParam.leftMargin = 0
                bubbleViewParam.rightToLeft = baseView.id
                bubbleViewParam.rightMargin = DisplayUtil.dp2px(itemView.context, 11f).toInt()
            }
            targetView.layoutParams = bubbleViewParam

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
            // Clearing both text and background hides the label while keeping its view in the
            // layout.
            targetView.text = null
            targetView.background = null
        }
    }

}
