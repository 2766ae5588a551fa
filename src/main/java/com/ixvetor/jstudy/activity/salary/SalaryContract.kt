/*
 * Contract between the salary screen and its presenter. The presenter loads a month, and the view
 * receives the grouped list plus the net total, a loading state, or an error.
 */
package com.ixvetor.jstudy.activity.salary

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Salary

interface SalaryContract {
    interface View : IBaseView {
        fun initSalarys(salary:List<Salary>?, rHair:String?)
        fun showLoadingPage()
        fun showErrorPage(errorMsg: String?)
    }


    interface Presenter : IPresenter{
        fun getSalaryByMonth(wTimes:String?,showLoading:Boolean)
    }
}
