/*
 * Declares the view and presenter contract for the user's paged trial exam list, which is loaded
 * by offset.
 */
package com.ixvetor.jstudy.activity.achieve.myexam

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.TryExam

interface MyTryExamContract {

    interface View:IListBaseView{
        fun initExamData(data: List<TryExam>?)
    }

    interface Presenter:IPresenter{
        fun getMyExamData(startNum:Int,showLoading:Boolean)
    }
}
