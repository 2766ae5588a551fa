/*
 * The presenter's two requests match the activity's two modes, and each is answered through the
 * View callbacks.
 */
package com.zy.growtree.ui.achieve

import androidx.fragment.app.Fragment

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.growtree.bean.TreeAchieve

interface TreeAchieveContract {
    interface View: IBaseView {
        fun initCertifcateDataC(data: List<TreeAchieve>?)
        /**
         * data and vpAchieves are read as parallel lists indexed by pager position.
         */
        fun initContentData(data: List<Fragment>?,vpAchieves:List<TreeAchieve>?)

        fun initAchieveDetail(data: List<TreeAchieve>?)

    }
    interface Presenter: IPresenter {
        fun getAchieveData()
        fun lookDetail(treeId:String?)

    }

}
