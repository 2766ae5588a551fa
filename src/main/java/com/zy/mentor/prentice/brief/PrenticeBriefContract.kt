/*
 * Pairs the brief page with its presenter; the view is told the decision value once a grant
 * request succeeds.
 */
package com.zy.mentor.prentice.brief

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface PrenticeBriefContract{
    interface View : IBaseView{
        fun grantSuccess(status:String)
    }
    interface Presenter : IPresenter{
        fun grant(discipleUserId:String?,status:String)
    }
}
