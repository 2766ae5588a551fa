/*
 * The lecturer search screen and its presenter talk through this contract: Presenter fetches
 * region lists and lecturer pages, and View receives them.
 */
package com.ixvetor.jstudy.learnbar.search.lecturer

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.learnbar.LBRegion
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer

/**
 * 讲师-搜索讲师结果页面
 */
interface LBLecturerSearchContract {
    abstract interface Presenter : IPresenter {

        /**
         * 区域地址列表
         * @param parentCode 上级区域编码
         */
        fun getZoneData(parentCode: String?, regionType:String)

        /**
         * startNum is 0 for a refresh or the loaded item count for load-more; the activity passes
         * showLoading true only on the first load and on retry.
         */
        fun getLbLecturerList(zoneCode: String?, provinceCode: String?, regionCode: String?,
                              condition:String?, startNum:Int, showLoading:Boolean)

    }

    abstract interface View : IListBaseView {

        fun initZoneData(regionType: String, zones:List<LBRegion>?)

        fun initLecturerList(lecturer:List<LBLecturer>?)
    }
}
