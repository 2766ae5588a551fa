/*
 * Pairs the weekly-report screen with its presenter: the view only receives addWeekSuccess, and
 * the presenter exposes addWeek.
 */
package com.zy.mentor.prentice.week

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface WeekCommitContract {


    interface View : IBaseView {
        /**
         *@category 添加周报成功
         */
        fun addWeekSuccess()

    }

    /**
     * A null weeklyId means a new report; newJob is the only text that is non-null.
     */
    interface Presenter : IPresenter {

        /**
         *@category 添加周报
         */
        fun addWeek(
            context: Context,
            weeklyId: String?,
            masterId: String?,
            newJob: String,
            lastJob: String?,
            otherMatter: String?,
            images: List<String>?
        )
    }


}
