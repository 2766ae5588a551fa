/*
 * Declares the contract between the my-tree home screen and its presenter: Presenter methods start
 * requests or local work, and the presenter answers through the View callbacks. Several View
 * methods pair with a Presenter method, such as getDynamicList with refreshDynamicComplete and
 * showDynamicList, and resetDynamicData with refreshDynamicData.
 */
package com.zy.growtree.ui.myhome

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.mm.http.MedalList
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.bean.TreeFriends
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeRewards
import com.zy.growtree.bean.TreeTips

/**
 *  种树我的Contract
 */
interface TreeMyHomeContract {
    interface View :IBaseView{
        /**
         * 初始化温馨提示
         */
        fun initTreeTips(tips: List<TreeTips>?)

        /**
         * 初始化果树信息
         */
        fun initData(data: TreeHomeInfo?)

        /**
         * Receives the tree's userCollectCount; the presenter calls it just before initData with
         * the same response.
         */
        fun initSuccessTreeInfo(treeCount: Int?)

        /**
         * 收取果实成功
         */
        fun collectTreeSuccess(rewards: List<TreeRewards>?, medalInfo: List<MedalList>?)

        /**
         * 好友列表
         */
        fun showFriendsList(data: List<TreeFriends>?)
        /**
         * Called on both success and failure of getFriendsList, so any refresh state can be ended
         * whatever the outcome.
         */
        fun refreshFriendsComplete()
        /**
         * 动态列表
         */
        fun showDynamicList(data: List<TreeDynamic>?)
        fun refreshDynamicComplete()
        fun refreshDynamicData()
        fun getPowerSuccess(data: TreeHomeInfo?)

        fun waterSuccess(data: TreeHomeInfo?)
    }
    interface Presenter: IPresenter{
        /**
         * 获取我的果树信息
         */
        fun getTreeInfo()
        /**
         * 获取果树相关温馨提示语
         */
        fun getTreeTips()

        fun collectTree()
        /**
         * 获取好友列表
         */
        fun getFriendsList(startNum: Int)
        /**
         *  获取我的动态列表
         */
        fun getDynamicList(startNum: Int)
        /**
         * 获取力量
         */
        fun getMyPower()
        /**
         * 给自己浇水
         */
        fun waterMyself()
        /**
         * 把制造好的数据传递给view
         */
        fun resetDynamicData(data: List<TreeDynamic>?)
        fun queryShopPermission()
        /**
         * The presenter rejects a null or zero id with a toast and sends no request.
         */
        fun regrow(treeId: Long?)

        fun getMedalPermission()
    }
}
