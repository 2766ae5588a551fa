/*
 * Declares the MVP pair for the lesson learn page: the Presenter fetches the lesson score, the
 * share list and the share count, plus a delete, and the View has a matching init callback for
 * each fetch.
 */
package com.ixvetor.jstudy.lessondetail.learn

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface LessonLearnContract {

    interface View : IBaseView {
        //课程评分
        fun initLessonIsScored(data: LessonComment?)

        //"我的学习"课程分享列表
        fun initLearnShareData(data: List<Dynamic>?)

        //获取分享数量
        fun initShareCount(shareCount: Int)
    }

    interface Presenter : IPresenter {
        //课程评分
        fun getLessonIsScored(lessonId: String?)

        //"我的学习"课程分享列表
        fun getDynamicList(courseId: String?, userId: String?)

        //获取分享数量
        fun getShareCount(courseId: String?)

        //删除动态
        fun deleteDynamic(dynamic: Dynamic)
    }
}
