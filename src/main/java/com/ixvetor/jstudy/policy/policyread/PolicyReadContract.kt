/*
 * The reader's presenter loads a policy by id and optional read code, and fetches a share token
 * that the view receives.
 */
package com.ixvetor.jstudy.policy.policyread

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.bean.PolicyList

interface PolicyReadContract {
    interface View : IBaseView {
        fun initData(data: PolicyList?)
        fun initShareData(token:String)
    }

    interface Presenter : IPresenter {
        fun getPolicyDetail(id: String?, readCode: String?)
        fun shareToWeixin(infoId: String)
    }
}
