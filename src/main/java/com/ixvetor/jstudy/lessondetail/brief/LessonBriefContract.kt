/*
 * MVP contract for the lesson brief tab. The Presenter loads same-page lessons, recommended
 * courses, lecturer info and paged comments, and it handles follow, like, reply, complete and
 * delete actions. The View receives these results through its init and success callbacks, plus
 * refreshComplete.
 */
package com.ixvetor.jstudy.lessondetail.brief

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.Lecturer
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface  LessonBriefContract {

  /**
   * focusSuccess, lessonGoodSuccess, deleteCommentSuccess and the reply content take non-null
   * Strings, while the list and bean callbacks accept null.
   */
  interface  View : IBaseView {
    //初始化同页课时数据
    fun initPageLesson(data:List<LessonInfo>?)
    //初始化相关课程数据
    fun initLessonRecommend(data:List<Course>?)
    //初始化讲师数据
    fun initLectureInfo(data:Lecturer?)
    //刷新完成
    fun refreshComplete()
    //关注成功
    fun focusSuccess(action:String)
    //课程点赞成功
    fun lessonGoodSuccess(data:String)
    //回复评论成功
    fun replyCommentSuccess(commentId:String?, content:String,replyId:String?)
    //初始化评论
    fun initCommentData(data:ListResponse<LessonComment>?)
    //初始化评论的回复
    fun showOtherReply(data:List<CommentReply>?)
    //删除评论
    fun deleteCommentSuccess(lessonId:String)

  }

  /**
   * focusOrCancel needs a non-null Lecturer alongside a nullable id. getCourseComment pages by
   * currentNo with a non-null sortType, and showOtherReply passes the reply total as an Int.
   */
  interface Presenter : IPresenter{
   //获取同页课时
    fun getPageLesson(extendId:String?)
    //获取课程推荐
    fun getLessonRecommend(extendId:String?)
    //获取讲师信息
    fun getLectureInfo(lectureId:String?)
    //关注或取消
    fun focusOrCancel(lecturerId:String?,data:Lecturer)
    //课程点赞或取消点赞
    fun lessonGoodUp(id:String?,type:String?)
    //回复课程
    fun replyComment(id:String?,extendId:String?,content:String,parseId:String?,userId:String?)
    //查看更多评论回复
    fun showOtherReply(commentId:String?,total:Int)
    //获取课程评论
    fun getCourseComment(extendId:String?,sortType:String,currentNo:Int)
    //完成课程
    fun completeStudy(extendId:String?)
    //删除评论
    fun deleteComment(type:String,commentId:String?,replyId:String?)



  }

}
