/*
 * Sends the comment, like and reply requests for a selection item or a news item by filling a
 * fresh string map with request fields and passing it to a method of the WeeRecomApi Retrofit
 * interface. Every method picks between a news endpoint and a selection endpoint using isNews. It
 * applies RxUtil.transformer() to the result and subscribes the caller's callback. The callback
 * comes back as a Disposable, so the caller can cancel the request. No state is shared between
 * calls, so they can be made in any order.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.bean.study.comment.CommentReply
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.bean.weerecom.CommentAndPariseBean
import com.ixvetor.jstudy.net.api.WeeRecomApi

import io.reactivex.disposables.Disposable

/**
 * Has no fields, so each call depends only on its arguments.
 */
class WeeRecomModle {

    /**
     * 获取评论和点赞列表
     * @param selectionId：精选id（新闻id）
     */
    fun getCommentAndPraise(selectionId: String,isNews:Boolean,callback: SubscribCallback<CommentAndPariseBean>):Disposable{
        // The branches differ only in the key that names the item, "newsId" or "selectionId", and
        // in which endpoint is called.
        var map:MutableMap<String,String> = mutableMapOf()
        return if(isNews){
            map["newsId"] = selectionId
            // subscribeWith returns the subscriber it was given, so the Disposable returned here
            // is the caller's own callback object.
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).getNewsParseAndCommment(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            map["selectionId"] = selectionId
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).getCommentAndPraise(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }
    /**
     * 点赞或取消赞接口
     * @param openFlag：1-点赞，0-取消赞
     * @param selectionId：精选id（新闻id）
     */
    fun goodOrCancel(openFlag: String,selectionId: String,isNews:Boolean,callback: SubscribCallback<Any>):Disposable{
        var map = mutableMapOf<String,String>()
        return if(isNews){
            // openFlag is passed through as a string without checking it; per the doc, "1" likes
            // and "0" cancels.
            map["openFlag"]=openFlag
            map["newsId"]=selectionId
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsGoodOrCancel(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            map["openFlag"]=openFlag
            map["selectionId"]=selectionId
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).goodOrCancel(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }
    /**
     * 根据精选 id 获取评论列表
     * @param id：精选id（新闻id）
     * @param startNum page
     */
    fun getCommentList(id: String,startNum:Int,isNews:Boolean,callback: SubscribCallback<ListResponse<LessonComment>>):Disposable{
        var map:MutableMap<String,String> = mutableMapOf()
        return if(isNews){
            // Unlike the other methods, both branches use the key "id" for the item, so only the
            // endpoint differs.
            map["id"]=id
            // The page number is sent as a decimal string, so page 2 becomes "2".
            map["startNum"]= startNum.toString()
            // The page size is fixed to RefreshManager.PAGE_SIZE here, whereas getOtherReply lets
            // the caller choose it.
            map["querySize"]= RefreshManager.PAGE_SIZE.toString()
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsCommentList(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            map["id"]=id
            map["startNum"]= startNum.toString()
            map["querySize"]= RefreshManager.PAGE_SIZE.toString()
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).getCommentList(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }
    /**
     * 发表留言接口
     * @param selectionId：精选id（新闻id）
     */
    fun leaveMsg(selectionId: String,text:String,isNews:Boolean,callback: SubscribCallback<String>):Disposable{
        var map:MutableMap<String,String> = mutableMapOf()
        return if(isNews){
            map["newsId"]=selectionId
            // The text is sent as given, with no trimming or empty check at this level.
            map["text"]= text
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsLeaveMsg(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            map["selectionId"]=selectionId
            map["text"]= text
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).leaveMsg(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }
    /**
     * 删除评论和回复接口
     * @param type：1：删除评论 2：删除回复
     * @param commentId：评论 id，type=1时必传
     * @param replyId：回复 id，type=2时必传
     */
    fun deleteMsgOrReply(type:String,commentId: String?,replyId:String?,isNews:Boolean,callback: SubscribCallback<Any>):Disposable{
        var map:MutableMap<String,String> = mutableMapOf()
        // type is sent unchanged: "1" deletes a comment and "2" deletes a reply.
        map["type"]= type
        // A null id is left out of the map instead of being sent empty. The method does not match
        // the ids to type, so the caller must supply commentId for type 1 and replyId for type 2.
        commentId?.let { map["commentId"]=it }
        replyId?.let { map["replyId"]=it }
        // The map is already complete here, so both branches send the same fields and differ only
        // in endpoint.
        return if(isNews){
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsDeleteMsgOrReply(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).deleteMsgOrReply(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }
    /**
     * 回复评论或回复接口
     * @param selectionId：精选id（新闻id）
     * @param commentId：评论id
     * @param replyText：留言内容
     * @param replyId：所回复的评论的回复id(在对某评论的回复下回复时传值)
     * @param commentUserId 评论人id，当在对回复的回复时需传，来源getCommentList 接口（这里就获取当前评论的发布人id）
     */
    fun addReply(selectionId: String,commentId:String,replyText: String,replyId: String?,commentUserId:String?,isNews:Boolean,callback: SubscribCallback<String>):Disposable{
        var map:MutableMap<String,String> = mutableMapOf()
        // The comment id and reply text are always sent.
        map["commentId"]=commentId
        map["replyText"]= replyText
        // replyId and commentUserId are added only when non-null, which is the case for a reply to
        // a reply. For a plain reply to a comment, both stay out of the map.
        replyId?.let { map["replyId"] =it }
        commentUserId?.let { map["commentUserId"] =it }
        return if(isNews){
            // The item id goes in last, under a key that depends on the branch, because the news
            // and selection endpoints name it differently.
            map["newsId"]=selectionId
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsAddReply(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)

        }else{
            map["selectionId"]=selectionId
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).addReply(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)

        }
    }
    /**
     * 评论的点赞或取消赞接口
     * @param openFlag：1-点赞，0-取消赞
     * @param commentId：评论 id
     */
    fun goodOrCancelMsg(openFlag: String,commentId:String,isNews: Boolean,callback: SubscribCallback<Any>):Disposable{
        var map:MutableMap<String,String> = mutableMapOf()
        // Both fields are set before the branch because the news and selection endpoints take the
        // same keys for liking a comment.
        map["openFlag"]=openFlag
        map["commentId"]=commentId
        return if(isNews){
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsGoodOrCancelMsg(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).goodOrCancelMsg(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }

    /**
     *根据评id获取更多回复列表
     * @param id：精选id（新闻id）
     * @param startNum page
     */
    fun getOtherReply(id: String,startNum:Int,querySize:Int,isNews: Boolean,callback: SubscribCallback<ListResponse<CommentReply>>):Disposable{
        var map:MutableMap<String,String> = mutableMapOf()
        // The doc names id as the selection id, but the summary above calls it the comment id; the
        // value is sent under "id" unchanged either way.
        map["id"]=id
        map["startNum"]= startNum.toString()
        // Here the caller sets the page size: passing querySize 3 sends "3", which allows a
        // smaller batch of replies than a comment page.
        map["querySize"]= querySize.toString()
        return if(isNews){
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).newsGetOtherReply(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }else{
            RetrofitManager.instance.creatApi(WeeRecomApi::class.java).getOtherReply(map).compose(RxUtil.transformer())
                    .subscribeWith(callback)
        }
    }
}
