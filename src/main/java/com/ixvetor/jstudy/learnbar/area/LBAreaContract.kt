/*
 * MVP contract. The presenter loads study bar data by city, second type id and start number, and
 * type info by province. The view has a data callback and an error callback for each load, plus
 * refreshComplete.
 */
package com.ixvetor.jstudy.learnbar.area

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo

interface LBAreaContract {

    interface View : IBaseView {

        fun refreshComplete()

        fun initStudyBar(data: LBDatas?)

        fun showErrorPage(errorMsg: String?)

        fun initTypeInfoData(data: List<LBTypeInfo>?)

        fun getTypeError(errorMsg: String?)

    }

    interface Presenter : IPresenter {

        fun getStudyBar(cityName: String?, secondTypeId: String?, startNum: Int)

        fun getTypeInfo(province: String?)

    }
}
