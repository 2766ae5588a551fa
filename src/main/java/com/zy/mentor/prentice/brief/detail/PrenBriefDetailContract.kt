/*
 * Defines the load request, keyed by disciple and relation ids, and the callback that hands the
 * possibly null result to the page.
 */
package com.zy.mentor.prentice.brief.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.PrenticeBrief

interface PrenBriefDetailContract{
    interface View : IBaseView{
        fun initData(data:PrenticeBrief?)
    }
    interface Presenter : IPresenter{
    fun getPrenticeBrief(discipleId:String?,relationId:String?)
    }
}
