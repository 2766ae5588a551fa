/*
 * Wraps the backend calls for groups, posts, comments, likes, follows and the @-mention directory
 * in one stateless class. Each method turns its arguments into a LinkedHashMap (or, for
 * publishing, a PublishUploadBean), gets a CircleApi proxy from RetrofitManager.instance, applies
 * RxUtil.transformer() and subscribes the caller's SubscribCallback. It returns the resulting
 * Disposable. Nothing is stored between calls, so the methods can run in any order and at the same
 * time, and the caller owns cancellation through that Disposable. Paged queries send startNum with
 * a querySize that is usually RefreshManager.PAGE_SIZE.
 */
package com.ixvetor.jstudy.modle

import android.text.TextUtils

import com.amap.api.services.core.PoiItem
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUploadBean
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishUsersBean
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.CircleDetail
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.bean.personcenter.Fans
import com.ixvetor.jstudy.net.api.CircleApi
import com.ixvetor.jstudy.postbar.comment.CommentCountBean

import io.reactivex.disposables.Disposable

/**
 * Has no fields, so every instance behaves the same, and each method asks for a new CircleApi
 * proxy per request.
 */
class CircleModle {
    /**
     * 获取指定社群信息
     */
    fun getCircleDetail(
        societyId: String,
        type: String?,
        startNum: Int,
        callback: SubscribCallback<CircleDetail>
    ): Disposable {
        // LinkedHashMap keeps keys in insertion order. A null type leaves the key out instead of
        // sending an empty value, and the page size is always PAGE_SIZE here.
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        if (type != null) {
            map["type"] = type
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // subscribeWith returns the observer it was given, so the callback itself is what the
        // caller gets back as the Disposable. Every method below ends with this same chain.
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getCircleDetail(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 发布社群动态信息
     * @param groupId       社群ID
     * @param publishContent           动态内容
     * @param linkAddr      超连接地址
     * @param newsId        课程ID
     * @param isNews        课程类型
     * @param pointItem           目前所在位置
     * @param isAnonymousl  是否匿名
     * @param pushUsers     发布到指定用户
     * @param publishType   发布类型 4-课程分享,5-新闻分享,6-学习分享，0-纯文本 1-带链接动态 2-视频动态 3-图片动态
     */
    fun publishDynamic(
        groupId: String?,
        publishContent: String?,

        linkAddr: String?,
        newsId: String?,
        isNews: Boolean?,

        pointItem: PoiItem?,
        isAnonymousl: String?,
        pushUsers: List<PublishUsers>?,

        publishType: String?,
        callback: SubscribCallback<Any>
    ): Disposable {

        // The bean starts empty, and each optional field below is set only when its argument is
        // present. Fields that are left out keep whatever default PublishUploadBean gives them.
        val bean = PublishUploadBean()
        // 社群
        if (groupId != null) {
            bean.setGroupId(groupId)
        }

        // 发布的文案
        if (publishContent != null) {
            bean.setPublishContent(publishContent)
        }

        // 匿名标识
        if (isAnonymousl != null) {
            bean.setIsAnonymous(isAnonymousl)
        }

        // @用户
        if (pushUsers.isNullOrEmpty().not()) {
            bean.setPushUsers(pushUsers!!)
        }

        // 目前所在位置
        if (pointItem != null) {
            // The position name is the POI title and is not null-checked here.
            bean.setPositionName(pointItem.title)
            // The coordinate is "longitude,latitude", with longitude first. For example, longitude
            // 116.4 and latitude 39.9 give "116.4,39.9". If latLonPoint is null, both parts fall
            // back to 0f, giving "0.0,0.0".
            bean.setCoordinate("${pointItem.latLonPoint?.longitude ?: 0f},${pointItem.latLonPoint?.latitude ?: 0f}")
        }

        // 发布类型
        if (publishType.isNullOrEmpty().not()) {
            bean.setPublishType(publishType!!)
            if (newsId.isNullOrEmpty().not()) {
                bean.setCourseId(newsId!!)
            }
        } else {
            // TextUtils.isEmpty is true for both null and "", which is why newsId!! below cannot
            // throw.
            if (!TextUtils.isEmpty(newsId)) {
                // Only an explicit true gives "4". A null or false isNews gives "5". For example,
                // newsId "12" with isNews null gives publishType "5" and courseId "12".
                if (isNews == true) {
                    bean.setPublishType("4")
                } else {
                    bean.setPublishType("5")
                }
                bean.setCourseId(newsId!!)
            } else if (linkAddr != null) {
                bean.setLinkAddr(linkAddr)
                bean.setPublishType("1")
            } else {
                bean.setPublishType("0")
            }
        }


        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .publishDynamic(bean)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询当前登录人与指定用户的关注状态
     * @param otherUserId 用户ID
     */
    fun dynamicQueryFollowStatus(
        otherUserId: String,
        callback: SubscribCallback<Int>
    ): Disposable {
        // A single-key query. The response is delivered to the callback as an Int status.
        val map = LinkedHashMap<String, String>()
        map["otherUserId"] = otherUserId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .dynamicQueryFollowStatus(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 关注／取消关注用户
     * @param followUserId 被关注的用户ID
     * @param followType   关注类型 1-关注 0 取消关注
     */
    fun dynamicFollow(
        followUserId: String,
        followType: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // followType is passed through unchecked. The doc lists "1" to follow and "0" to unfollow.
        val map = LinkedHashMap<String, String>()
        map["followUserId"] = followUserId
        map["followType"] = followType
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .dynamicFollow(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询社群动态信息
     * @param userID    只查询该用户发布的动态信息
     * @param type      查询类型 0-最新(默认) 1-热门 2-视频 3-图片  4-关注 简介
     * @param startNum  起始排序位置默认从0开始
     * @param querySize 查询数据量
     */
    fun getDynamicList(
        type: String,
        userID: String?,
        startNum: Int,
        callback: SubscribCallback<ListResponse<Dynamic>>,
        publishType: String? = null,
        querySize: Int = RefreshManager.PAGE_SIZE,
        courseId: String? = null
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        // publishType is never sent as its own key. When it equals "6" it replaces the "type"
        // value. For example, type "0" with publishType "6" sends type=6, and any other
        // publishType is ignored.
        if (publishType == "6") {
            map["type"] = publishType!!
        } else {
            map["type"] = type
        }
        // userID is left out when null. courseId is left out when null or empty.
        if (userID != null) {
            map["userID"] = userID
        }
        if (courseId.isNullOrEmpty().not()) {
            map["courseId"] = courseId!!
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getDynamicList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询育物导师讲座动态列表
     * @param type      查询类型 0-最新(默认) 1-热门 2-视频 3-图片  4-关注 简介
     * @param lecturerId 讲师id
     * @param startNum  起始排序位置默认从0开始
     * @param querySize 查询数据量
     */
    fun getLectureDynamicList(
        type: String,
        lecturerId: String?,
        startNum: Int,
        querySize: Int,
        callback: SubscribCallback<ListResponse<Dynamic>>
    ): Disposable {
        // Uses the same getDynamicList endpoint as getDynamicList, but filters by lecturerId
        // instead of userID. Both type and querySize come from the caller.
        val map = LinkedHashMap<String, String>()
        map["type"] = type
        if (lecturerId != null) {
            map["lecturerId"] = lecturerId
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getDynamicList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 删除动态
     * @param societyId 动态id
     */
    fun deleteDynamic(
        societyId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // The dynamic's id is sent under the key societyId.
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .deleteDynamic(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 动态信息点赞
     * @param societyId 社群ID
     * @param type  点赞类型 0-原贴 1-问答
     */
    fun goodDynamic(
        type: String,
        societyId: String,
        callback: SubscribCallback<DynamicLike>
    ): Disposable {
        // Both values are required and are sent unchanged. The callback receives the DynamicLike
        // result.
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        map["type"] = type
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .goodDynamic(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询社群动态数据 分页
     * @param type           查询类型 0-最新(默认) 1-热门
     * @param startNum       起始排序位置默认从0开始
     * @param callback       返回结果
     */
    fun getDynamicListData(
        type: Int? = 0,
        startNum: Int,
        societyIds: String?,
        callback: SubscribCallback<ListResponse<Dynamic>>
    ): Disposable {
        // The "type" key is always "0". The type parameter only picks the endpoint below and is
        // never sent.
        val map = LinkedHashMap<String, String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        map["type"] = "0"
        if (societyIds != null) {
            map["societyIds"] = societyIds
        }
        // The parameter selects the endpoint: 1 goes to the hot list and 2 goes to the special
        // list. 0, null and any other value fall through to the plain list. For example, type=1
        // calls getDynamicHotListData with type=0 in the map.
        return when (type) {
            1 -> RetrofitManager.instance.creatApi(CircleApi::class.java)
                .getDynamicHotListData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
            2 -> RetrofitManager.instance.creatApi(CircleApi::class.java)
                .getDynamicSpecialListData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
            else -> RetrofitManager.instance.creatApi(CircleApi::class.java)
                .getDynamicListData(map)
                .compose(RxUtil.transformer())
                .subscribeWith(callback)
        }
    }


    /**
     * 查询学习分享
     * @param orderType   排序类型 1-按时间 2-为按热度
     * @param startNum       起始排序位置默认从0开始
     * @param callback       返回结果
     */
    fun getLearnShareList(
        orderType: String,
        queryBeginDate: String?,
        queryEndDate: String?,
        courseId: String?,
        startNum: Int,
        callback: SubscribCallback<ListResponse<Dynamic>>,
        querySize: Int = RefreshManager.PAGE_SIZE
    ): Disposable {
        // Fixes type to "0" and publishType to "6", then sends orderType as given. The date bounds
        // and courseId are added only when non-empty, and they pass through as strings without any
        // format check.
        val map = LinkedHashMap<String, String>()
        map["startNum"] = startNum.toString()
        map["querySize"] = querySize.toString()
        map["type"] = "0"
        map["publishType"] = "6"
        map["orderType"] = orderType
        if (queryBeginDate.isNullOrEmpty().not()) {
            map["queryBeginDate"] = queryBeginDate!!
        }
        if (queryEndDate.isNullOrEmpty().not()) {
            map["queryEndDate"] = queryEndDate!!
        }
        if (courseId.isNullOrEmpty().not()) {
            map["courseId"] = courseId!!
        }
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getDynamicListData(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 点赞数修改(无限点赞)
     * @param societyId   动态id
     * @param praiseAmount 点赞数量
     * @param callback  返回结果
     */
    fun upInfinityGoodSum(
        societyId: String,
        praiseAmount: Long,
        callback: SubscribCallback<Any>
    ): Disposable {
        // praiseAmount is sent as its decimal string, for example 25L becomes "25".
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        map["praiseAmount"] = praiseAmount.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .upInfinityGoodSum(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询社群列表
     * @param groupType   社群类型 1-全部 0-官方社群 2-非官方社群
     * @param callback  返回结果
     */
    fun getCircleList(
        groupType: String,
        callback: SubscribCallback<List<Circle>>
    ): Disposable {
        // groupType is passed through unchecked. The doc lists 1 for all, 0 for official and 2 for
        // unofficial.
        val map = LinkedHashMap<String, String>()
        map["groupType"] = groupType
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getCircleList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询动态评论列表列表
     * @param societyId  社群ID
     * @param orderType  排序类型 0-默认 1-最新 2-按热度
     * @param startNum   起始排序位置默认从0开始
     * @param callback   返回结果
     */
    fun getDynamicCommentList(
        societyId: String, orderType: Int?,
        startNum: Int,
        callback: SubscribCallback<ListResponse<DynamicComment>>
    ): Disposable {
        // Unlike most list calls, this one sends no "type" key, only paging and an optional
        // orderType.
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // The UI order is remapped to server codes: 0 becomes "2", 1 stays "1", and 2 becomes "3".
        // A null or any other value adds no orderType key at all.
        when (orderType) {
            0 -> map["orderType"] = "2" //  默认
            1 -> map["orderType"] = "1" //  最新
            2 -> map["orderType"] = "3" //  按热度排序
        }
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getDynamicCommentList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 回复动态评论列表
     * @param societyId  社群
     * @param commentId  指定回复评论ID也级回复
     * @param content    回复内容
     * @param replyUserId 被回复人ID
     */
    fun replyDynamicComment(
        societyId: String,
        commentId: String?,
        content: String,
        replyUserId: String?,
        isAnonymous: String?,
        scoreType: String?,
        askId: String?,
        answerId: String?,
        pushUsers: List<PublishUsers>?,
        callback: SubscribCallback<DynamicComment>
    ): Disposable {
        // Values are typed Any because pushUsers is stored as a list, not a string. societyId and
        // content are always sent, and every other field is added only when non-null.
        val map = LinkedHashMap<String, Any>()
        map["societyId"] = societyId
        map["content"] = content
        if (replyUserId != null) {
            map["replyUserId"] = replyUserId
        }
        // Only null is checked, so an empty commentId is still sent.
        if (commentId != null) {
            map["commentId"] = commentId
        }
        if (isAnonymous != null) {
            map["isAnonymous"] = isAnonymous
        }
        if (scoreType != null) {
            map["scoreType"] = scoreType
        }
        if (askId != null) {
            map["askId"] = askId
        }
        if (answerId != null) {
            map["answerId"] = answerId
        }
        // An empty mention list is treated like null and left out of the body.
        if (pushUsers.isNullOrEmpty().not()) {
            map["pushUsers"] = pushUsers!!
        }
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .replyDynamicComment(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询讲师督导圈评论数量
     * @param answerId 动态id
     */
    fun queryPostBarCommentCount(
        answerId: String,
        callback: SubscribCallback<CommentCountBean>
    ): Disposable {
        // Queries the comment count keyed by answerId. The result arrives as a CommentCountBean.
        val map = LinkedHashMap<String, String>()
        map["answerId"] = answerId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .queryPostBarCommentCount(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 删除动态评论
     * @param commentId  评论ID
     */
    fun deleteDynamicComment(
        commentId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // Takes one key only, the id of the comment to delete.
        val map = LinkedHashMap<String, String>()
        map["commentId"] = commentId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .deleteDynamicComment(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 给动态评论点赞
     * @param type  类型 1-点赞 0-取消点赞
     * @param societyCommentId 评论ID
     */
    fun dynamicCommentGoodup(
        type: String, societyCommentId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // type is passed through unchecked. The doc lists "1" to like and "0" to unlike.
        val map = LinkedHashMap<String, String>()
        map["type"] = type
        map["societyCommentId"] = societyCommentId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .dynamicCommentGoodup(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 动态信息点赞列表
     * @param societyId   动态ID
     * @param startNum    起始排序位置默认从0开始
     * @param callback  返回结果
     */
    fun getDynamicGoodList(
        societyId: String,
        startNum: Int,
        callback: SubscribCallback<ListResponse<DynamicLike>>
    ): Disposable {
        // A paged list of likers with a fixed PAGE_SIZE. The caller advances startNum between
        // pages.
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getDynamicGoodList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 动态信息分享统计
     * @param societyId 动态ID
     * @param callback  返回结果
     */
    fun dynamicShare(
        societyId: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // Only the dynamic id is sent. The callback's result type is Any.
        val map = LinkedHashMap<String, String>()
        map["societyId"] = societyId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .dynamicShare(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 获取指定圈详细信息
     * @param circleId 社群ID
     * @param callback  返回结果
     */
    fun getCircleInfo(
        circleId: String, callback: SubscribCallback<Circle>
    ): Disposable {

        // This endpoint takes the id under the key circleId, not societyId as the other group
        // calls do.
        val map = LinkedHashMap<String, String>()
        map["circleId"] = circleId
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getCircleInfo(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询@人员通讯录信息
     * @param deptCode 机构码
     * @param condition  用户姓名模糊查询
     * @param startNum 起始行号
     * @param callback  返回结果
     */
    fun queryPublishUsers(
        deptCode: String?,
        condition: String?,
        startNum: Int,
        callback: SubscribCallback<PublishUsersBean>
    ): Disposable {
        // Both filters are optional. When both are null, only the paging keys are sent.
        val map = LinkedHashMap<String, String>()
        if (deptCode != null) {
            map["deptCode"] = deptCode
        }
        if (condition != null) {
            map["condition"] = condition
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .queryPublishUsers(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询评论回复列表
     * @param commentId  回复的评论ID
     * @param startNum   分页信息
     */
    fun queryCommentReplyList(
        commentId: String,
        startNum: Int,
        callback: SubscribCallback<ListResponse<DynamicComment>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["commentId"] = commentId
        map["startNum"] = startNum.toString()
        // The page size is a fixed "10" here, independent of RefreshManager.PAGE_SIZE, so callers
        // paging replies must step by that size.
        map["querySize"] = "10"
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .queryCommentReplyList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }


    /**
     * 查询我的关注
     * @param otherUserId  关注人User ID
     * @param startNum    起始排序位置默认从0开始
     */
    fun getFollowList(
        otherUserId: String?,
        startNum: Int,
        callback: SubscribCallback<ListResponse<Fans>>
    ): Disposable {
        // otherUserId is left out when null, so then only paging is sent. The same applies to
        // getFansList below.
        val map = LinkedHashMap<String, String>()
        if (otherUserId != null) {
            map["otherUserId"] = otherUserId
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getFollowList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    /**
     * 查询指定用户的粉丝
     * @param otherUserId  关注人User ID
     * @param startNum    起始排序位置默认从0开始
     */
    fun getFansList(
        otherUserId: String?,
        startNum: Int,
        callback: SubscribCallback<ListResponse<Fans>>
    ): Disposable {
        // Has the same shape as getFollowList, but targets the getFansList endpoint.
        val map = LinkedHashMap<String, String>()
        if (otherUserId != null) {
            map["otherUserId"] = otherUserId
        }
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(CircleApi::class.java)
            .getFansList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
