/*
 * Defines the rating screen's contract: the presenter can submit, change or delete a score
 * comment, and the view gets one success callback for each action. No failure callback is
 * declared; ScorePresenter only shows a toast when a request fails.
 */
package com.ixvetor.jstudy.activity.score

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface ScoreContract {
    interface Presenter : IPresenter {

        /**
         * 提交评分
         * */
        fun commitScore(
            lessonId: String?,
            lecturerId: String?,
            courseId: String?,
            score: Int,
            scoreComment: String?,
            syncFlag: String,
            societyId: String?
        )

        /**
         * 修改评分
         * */
        fun changeScore(
            commentId: String,
            score: Int,
            content: String?,
            courseId: String?,
            syncFlag: String,
            societyId: String?
        )

        /**
         * 删除评分
         * */
        fun deleteComment(commentId: String?)

    }

    /**
     * Each callback is invoked only from the matching onSuccess in ScorePresenter, after
     * hideLoading.
     */
    interface View : IBaseView {
        /**
         * 删除评论成功
         * */
        fun deleteSuccess()

        /**
         * 修改评价成功
         * */
        fun changeSuccess()

        /**
         * 提交评论成功
         * */
        fun commitSuccess()
    }
}
