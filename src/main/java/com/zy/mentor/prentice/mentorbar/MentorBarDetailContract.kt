/*
 * Declares the contract between the mentor bar detail screen and its presenter: the presenter
 * loads posts by start index and count and applies actions to a post, and the view receives pages,
 * errors and action results.
 */
package com.zy.mentor.prentice.mentorbar

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.MentorBar

interface MentorBarDetailContract {
    interface Presenter : IPresenter {
        /**
         * 获取 导师吧帖子数据
         * @param startNum 开始位置
         * @param querySize 查询条数
         * @param showLoading 是否显示 dialog
         */
        fun getMentorBarData(startNum: Int, querySize: Int, showLoading: Boolean)
        fun dealWithMentorBar(bar: MentorBar, action: String)
    }

    interface View : IBaseView {
        fun initMentorBarData(data: List<MentorBar>?)
        fun refreshComplete()
        fun showErrorPage(errorMsg: String?)
        fun dealWithMentorSuc()
    }
}
