/*
 * Declares the Retrofit POST endpoints for the dynamic feed and its circles: listing, publishing
 * and deleting dynamics, commenting and replying, praise, follow and share actions, and circle
 * lookups. Most paths sit under dynamic/. The exceptions are queryPostBarCommentCount, which uses
 * ask/, and queryPublishUsers, which posts to the root-level getDeptUser. Each method returns a
 * Flowable of BaseResponse that sends nothing until it is subscribed. Every list endpoint wraps
 * its rows in ListResponse except getCircleList, which returns a plain List.
 */
package com.ixvetor.jstudy.net.api

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUploadBean
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishUsersBean
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.CircleDetail
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.bean.personcenter.Fans
import com.ixvetor.jstudy.postbar.comment.CommentCountBean
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

interface CircleApi {

    @POST("dynamic/queryDynamicDetail")
    fun getCircleDetail(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<CircleDetail>>

    /**
     * Top-level comments and the replies from queryCommentReplyList both arrive as ListResponse of
     * DynamicComment, so one item type covers both levels.
     */
    @POST("dynamic/queryCommentList")
    fun getDynamicCommentList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<DynamicComment>>>

    //动态评论的回复列表
    @POST("dynamic/getCommentReplayList")
    fun queryCommentReplyList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<DynamicComment>>>

    //删除动态的评论
    @POST("dynamic/deleteComment")
    fun deleteDynamicComment(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    @POST("dynamic/societyCommentPraise")
    fun dynamicCommentGoodup(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    /**
     * Uses the ask/ prefix rather than dynamic/ and returns a CommentCountBean from the
     * postbar.comment package.
     */
    @POST("ask/getCommentCount")
    fun queryPostBarCommentCount(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<CommentCountBean>>


    @POST("dynamic/societyComment")
    fun replyDynamicComment(
        @Body
        params: @JvmSuppressWildcards Map<String, Any>
    ): Flowable<BaseResponse<DynamicComment>>

    /**
     * The hot, general, handpicked (getDynamicSpecialListData) and homepage (getDynamicList) feeds
     * all yield ListResponse of Dynamic and differ only by path.
     */
    @POST("dynamic/queryHotSocietyList")
    fun getDynamicHotListData(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Dynamic>>>

    @POST("dynamic/querySocietyList")
    fun getDynamicListData(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Dynamic>>>

    @POST("dynamic/deleteDynamic")
    fun deleteDynamic(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    @POST("dynamic/queryPraiseList")
    fun getDynamicGoodList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<DynamicLike>>>

    @POST("getDeptUser")
    fun queryPublishUsers(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<PublishUsersBean>>


    //获取社群的圈子列表信息
    @POST("dynamic/queryCircleList")
    fun getCircleList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<List<Circle>>>


    /**
     * The body is a PublishUploadBean object rather than a string map, so the configured converter
     * serializes its fields.
     */
    @POST("dynamic/addDynamic")
    fun publishDynamic(
        @Body
        params: PublishUploadBean
    ): Flowable<BaseResponse<Any>>

    /**
     * Returns a DynamicLike, the same type that getDynamicGoodList lists, while upInfinityGoodSum
     * returns only Any.
     */
    @POST("dynamic/societyPraise")
    fun goodDynamic(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<DynamicLike>>

    @POST("dynamic/societyUnlimitedPraise")
    fun upInfinityGoodSum(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    //社群分享接口
    @POST("dynamic/societyShare")
    fun dynamicShare(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>

    //动态的精选社群列表数据接口
    @POST("dynamic/queryHandpickSocietyList")
    fun getDynamicSpecialListData(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Dynamic>>>

    //获取用户的粉丝列表信息
    @POST("dynamic/fansList")
    fun getFansList(
        @Body
        params: Map<String, String>
    )
            : Flowable<BaseResponse<ListResponse<Fans>>>

    //获取动态列表
    @POST("dynamic/queryHomepageDynamic")
    fun getDynamicList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Dynamic>>>

    //获取关注列表
    @POST("dynamic/followList")
    fun getFollowList(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<ListResponse<Fans>>>

    @POST("dynamic/followHandle")
    fun dynamicFollow(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Any>>


    /**
     * Returns a bare Int inside BaseResponse, and nothing in this interface defines what its
     * values mean.
     */
    @POST("dynamic/queryIsFollow")
    fun dynamicQueryFollowStatus(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Int>>

    @POST("dynamic/querySingleCircle")
    fun getCircleInfo(
        @Body
        params: Map<String, String>
    ): Flowable<BaseResponse<Circle>>

}
