package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.LearnRankInfo
import com.ixvetor.jstudy.bean.UserInfo
import com.ixvetor.jstudy.bean.exam.ExamInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.study.Assessment
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *   @desc    : 考试相关接口
 */
interface ExamApi {
    //获取视频考试列表
    @POST("examPaperInfo/getVidoExam")
    fun getVideoExam(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<List<ExamInfo>>>

    //获取考试试卷，开始考试调用
    @POST("examPaperInfo/getPaper")
    fun getExamPaper(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ExamResult>>

    //提交试卷，结束考试调用
    @POST("examPaperInfo/getResult")
    fun commitExam(
        @Body params: Map<String, String>
    ): Flowable<BaseResponse<ExamResult>>

    // 提交成长教育考试
    @POST("grow/subGrowExcm")
    fun commitGrowsExam(
        @Body params: Map<String, String>
    ): Flowable<BaseResponse<ExamResult>>

    //查看排名信息
    @POST("study/queryStudyRanking")
    fun getExamData(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<UserInfo>>>

    //获取考试信息界面及考试结果信息界面的数据
    @POST("examPaperInfo/getExamPaperInfo")
    fun getExamPaperInfo(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Assessment>>

    //获取考试结果界面的的数据
    @POST("study/queryStudyDiff")
    fun getLearnRankInfo(): Flowable<BaseResponse<LearnRankInfo>>
}
