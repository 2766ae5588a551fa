/*
 * Shows a looping ViewPager of scoring-item headers. The pager reports fifty times the list size
 * and maps each position back onto the list with a modulo. refreshData adds items and tells the
 * pager to redraw. instantiateItem inflates a fresh header for one item, fills its texts, and when
 * showDetail is set also loads the grade image and shows any comment. destroyItem removes that
 * same view, and isViewFromObject matches pages by identity because the view itself is the key
 * object.
 */
package com.ixvetor.jstudy.abilitycheck.ability

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.PagerAdapter

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo

class AbilitySetScoreInfoAdapter(val context: Context,val checkTime:Int,val showDetail:Boolean) : PagerAdapter() {
    private val mData = mutableListOf<AbilitySetScoreInfo>()
    fun refreshData(data: List<AbilitySetScoreInfo>?) {
        if (!data.isNullOrEmpty()) {
            // New items are added after the existing ones, so repeated calls build up the list;
            // null or empty input leaves it unchanged but still notifies.
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Refers to the same list object as mData, so changes made through it show in the pager only
     * after a notify.
     */
    val datas = mData


    // The items are repeated so the pager can keep scrolling in a loop
    override fun getCount(): Int {
        // With 3 items the pager reports 150 positions; with none it reports 0.
        return if (mData.isEmpty()) {
            0
        } else mData.size * 50
    }

    override fun isViewFromObject(view: View, bean: Any): Boolean {
        return view == bean
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mData.isEmpty()) return super.instantiateItem(container, position)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.widget_ability_header_view, null)
        // Maps the repeated position back onto the list, e.g. position 7 with 3 items uses item 1.
        val data = mData[position % mData.size]
        contentView.findViewById<TextView>(R.id.tv_set_score_small).text = data.stepName
        contentView.findViewById<TextView>(R.id.tv_set_score_content).text = data.examView
        contentView.findViewById<TextView>(R.id.tv_set_score_instruct).text =
            data.scoreCriteria
        // Both indices are zero-based and shown one-based, e.g. bigIndex 0, littleIndex 2 and
        // littleSize 5 give "1.title" and "3/5".
        contentView.findViewById<TextView>(R.id.tv_ability_title).text = "${data.bigIndex+1}.${data.title}"
        contentView.findViewById<TextView>(R.id.tv_ability_index).text = "${data.littleIndex+1}/${data.littleSize}"

        if(showDetail){
            ImageLoaderUtil.loadImage(context,data.gradeUrl,contentView.findViewById<ImageView>(R.id.iv_ab_status))
            // The comment group is only ever made visible here; each page is freshly inflated, so
            // without a comment it keeps the layout's own visibility.
            if(!data.comment.isNullOrEmpty()){
                contentView.findViewById<Group>(R.id.gp_detail_comment).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_comment).text = data.comment
            }
        }
        container.addView(contentView)
        return contentView
    }

    override fun destroyItem(container: ViewGroup, position: Int, bean: Any) {
        container.removeView(bean as View)
    }
}
