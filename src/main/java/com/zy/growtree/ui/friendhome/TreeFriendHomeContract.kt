/*
 * Pairs the friend-home screen with its presenter. Each Presenter request for tree info, tips,
 * power or watering is answered by the matching View callback, and every payload may arrive null.
 */
package com.zy.growtree.ui.friendhome

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.growtree.bean.TreeFriendHomeInfo
import com.zy.growtree.bean.TreeTips

interface TreeFriendHomeContract{
    interface View: IBaseView{
        fun initData(data: TreeFriendHomeInfo?)

        fun initTreeTips(tips: List<TreeTips>?)

        fun getFriendPowerSuccess(data: TreeFriendHomeInfo?)

        fun waterSuccess(data: TreeFriendHomeInfo?)
    }

    interface Presenter : IPresenter{
        fun getFriendTreeInfo(friendId: String?)

        fun getTreeTips()

        fun getFriendPower(friendId: String?)

        fun waterFriend(friendId: String?)
    }
}
