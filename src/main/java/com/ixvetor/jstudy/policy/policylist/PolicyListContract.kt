/*
 * Defines the policy list screen's roles: the presenter fetches a page by type id and start
 * number, and the view shows it.
 */
package com.ixvetor.jstudy.policy.policylist

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.bean.PolicyList

interface PolicyListContract {
    interface View : IBaseView {
        fun initData(data: List<PolicyList>?)
        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun getPolicList(typeId: String?, startNum: Int)
    }
}
