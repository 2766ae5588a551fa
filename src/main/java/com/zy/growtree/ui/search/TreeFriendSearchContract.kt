/*
 * Defines the calls between the friend search screen and its presenter: the presenter pages users
 * and toggles follows, then reports back through View.
 */
package com.zy.growtree.ui.search

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.growtree.bean.TreeFriendRecommend

interface TreeFriendSearchContract{

    interface View : IBaseView{
        fun initData(data: List<TreeFriendRecommend>?)

        fun initSearchData(data: List<TreeFriendRecommend>?)

        fun focusSuccess(tag : Int)

        /**
         * Each of these ends the pull state of one list.
         */
        fun searchRefreshComplete()
        fun recomRefreshComplete()
    }

    interface Presenter : IPresenter{

        fun getRecommendFriend(startNum: Int)

        fun queryUserByEmp(condition: String?, startNum: Int)

        //        tag  1：表示为未搜索状态下的关注   2：表示为搜索状态下的关注
        fun focusOrcancel(item: TreeFriendRecommend,tag : Int)

    }
}
