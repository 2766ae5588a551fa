/*
 * Builds and sends the post-bar requests of PostBarApi: publishing questions, listing and reading
 * questions and answers, rating, answering, inviting, deleting, and per-user ask and answer lists.
 * Each method puts its parameters in a new LinkedHashMap (or, for invitations, a PosBarInviteUser
 * body). It then passes the API's stream through RxUtil.transformer() and subscribes the caller's
 * callback, returning it as the Disposable. Nullable arguments follow one rule throughout: a null
 * value leaves its key out of the request.
 */
package com.ixvetor.jstudy.modle

import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.RxUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.net.api.PostBarApi
import com.ixvetor.jstudy.postbar.PosBarInviteUser
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.postbar.postlist.PostBar

import io.reactivex.disposables.Disposable

class PostBarModle {

    fun publishPostBar(
        groupId: String?,
        askTitle: String,
        askContent: String?,
        linkAddr: String?,
        isAnonymous: String?,
        callback: SubscribCallback<Any>
    ): Disposable {
        // askTitle is the only required field. groupId, the content, the link and the anonymity
        // flag are each added only when they are non-null.
        val map = LinkedHashMap<String, String>()
        map["askTitle"] = askTitle
        groupId?.let {
            map["groupId"] = it
        }
        askContent?.let {
            map["askContent"] = it
        }
        linkAddr?.let {
            map["linkAddr"] = it
        }
        isAnonymous?.let {
            map["isAnonymous"] = it
        }
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .publishPostBar(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getPostBarList(
        groupId: String?,
        orderType: Int?,
        startNum: Int,
        callback: SubscribCallback<List<PostBar>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        groupId?.let {
            map["groupId"] = it
        }
        // The caller's orderType index is translated to the server's code: 0 becomes "1", 1
        // becomes "3" and 2 becomes "2". Any other value, or null, sends no orderType at all. This
        // table differs from the one in getAnswerList, so the same index gives different codes in
        // the two lists.
        orderType?.let {
            when (it) {
                0 -> map["orderType"] = "1"
                1 -> map["orderType"] = "3"
                2 -> map["orderType"] = "2"
            }
        }
        // startNum is sent as given, and querySize is always RefreshManager.PAGE_SIZE.
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .getPostBarList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getAnswerInfo(
        askId: String,
        callback: SubscribCallback<PostBar>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["askId"] = askId
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .getAnswerInfo(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getAnswerList(
        askId: String,
        orderType: Int?,
        startNum: Int,
        callback: SubscribCallback<ListResponse<PostBarAnswerInfo>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["askId"] = askId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        // Here 0 maps to "3" and 1 maps to "1", the reverse of getPostBarList, while 2 stays "2".
        // For example, orderType 0 sends orderType=3. A null or out-of-range index omits the key.
        orderType?.let {
            when (it) {
                0 -> map["orderType"] = "3"
                1 -> map["orderType"] = "1"
                2 -> map["orderType"] = "2"
            }
        }
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .getAnswerList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun operaAnswer(
        askId: String,
        answerId: String,
        assessType: String,
        operType: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // All four values are required and are passed through unchanged as strings, with no
        // validation or mapping done here.
        val map = LinkedHashMap<String, String>()
        map["askId"] = askId
        map["answerId"] = answerId
        map["assessType"] = assessType
        map["operType"] = operType
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .operaAnswer(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun answerProblem(
        askId: String,
        answer: String,
        isAnonymous: String?,
        callback: SubscribCallback<PostBarAnswerInfo>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["askId"] = askId
        map["answer"] = answer
        // When isAnonymous is null the key is omitted rather than sent empty.
        isAnonymous?.let {
            map["isAnonymous"] = it
        }
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .answerProblem(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun invateToAnswer(
        askId: String,
        users: List<PublishUsers>,
        callback: SubscribCallback<Any>
    ): Disposable {
        // Unlike the other calls, this one sends a PosBarInviteUser object instead of a string
        // map, and the object carries the users list exactly as passed.
        val user = PosBarInviteUser()
        user.askId = askId
        user.pushUsers = users
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .invateToAnswer(user)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun deleteQuestion(
        askId: String?,
        asnwerId: String?,
        operType: String,
        callback: SubscribCallback<Any>
    ): Disposable {
        // operType is always sent. askId and the value passed as asnwerId (sent under the key
        // "answerId") are each optional, so a caller can send either id, both, or neither.
        val map = LinkedHashMap<String, String>()
        map["operType"] = operType
        askId?.let {
            map["askId"] = it
        }
        asnwerId?.let {
            map["answerId"] = it
        }
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .deleteQuestion(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getUserAskList(
        queryUserId: String,
        startNum: Int,
        callback: SubscribCallback<ListResponse<PostBar>>
    ): Disposable {
        // getUserAskList and getUserAnswerList page the same way: queryUserId selects the user,
        // startNum is sent as given, and querySize is fixed at RefreshManager.PAGE_SIZE.
        val map = LinkedHashMap<String, String>()
        map["queryUserId"] = queryUserId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .getUserAskList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }

    fun getUserAnswerList(
        queryUserId: String,
        startNum: Int,
        callback: SubscribCallback<ListResponse<PostBarAnswerInfo>>
    ): Disposable {
        val map = LinkedHashMap<String, String>()
        map["queryUserId"] = queryUserId
        map["startNum"] = startNum.toString()
        map["querySize"] = RefreshManager.PAGE_SIZE.toString()
        return RetrofitManager.instance.creatApi(PostBarApi::class.java)
            .getUserAnswerList(map)
            .compose(RxUtil.transformer())
            .subscribeWith(callback)
    }
}
