/*
 * Pairs the sign screen's view and presenter: the presenter loads a month's record and signs in,
 * and the view renders records, redraws its pages on failure and handles a successful sign-in.
 */
package com.ixvetor.jstudy.score.obtain.sign

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.mm.http.MedalList

interface ScoreSignContract {
    interface View : IBaseView {
        fun initData(data: ScoreRecord?)
        fun refreshItem()
        fun signSuccess(integral: Int?, medalList: List<MedalList>?)
    }

    interface Presenter : IPresenter {
        fun getScoreRecorde(time: String)
        fun sign()
    }
}
