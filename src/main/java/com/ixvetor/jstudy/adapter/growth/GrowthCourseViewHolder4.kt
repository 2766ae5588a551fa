/*
 * Binds one row of the growth course path that holds fourteen course slots. The constructor loads
 * the row background with Glide, gathers the fourteen GrowthCourseItemView slots in layout order
 * and sets a GifDrawable on the bee image. initGrowthItem hands every slot and its index to the
 * base class's initIndexInfo. It also notes the index of the first base, public and advance
 * course, then places or clears one label bubble per kind through initBaseBubbleView.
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

class GrowthCourseViewHolder4(itemView: View) : GrowthBaseViewHolder(itemView) {
    /**
     * Slot i is bound to data[i], so the id order below has to match the course order in the list.
     */
    private var childViews: Array<GrowthCourseItemView>? = null

    init {
        val context = itemView.context
        Glide.with(context)
            .load(R.drawable.icon_growth_cbg4)
            .centerCrop()
            .into(itemView.findViewById<ImageView>(R.id.iv_course_bg4))
        childViews = arrayOf(
            itemView.findViewById(R.id.gciv_them4_item1),
            itemView.findViewById(R.id.gciv_them4_item2),
            itemView.findViewById(R.id.gciv_them4_item3),
            itemView.findViewById(R.id.gciv_them4_item4),
            itemView.findViewById(R.id.gciv_them4_item5),
            itemView.findViewById(R.id.gciv_them4_item6),
            itemView.findViewById(R.id.gciv_them4_item7),
            itemView.findViewById(R.id.gciv_them4_item8),
            itemView.findViewById(R.id.gciv_them4_item9),
            itemView.findViewById(R.id.gciv_them4_item10),
            itemView.findViewById(R.id.gciv_them4_item11),
            itemView.findViewById(R.id.gciv_them4_item12),
            itemView.findViewById(R.id.gciv_them4_item13),
            itemView.findViewById(R.id.gciv_them4_item14)
        )
        // Every holder decodes its own GifDrawable from the drawable resource while it is being
        // built.
        val gifDrawable = GifDrawable(context.resources, R.drawable.gif_growth_bee_small_left)
        itemView.findViewById<ImageView>(R.id.iv_gif_bee4)
            .setImageDrawable(gifDrawable)
    }

    /**
     * Nothing happens for a null list. For an empty or short list, initIndexInfo still runs for
     * all fourteen slots, and flags are read only for indexes below data.size.
     */
    fun initGrowthItem(data:List<GrowthCourseInfo>?, position:Int, intrudeType:Int, courseIds:ArrayList<GrowthIntr>?) {
        if (data == null) return
        childViews?.let {
            val count = it.size
            // Here -1 marks a kind with no course in this row. When a flag repeats, the highest
            // index is kept because each later match replaces the earlier one.
            var basePosition = -1
            var publicPosition = -1
            var advancePosition = -1
            for (i in 0 until count) {
                // Slots with no matching course are passed to initIndexInfo as well.
                initIndexInfo(data,i,intrudeType,it[i],courseIds)
                if (data.isNotEmpty() && i < data.size) {
                    val courseInfo = data[i]
                    if (courseInfo.isCourseFirstBase()) {
                        basePosition = i
                    }
                    if (courseInfo.isCourseFirstPublic()) {
                        publicPosition = i
                    }
                    if (courseInfo.isCourseFirstAdvance()) {
                        advancePosition = i
                    }
                }
            }
            // The codes 1, 2 and 3 choose the text for the base, public and advance labels
            // respectively.
            initBaseBubbleView(basePosition, it, itemView.findViewById(
                R.id.tv_them4_base), 1)
            initBaseBubbleView(publicPosition, it, itemView.findViewById(
                R.id.tv_them4_public), 2)
            initBaseBubbleView(advancePosition, it, itemView.findViewById(
                R.id.tv_them4_advance), 3)
        }
    }

    /**
     * Places a label TextView level with the slot at basePosition, or blanks it for -1. For
     * example, basePosition 4 selects the else branch, so the label attaches to the right of the
     * fifth slot with an 11 dp left margin.
     */
    private fun initBaseBubbleView(basePosition: Int,
                                   view:Array<GrowthCourseItemView>,
                                   textView: TextView,
                                   type:Int) {
        if (basePosition != -1) {
            val baseView = view[basePosition]
            // Only works while the label's parent is a ConstraintLayout; with any other parent the
            // cast throws ClassCastException.
            val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topToTop = baseView.id
            layoutParams.bottomToBottom = baseView.id
            // Items 4 and 5 get the bubble on their right side, all others on the left
            if (basePosition != 4 && basePosition != 5) {
                layoutParams.rightToLeft = baseView.id
                layoutParams.rightMargin = DisplayUtil.dp2px(itemView.context, 11f).toInt()
                // Clearing the other side's constraint and margin undoes the placement from any
                // earlier bind of this holder. Without it, the label could end up bound to both
                // edges.
                layoutParams.leftToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams.leftMargin = 0
            } else {
                layoutParams.leftToRight = baseView.id
                layoutParams.leftMargin = DisplayUtil.dp2px(itemView.context, 11f).toInt()
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams.rightMargin = 0
            }
            // Assigning the params back makes the view pick up the new constraints.
            textView.layoutParams = layoutParams
            textView.setBackgroundResource(R.drawable.icon_growth_bubble)
            // A type code other than 1, 2 or 3 keeps whatever text the label had before.
            if (type == 1) {
                textView.text = "基础课"
            }
            if (type == 2) {
                textView.text = "公共课"
            }
            if (type == 3) {
                textView.text = "进阶课"
            }
        } else {
            // The earlier constraints are left in place; only the label's text and bubble image
            // are dropped.
            textView.text = null
            textView.background = null
        }
    }
}
