/*
 * Contract between the master list screen and its presenter: the view receives list pages, refresh
 * completion and zone columns, while the presenter loads zones, paged masters and apply requests.
 */
package com.zy.mentor.prentice.masterlist

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MasterInfo

interface MasterListContract {
    interface View: IBaseView {
        fun refreshComplete()
        fun initData(data: List<MasterInfo>?)
        fun initZones(options1Items: List<String>?, options2Items: List<String>?, options3Items: List<String>?)
    }

    interface Presenter: IPresenter {
        /**
         * 根据城市编码获取城市集
         */
        fun getZoneList(parentCode: String)

        /**
         * 获取导师列表
         * @param deptCode
         * @param startNum
         */
        fun getMasterList(deptCode: String?, startNum: Int)

        /**
         * 拜师申请
         * @param status
         */
        fun asMaster(masterUserId:String, status: String)

    }
}
