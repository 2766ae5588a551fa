/*
 * MVP contract for the lesson detail screen. The Presenter takes requests for lesson data,
 * watch-time reporting, punching in, collecting, liking, danmaku, in-video exams, comments and
 * share tracking. The View gets the results through its callbacks, including progress reporting,
 * lesson data, exam results and comment and danmaku updates.
 */
package com.ixvetor.jstudy.lessondetail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.study.LessonInfo
import com.ixvetor.jstudy.bean.study.comment.LessonComment

interface LessonDetailContract {

  /**
   * Most data-carrying callbacks take nullable beans, so implementations must handle null;
   * collectSuccess, goodOrCancelSuccess and the comment content are the non-null exceptions.
   */
  interface View: IBaseView{
    //定时获取当前播放进度
    fun reportCurrentTime()
    //打卡成功
    fun punchSuccess()
    //收藏或取消收藏成功
    fun collectSuccess(type:String)
    //点赞或取消点赞成功
    fun goodOrCancelSuccess(type:String)
    //查询课程详情成功
    fun initData(data: LessonInfo?)
    //初始化评论的三级分类名称
    fun initIndicatorLastTitleName(data: LessonComment?)
    //初始化视频弹幕测验
    fun initVideoExam(data: List<ExamInfo>?)
    //提交功课答案成功返回结果
    fun commitExaSuccess(data:ExamResult?)
    //获取弹幕成功
    fun getDanmuSuccess(data:LessonComment?)
    //发布评论成功
    fun publishCommentSuccess(commentId: String?,content:String)

  }

  /**
   * Every id parameter here is a nullable String, so implementations must cope with a missing id.
   */
  interface Presenter : IPresenter {
    //倒计时，获取进度
    fun startTimeDown(finishOrNot:Long?,watchTimeLen:Long?)
    //每次向后端提交用于累计时间的当前的进度
    fun reportTime(extendId:String?,currentLen:Int,aim:Int?,levels:String?)
    //打卡
    fun punchTime()
    //收藏或取消收藏
    fun collectLesson(type:Int,id:String?,courseType:Int?)
    //点赞或取消点赞
    fun goodUp(type:Int,id:String?)
    //获取课程详情
    fun getLessonInfo(id:String?,pageId:String?,needFirstLesson:Boolean)
    //是否弹出预备问答
    fun getLessonIsScored(id:String?)
    //发送弹幕
    fun sendDanmu(id:String?,text:String?,second:Int)
    //计时开关
    fun timeSwitch(switchOn:Boolean)

    fun getVideoExam(courseId:String?)
    /**
     * Answers are keyed by a String, each mapping to a nullable list of ExamAnswerInfo, and the
     * whole map may itself be null.
     */
    fun commitExamAnswer(answerMap:Map<String,List<ExamAnswerInfo>?>?)
    /**
     * playTime is an Int position passed alongside the course id.
     */
    fun getVideoDanmuku(courseId:String?,playTime:Int)
    fun getTodayStudyTime()
    //发布评论
    fun publishComment(lectureId:String?,content:String?)
    //完成课时
    fun completeStudy(lessonId:String?)
    //记录分享次数
    fun recordShareCount(id:String?)
    //分享成功
    fun shareSuccess(id:String?)

  }

  
}
