/*
 * Pairs the policy center screen with its presenter: getPolicyGroup loads groups and delivers them
 * to View.initData.
 */
package com.ixvetor.jstudy.policy

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.policy.PolicyGroup

interface PolicyCenterContract {
    interface View : IBaseView {
        fun initData(data: List<PolicyGroup>?)
    }

    interface Presenter : IPresenter {
        fun getPolicyGroup()
    }
}
