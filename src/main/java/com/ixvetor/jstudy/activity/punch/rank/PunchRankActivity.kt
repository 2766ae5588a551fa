/*
 * Shows the punch ranking: the top three entries fill fixed podium views, and the remaining
 * entries go into a list inside a bottom sheet. onCreate builds the views before asking the
 * presenter for data. The presenter answers through initData, which fills two labels from a note
 * and passes the list on to initRankData.
 */
package com.ixvetor.jstudy.activity.punch.rank

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.punch.PunchRankViewBinder
import com.ixvetor.jstudy.bean.punch.PunchRank
import com.ixvetor.jstudy.bean.punch.PunchRankBean
import kotlinx.android.synthetic.main.activity_punch_rank.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 排行榜
 */
class PunchRankActivity : MvpActvity<PunchRankPresenter>(), PunchRankContract.View {

    override fun createPresenter(): PunchRankPresenter = PunchRankPresenter()

    private var mAdapter: MultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_rank)
        initView()
        presenter?.getPunchRank()
    }

    private fun initView() {
        mAdapter = MultiTypeAdapter()
        mAdapter?.register(PunchRankBean::class.java, PunchRankViewBinder())
        rv_punch_rank.layoutManager = LinearLayoutManager(this)
        rv_punch_rank.adapter = mAdapter
        // Runs after layout, because the heights read earlier would be zero. The sheet fills
        // everything below the toolbar, and its peek height leaves the header visible: root 2000,
        // toolbar 150 and header 800 give a height of 1850 and a peek of 1050.
        cl_root_view.post {
            val height = cl_root_view.height - tbv_punch_rank.height
            val params = ll_rank_bottom_sheet.layoutParams
            params.height = height
            ll_rank_bottom_sheet.layoutParams = params
            val behavior = BottomSheetBehavior.from(ll_rank_bottom_sheet)
            behavior.peekHeight = cl_root_view.height - cl_punch_rank.height - tbv_punch_rank.height
        }
    }

    override fun initData(data: PunchRank?) {
        data?.note?.let {
            // A note such as "A||B" sets the labels to A and B. With fewer than two parts both
            // labels keep their old text, and any extra parts are ignored.
            val split = it.split("||")
            if (split.size >= 2) {
                tv_rank_current.text = split[0]
                tv_rank_difference.text = split[1]
            }
        }
        val list = data?.list
        if (list == null || list.isEmpty()) {
            return
        }
        initRankData(list)
    }

    /**
     * Removes the first three items from the list owned by the PunchRank, so only entries four and
     * up reach the adapter; with five entries, two are listed. With one or two entries only the
     * podium is filled, and the adapter is left as it was.
     */
    private fun initRankData(data: MutableList<PunchRankBean>) {
        val size = data.size
        if (size >= 1) {
            val bean = data[0]
            ImageLoaderUtil.loadLittleAvatar(this, bean.headUrl, civ_punch_avatar1)
            tv_punch_name1.text = bean.userName
            tv_punch_rank_day1.text = "${bean.maxStudyDay}天"
        }
        if (size >= 2) {
            val bean = data[1]
            ImageLoaderUtil.loadLittleAvatar(this, bean.headUrl, civ_punch_avatar2)
            tv_punch_name2.text = bean.userName
            tv_punch_rank_day2.text = "${bean.maxStudyDay}天"
        }
        if (size >= 3) {
            val bean = data[2]
            ImageLoaderUtil.loadLittleAvatar(this, bean.headUrl, civ_punch_avatar3)
            tv_punch_name3.text = bean.userName
            tv_punch_rank_day3.text = "${bean.maxStudyDay}天"
            for (i in 0 until 3) {
                data.removeAt(0)
            }
            if (data.isNotEmpty()) {
                mAdapter?.setItems(data)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }
}
