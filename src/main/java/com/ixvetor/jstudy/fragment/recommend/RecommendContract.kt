/*
 * Declares the presenter and view pair for the recommend screen. The presenter loads recommend
 * data, hot courses, a news icon and paged knowledge data. The view has init callbacks for each
 * result, plus an error signal, a refresh-complete signal and a matching pair of calls to show and
 * hide a dialog.
 */
package com.ixvetor.jstudy.fragment.recommend

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.bean.recommend.RecommendBean
import com.ixvetor.jstudy.bean.recommend.WeeklyRecom

interface RecommendContract {
    interface Presenter : IPresenter {
        fun getRecommendData(showLoading: Boolean)
        fun getHotCourseData(startNum: Int)
        fun getNewsIcon()
        fun getKnowlegeSuperData(startNum: Int, data: RecommendBean)
        fun weeklyRecommendDetail(context: Context, data: WeeklyRecom)
        fun nextfreeCourse(items: List<*>?)
    }

    interface View : IBaseView {
        fun initSpCourseData(data: List<SpCourse>?)

        fun getSpCourseData(): List<SpCourse>?

        fun refreshComplete()

        fun showError()

        fun initData(data: RecommendBean?)

        fun initNewsIcon(iconPath: String?)

        fun initKonwlegeSuperData(data: List<*>?)

        fun showDia()

        fun hideDia()

    }
}
