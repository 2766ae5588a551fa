/*
 * Declares the attention list's MVP contract: the presenter loads a user's follow list by offset
 * and toggles follow state, then reports results back through these view callbacks.
 */
package com.ixvetor.jstudy.activity.personcenter.attention

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.personcenter.Fans

interface AttentionListContract {
    interface View: IListBaseView {
        fun initAttentions(fans: List<Fans>?, totalCOunt: Int?)
        fun followSuccess()
    }

    interface Presenter: IPresenter {
        //获取列表
        fun getAttentionList(userId: String?, startNum: Int, showLoading: Boolean)

        //关注取关
        fun dynamicFollow(fans: Fans)
    }
}
