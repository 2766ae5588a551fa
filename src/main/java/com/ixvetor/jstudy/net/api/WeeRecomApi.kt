/*
 * Declares Retrofit POST endpoints for comments and likes on weekly selection articles under
 * weeklySelection/ and on news under news/. The two families mirror each other with eight methods
 * each: publish, delete, like a comment, list comments, like the item, list replies, add a reply
 * and count comments and likes, all with matching result types. Each returns a Flowable that posts
 * on subscription and emits a BaseResponse.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.weerecom.CommentAndPariseBean
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Publishing a comment or a reply returns only a String, not a LessonComment or CommentReply, so
 * the full entry is available only from the list calls. Deleting and liking use one path each for
 * both comments and replies, so only the Map<String, String> body tells them apart.
 */
interface WeeRecomApi {
    //    创建留言
    @POST("weeklySelection/comment/publishComment")
    fun leaveMsg(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

    //    删除留言
    @POST("weeklySelection/comment/delete")
    fun deleteMsgOrReply(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    点赞回复和点赞留言
    @POST("weeklySelection/comment/praiseComment")
    fun goodOrCancelMsg(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    留言列表
    @POST("weeklySelection/comment/getCommentBySelectionId")
    fun getCommentList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<LessonComment>>>

    //    点赞本周推荐文章
    @POST("weeklySelection/updateLinkPraise")
    fun goodOrCancel(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    回复列表
    @POST("weeklySelection/comment/getCommentByCommId")
    fun getOtherReply(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<CommentReply>>>

    //    回复留言或回复
    @POST("weeklySelection/comment/commentReply")
    fun addReply(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

    //    获取文章的点赞数和留言数
    @POST("weeklySelection/getLinkCommentAndPraiseCount")
    fun getCommentAndPraise(@Body params: Map<String, String>): Flowable<BaseResponse<CommentAndPariseBean>>


    //    新闻点赞数和留言数
    @POST("news/getCommentAndPraiseCount")
    fun getNewsParseAndCommment(@Body params: Map<String, String>): Flowable<BaseResponse<CommentAndPariseBean>>



    //发布新闻评论
    @POST("news/comment/publishComment")
    fun newsLeaveMsg(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

    //    点赞和取消点赞
    @POST("news/comment/praiseComment")
    fun newsGoodOrCancelMsg(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    删除新闻评论和评论回复
    @POST("news/comment/delete")
    fun newsDeleteMsgOrReply(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //    新闻评论列表
    @POST("news/comment/getCommentByNewsId")
    fun newsCommentList(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<LessonComment>>>

    //    点赞新闻和取消点赞
    @POST("news/updatePraise")
    fun newsGoodOrCancel(@Body params: Map<String, String>): Flowable<BaseResponse<Any>>

    //   获取新闻评论回复
    @POST("news/comment/getCommentByCommId")
    fun newsGetOtherReply(@Body params: Map<String, String>): Flowable<BaseResponse<ListResponse<CommentReply>>>

    //    添加新闻评论或评论回复
    @POST("news/comment/commentReply")
    fun newsAddReply(@Body params: Map<String, String>): Flowable<BaseResponse<String>>

}
