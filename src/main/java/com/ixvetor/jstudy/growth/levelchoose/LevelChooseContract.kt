/*
 * MVP contract: the activity calls the Presenter methods, and the presenter reports back through
 * View.initData after loading and View.hasCourse after a successful course check.
 */
package com.ixvetor.jstudy.growth.levelchoose

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.growth.GrowthLevel
import com.ixvetor.jstudy.bean.growth.GrowthPostRight

interface LevelChooseContract {

    interface Presenter : IPresenter{
        fun getGrowthPermisson(showLoading:Boolean)
        fun checkHasCourse(barrier: GrowthLevel,barrierIndex:Int,intrudeType:Int)
    }


    interface View:IBaseView{
        fun initData(data: GrowthPostRight?)
        fun hasCourse(barrier:GrowthLevel,barrierIndex:Int,intrudeType:Int)
    }
}
