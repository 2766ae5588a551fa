/*
 * Defines both sides of the record screen: the view takes a possibly null list of records, and the
 * presenter fetches one page by start number.
 */
package com.zy.growtree.ui.record

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.growtree.bean.TreeDynamic

interface TreeRecordContract {
    interface View : IBaseView {
        fun initData(data: List<TreeDynamic>?)
    }
    interface Presenter : IPresenter {
        fun getTreeObtainRecord(startNum: Int, isFirstLoad: Boolean)
    }
}
