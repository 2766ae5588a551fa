/*
 * Pairs the review screen with its presenter: the presenter submits a decision code with ids, then
 * hands the same code back to the view on success.
 */
package com.zy.mentor.prentice.relationsus

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface PrenRelationApplyContract {

    interface View: IBaseView{
        /**
         * 当 徒弟 关系解除申请 或 出师申请 处理完之后
         */
        fun dealApplySuccess(apply:String)
    }

    interface Presenter: IPresenter{
        fun dealWithRelationApply(apply:String?, recordId:String?, status:String?, relationId:String?)
    }

}
