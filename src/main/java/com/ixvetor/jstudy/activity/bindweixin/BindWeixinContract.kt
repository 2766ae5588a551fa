/*
 * Pairs three presenter calls (bind, unbind and change a WeChat binding) with one view success
 * callback each. The bind and change callbacks receive a LoginWxBean.
 */
package com.ixvetor.jstudy.activity.bindweixin

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.LoginWxBean

interface BindWeixinContract {

    interface View : IBaseView {
        fun bindSuccess(data: LoginWxBean?)
        fun unbindSuccess()
        fun changeWeixinSuccess(data: LoginWxBean?)
    }

    interface Presenter : IPresenter {
        fun unbindWeixin(openId: String?)
        fun bindWeixin(wechatCode: String?)
        fun changeBindWeixin(openId: String?, wechatCode: String?)
    }
}
