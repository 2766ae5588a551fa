/*
 * Pairs a view that receives a possibly null page of practices with a presenter that fetches a
 * page starting at startNum.
 */
package com.ixvetor.jstudy.activity.practice.list

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Practice

interface PracticeListContract {

    interface View:IListBaseView{
        fun initPracticeData(data:List<Practice>?)
    }

    interface Presenter:IPresenter{
        fun getPracticeList(startNum:Int,showLoading:Boolean)
    }

}
