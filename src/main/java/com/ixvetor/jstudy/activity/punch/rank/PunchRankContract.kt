/*
 * Pairs a ranking view that receives a PunchRank, which may be null, with a presenter that loads
 * it.
 */
package com.ixvetor.jstudy.activity.punch.rank

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.punch.PunchRank

/**
 * 排行榜
 */
interface PunchRankContract {

    interface View : IBaseView {
        fun initData(data: PunchRank?)
    }

    interface Presenter : IPresenter {
        fun getPunchRank()
    }
}
