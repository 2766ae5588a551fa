package com.zy.mentor.master.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterInfo

/**
 * Defines the search exchange: the presenter fetches a page of masters from a start number or
 * sends an apply request, and the view receives the page and the end-of-refresh signal.
 */
interface MasterSearchContract {

    interface View : IBaseView {
        fun initData(data: List<MasterInfo>?)

        fun refreshComplete()
    }

    interface Presenter : IPresenter {
        fun getMasterList(searchCondition: String?,startNum:Int)

        fun asMaster(masterUserId:String,status:String)
    }
}
