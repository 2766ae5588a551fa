/*
 * Pairs the exercise screen's view and presenter: getTestData loads by id, and initTestData
 * receives the possibly null result.
 */
package com.ixvetor.jstudy.activity.exercise

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.TestDetail

interface TestDetailContract {

    interface View: IBaseView{


        fun initTestData(data: TestDetail?)
    }

    interface Presenter:IPresenter{

        fun getTestData(testId:String?)

    }
}
