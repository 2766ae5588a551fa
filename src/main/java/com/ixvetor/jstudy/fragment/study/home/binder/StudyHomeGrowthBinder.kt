/*
 * Renders a StudyHomeGrowth item as one RecyclerView row for a multitype adapter and forwards row
 * clicks to a listener the host registers. Inflation happens in onCreateViewHolder.
 * onBindViewHolder then shows either a placeholder state when the title is missing or the player's
 * progress. The progress path goes through setGrowthImageInfo, which uses the numeric postId to
 * pick one of five cover drawables and a matching pair of bias positions for the two level badges.
 * setGrowthNum fills and styles those badges, and setTextBias moves them over the cover. The click
 * callback is held in a mutable field and is read only when a click happens.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeGrowth

import kotlinx.android.synthetic.main.item_rv_study_home_growth.view.*

import me.drakeet.multitype.ItemViewBinder

/**
 * The context is kept so that image loads and drawable lookups can use it on every bind.
 */
class StudyHomeGrowthBinder(val context: Context) :
    ItemViewBinder<StudyHomeGrowth, StudyHomeGrowthBinder.ViewHolder>() {

    /**
     * Stays null until setStudyHomeListener is called, and while it is null a row click does
     * nothing.
     */
    private var mCallback: StudyHomeGrowthCallback? = null


    interface StudyHomeGrowthCallback{
        fun studyHomeCallback()
    }

     /**
      * Declared inner so the click lambda can read the binder's current mCallback, which means a
      * listener set after holders exist still takes effect.
      */
     inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { mCallback?.studyHomeCallback() }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The view is not attached to the parent here because RecyclerView attaches it itself, and
        // attaching it here as well would fail.
        val view = inflater.inflate(R.layout.item_rv_study_home_growth, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rows are recycled, so each branch writes every text view it owns, even when the value is
     * null, to avoid showing stale data from a previous item.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: StudyHomeGrowth) {
        // An empty or null title counts as no progress, so the placeholder cover, the fixed texts
        // and blank badges are shown.
        if (item.title.isNullOrEmpty()) {
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_home_grwoth_def,
                holder.itemView.iv_study_home_growth_cover
            )
            holder.itemView.tv_study_home_lv1.background = null
            holder.itemView.tv_study_home_lv2.background = null
            holder.itemView.tv_study_home_lv1.text = null
            holder.itemView.tv_study_home_lv2.text = null
            holder.itemView.tv_study_home_growth_lv.text = "成长通关"
            holder.itemView.tv_study_home_growth_note.text = "成长就是通过一个又一个的关卡"
            holder.itemView.tv_study_home_lv_name.text = null
            holder.itemView.tv_study_home_lv_sum.text = null
        } else {
            holder.itemView.tv_study_home_growth_lv.text =
                "通关至:${item.title ?: ""}"
            holder.itemView.tv_study_home_growth_note.text = null
            // The level is shown one-based, so a seq of 0 appears as level 1.
            holder.itemView.tv_study_home_lv_name.text = "第${item.seq + 1}关：${item.growLessonType}"
            holder.itemView.tv_study_home_lv_sum.text = "累计通关:${item.passCount}关"
            setGrowthImageInfo(item, holder.itemView)
        }

    }

    /**
     * Picks the cover and badge layout from postId and falls back to the default cover with
     * cleared badges when postId is empty, non-numeric or maps to no case.
     */
    private fun setGrowthImageInfo(item: StudyHomeGrowth, itemView: View) {
        val postId = item.postId
        if (postId.isNullOrEmpty()) {
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_home_grwoth_def,
                itemView.iv_study_home_growth_cover
            )
            val tvLv1 = itemView.tv_study_home_lv1
            val tvLv2 = itemView.tv_study_home_lv2
            setTextViewBackground(0, tvLv1, tvLv2)
        } else {
            try {
                // Cover image and label positions are chosen by postId modulo 6
                var postIdInt = postId.toInt()
                // This reduces postId modulo 6 for non-negative values. For example, "14" gives
                // 14/6 = 2 and then 14 - 12 = 2, so case 2 is used. For a negative value the
                // quotient is not above zero, so nothing is subtracted. "-7" therefore stays -7
                // and falls through to else.
                val presention = postIdInt / 6
                if (presention > 0) {
                    postIdInt -= presention * 6
                }
                // Remainders 1 to 5 each have their own drawable and badge positions, while a
                // remainder of 0 (for example "6") and negative values take the default branch.
                when (postIdInt) {
                    1 -> {
                        ImageLoaderUtil.loadImage(
                            context,
                            R.drawable.icon_home_grwoth1,
                            itemView.iv_study_home_growth_cover
                        )

                        setGrowthNum(
                            item.seq,
                            itemView.tv_study_home_lv1,
                            itemView.tv_study_home_lv2
                        )
                        // The bias values place the badge as fractions of the constrained width
                        // and height. With 0.3006 and 0.890625, the badge sits about 30% across
                        // and 89% down.
                        setTextBias(
                            itemView.tv_study_home_lv1,
                            0.3006f, 0.890625f
                        )
                        setTextBias(
                            itemView.tv_study_home_lv2,
                            0.4626f, 0.2205f
                        )
                    }
                    2 -> {
                        ImageLoaderUtil.loadImage(
                            context,
                            R.drawable.icon_home_grwoth2,
                            itemView.iv_study_home_growth_cover
                        )
                        setGrowthNum(
                            item.seq,
                            itemView.tv_study_home_lv1,
                            itemView.tv_study_home_lv2
                        )
                        setTextBias(
                            itemView.tv_study_home_lv1,
                            0.6192f, 0.9411f
                        )
                        setTextBias(
                            itemView.tv_study_home_lv2,
                            0.7758f, 0.294f
                        )
                    }
                    3 -> {
                        ImageLoaderUtil.loadImage(
                            context,
                            R.drawable.icon_home_grwoth3,
                            itemView.iv_study_home_growth_cover
                        )
                        setGrowthNum(
                            item.seq,
                            itemView.tv_study_home_lv1,
                            itemView.tv_study_home_lv2
                        )
                        setTextBias(
                            itemView.tv_study_home_lv1,
                            0.2669f, 0.9044f
                        )
                        setTextBias(
                            itemView.tv_study_home_lv2,
                            0.5195f, 0.2647f
                        )
                    }
                    4 -> {
                        ImageLoaderUtil.loadImage(
                            context,
                            R.drawable.icon_home_grwoth4,
                            itemView.iv_study_home_growth_cover
                        )
                        setGrowthNum(
                            item.seq,
                            itemView.tv_study_home_lv1,
                            itemView.tv_study_home_lv2
                        )
                        setTextBias(
                            itemView.tv_study_home_lv1,
                            0.40569f, 0.9485f
                        )
                        setTextBias(
                            itemView.tv_study_home_lv2,
                            0.44483f, 0.22794f
                        )
                    }
                    5 -> {
                        ImageLoaderUtil.loadImage(
                            context,
                            R.drawable.icon_home_grwoth5,
                            itemView.iv_study_home_growth_cover
                        )
                        setGrowthNum(
                            item.seq,
                            itemView.tv_study_home_lv1,
                            itemView.tv_study_home_lv2
                        )
                        setTextBias(
                            itemView.tv_study_home_lv1,
                            0.4412f, 0.8897f
                        )
                        setTextBias(
                            itemView.tv_study_home_lv2,
                            0.733f, 0.1212f
                        )
                    }
                    else -> {
                        // This branch clears both badges' backgrounds and texts, but it leaves
                        // their bias untouched.
                        ImageLoaderUtil.loadImage(
                            context,
                            R.drawable.icon_home_grwoth_def,
                            itemView.iv_study_home_growth_cover
                        )
                        setTextViewBackground(
                            0,
                            itemView.tv_study_home_lv1,
                            itemView.tv_study_home_lv2
                        )
                    }
                }
            } catch (e: Exception) {
                // This branch is reached by a non-numeric postId through toInt, and also by any
                // exception thrown inside the branches, such as a failed cast in setTextBias.
                // Either way the row ends in the same default state as an empty postId.
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_home_grwoth_def,
                    itemView.iv_study_home_growth_cover
                )
                val tvLv1 = itemView.tv_study_home_lv1
                val tvLv2 = itemView.tv_study_home_lv2
                setTextViewBackground(0, tvLv1, tvLv2)
            }

        }
    }

    /**
     * A presentional value of 0 removes the badge background and its text, and any other value
     * only applies the badge drawable while keeping the text.
     */
    private fun setTextViewBackground(presentional: Int, vararg textView: TextView) {
        textView.forEach {
            if(presentional == 0){
                it.background = null
                it.text = null
            }else{
                it.background = context.resources.getDrawable(R.drawable.icon_home_growth_lv_bg)
            }
        }
    }
    /**
     * Fills the two badges with consecutive level numbers that end at seq.
     */
    private fun setGrowthNum(seq: Int, textView1: TextView, textView2: TextView) {
        // At seq 0 or 1 only the first badge is shown, holding seq itself. For example, seq 1
        // shows "1" and the second badge is cleared.
        if (seq <= 1) {
            setTextViewBackground(1, textView1)
            setTextViewBackground(0, textView2)
            textView1.text = seq.toString()
        } else {
            // For seq 2 or higher, both badges are shown with the previous and current numbers.
            // For example, seq 5 gives "4" and "5".
            setTextViewBackground(1, textView1, textView2)
            textView1.text = (seq - 1).toString()
            textView2.text = (seq).toString()
        }
    }

    /**
     * The cast requires the badge's parent to be a ConstraintLayout, and a different parent throws
     * ClassCastException.
     */
    private fun setTextBias(textView: TextView, horizontalBias: Float, verticalBias: Float) {
        val params = textView.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = horizontalBias
        params.verticalBias = verticalBias
        // Setting the params back is needed, because mutating the object alone does not request a
        // new layout.
        textView.layoutParams = params
    }

    /**
     * Replaces any earlier listener, and every existing and future row uses the new one.
     */
    fun setStudyHomeListener(listener: StudyHomeGrowthCallback){
        mCallback = listener
    }
}
