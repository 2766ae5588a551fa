/*
 * Pages a series of month grids: each item is one month's list of day strings, bound to a nested
 * ScoreRecoredAdapter. The month-list entry at the same position goes to the nested adapter
 * through chooseMonth, and the shared sign dates go through setSignDates.
 */
package com.ixvetor.jstudy.adapter.score

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R

class ScoreRecoredPagerAdapter(val context: Context) : CommonRvAdapter<List<String>, ScoreRecoredPagerAdapter.ViewHolder>(context) {

    private var mSignDates: List<String>? = null
    private var mCurrentMoth: List<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val mView = mInflater.inflate(R.layout.item_rv_score_pager, parent, false)

        return ViewHolder(mView)


    }

    /**
     * 刷新签到日期
     */
    fun setSignDates(dates: List<String>?) {
        this.mSignDates = dates
        // All pages rebind so that each nested adapter receives the new list.
        notifyDataSetChanged()
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: List<String>) {
        // The sign dates and month are pushed before refreshData(data) so the nested adapter
        // already holds them when the new days arrive.
        holder.mAdapter?.setSignDates(dates = this.mSignDates)
        if (mCurrentMoth?.isNotEmpty() == true) {
            // When the list is null, empty or too short, the recycled nested adapter keeps
            // whatever month it was given for an earlier page.
            if (position >= 0 && position < mCurrentMoth!!.size) {
                holder.mAdapter?.chooseMonth(mCurrentMoth!![position])
            }
        }
        holder.mAdapter?.refreshData(data)

    }

    fun chooseMonth(month: List<String>?) {

        // Stored without notifying, so the new months apply only on the next bind of each page.
        this.mCurrentMoth = month

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mAdapter: ScoreRecoredAdapter? = null

        init {
            // Seven columns, one per weekday cell. Each page owns its own nested adapter, so
            // mAdapter is non-null after init.
            val gridLayoutManager = GridLayoutManager(context, 7)
            gridLayoutManager.isAutoMeasureEnabled = true
            itemView.findViewById<RecyclerView>(R.id.rv_calender).layoutManager = gridLayoutManager
            mAdapter = ScoreRecoredAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_calender).adapter = mAdapter
        }


    }
}
