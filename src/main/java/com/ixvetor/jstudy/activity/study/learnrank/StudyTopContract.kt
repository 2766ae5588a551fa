/*
 * Declares the calls between the leaderboard screen and its presenter. The view asks for the
 * ranking list, the user's own rank and follow changes. The presenter answers with initLearnRank,
 * initRankInfo or getRankFailure. The activity sends followType as "1" to follow and "0" to
 * unfollow.
 */
package com.ixvetor.jstudy.activity.study.learnrank

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.LearnRankInfo
import com.ixvetor.jstudy.bean.UserInfo

/**
 * mvp中view与presenter的接口
 */

interface StudyTopContract {

    interface Presenter : IPresenter {
        /**
         * 获取学习排行榜
         */
        fun getLearnRank()

        /**
         * 获取当前用户的学习排行榜
         */
        fun getRankInfo()

        /**
         * 关注ta
         */
        fun followUser(followUserId: String?, followType: String)
    }

    interface View : IBaseView {
        /**
         * 获取当前登录用户的学习排行榜信息
         */
        fun initRankInfo(info: LearnRankInfo?)

        /**
         * 获取当前登录用户的学习排行信息失败
         */
        fun getRankFailure()

        /**
         * 获取学习排行榜数据
         */
        fun initLearnRank(userse: List<UserInfo>?)
    }
}
