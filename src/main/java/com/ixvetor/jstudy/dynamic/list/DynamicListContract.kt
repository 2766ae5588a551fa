/*
 * Declares the MVP contract for the post list screen. The presenter takes requests to load
 * circles, page posts, delete, like, share and remove comments, and the view receives each result
 * through its own callback.
 */
package com.ixvetor.jstudy.dynamic.list

import com.ixvetor.core.base.mvp.IListBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment

interface DynamicListContract {

    interface View : IListBaseView {
        //圈子分类数据刷新
        fun initCircleData(circles: List<Circle>?)
        //帖子里面所有圈子列表
        fun initCircleList(circles: List<Circle>?)
        //动态数据刷新
        fun initDynamicData(dynamics: List<Dynamic>?)
        //删除操作成功回调
        fun deleteDynamicSuccess(dynamic: Dynamic)
        fun showError(errorMsg: String?)
        //动态数据变化
        fun notifyDynamicData()
        /**
         * Carries a position next to the post, matching the position parameter of goodDynamic.
         */
        fun goodSuccess(dynamic: Dynamic, position: Int)
    }

    interface Presenter : IPresenter {

        fun getCircleData()

        fun getCircleList()

        /**
         * 获取动态列表数据
         */
        fun getDynamicListData(startNum: Int, type: Int?, societyId: String?, showLoading: Boolean)

        /**
         * 删除动态
         */
        fun deleteDynamic(dynamic: Dynamic)

        /**
         * This overload takes a nullable society id and a nullable list, while the other form
         * takes one non-null post.
         */
        fun deleteDynamic(societyId: String?, dynamic: List<Dynamic>?)

        /**
         * 动态数据变化处理
         */
        fun dynamicDataChange(dynamic: Dynamic?, list: List<Dynamic>?)

        /**
         * 移除评论
         */
        fun removeComment(dynamic: List<Dynamic>?, comment: DynamicComment?)

        fun goodDynamic(dynamic: Dynamic, position: Int)

        /**
         * 转发动态
         */
        fun dynamicShare(dynamic: Dynamic)

        fun upInfinityGood(dynamic: Dynamic?, parseCount: Long)
    }
}
