/*
 * Pairs a presenter that fetches credit records by month, bill type and start offset with a view
 * that shows them and stops loading.
 */
package com.ixvetor.jstudy.fragment.credit

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.credit.CreditCount

interface CreditContract {
    interface Presenter : IPresenter {
        fun getData(time: String, billType: Int, startNum: Int)
    }

    interface View : IBaseView {
        fun initData(data: CreditCount?)

        fun refreshComplete()
    }
}
