/*
 * Defines the calls between the growth map screen and its presenter: the presenter loads the map
 * and a barrier's course list, and the view receives the map, the courses, errors or loading.
 */
package com.ixvetor.jstudy.growth.map

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthMap

interface GrowthMapContract {

    interface View :IBaseView{

        fun initGrowthMap(data :List<GrowthMap>?)

        fun showCourseListDialog(data :List<GrowthCourseInfo>?)

        fun showErrorPage(errorMsg: String?)

        fun showLoadingPage()
    }

    interface Presenter:IPresenter{

        fun getGrowthMap()

        fun getGrowthCourseList(barrierId: String?)
    }

}
