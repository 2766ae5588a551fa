/*
 * Presenter for a list of circle posts that sends its requests through CircleModle and reports
 * results to the contract view. Every request or Flowable chain goes through addSubscrib. Server
 * actions such as share, like and delete change the passed Dynamic object in place only after the
 * server confirms, then ask the view to redraw. The list helpers edit the caller's list in memory
 * and then call notifyDynamicData. The view is nullable, and every callback uses safe calls, so a
 * detached view just gets no update.
 */
package com.ixvetor.jstudy.dynamic.list

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.modle.CircleModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DynamicListPresenter : BasePresenter<DynamicListContract.View>(), DynamicListContract.Presenter {

    private val mCircleModle: CircleModle = CircleModle()

    /**
     * The loading page appears only when showLoading is true. Both outcomes call refreshComplete
     * first, so the refresh indicator stops whether the page succeeds or fails. The model receives
     * type before startNum.
     */
    override fun getDynamicListData(startNum: Int, type: Int?, societyId: String?, showLoading: Boolean) {
        if (showLoading) view?.showLoadingPage()
        addSubscrib(mCircleModle.getDynamicListData(type, startNum, societyId, object : SubscribCallback<ListResponse<Dynamic>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Dynamic>>, data: ListResponse<Dynamic>?) {
                view?.refreshComplete()
                view?.initDynamicData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }

        }))
    }

    override fun dynamicShare(dynamic: Dynamic) {
        // A post without a societyId sends no request and gives no feedback.
        val societyId = dynamic.societyId ?: return
        addSubscrib(mCircleModle.dynamicShare(societyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The share count goes up only after the server confirms the share. Failures are
                // ignored, so the count stays as it was.
                dynamic.shareNum++
                view?.notifyDynamicData()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        }))
    }

    override fun deleteDynamic(dynamic: Dynamic) {
        // The id sent for deletion is the post's societyId. When it is null, the user sees a toast
        // and nothing is sent.
        val dynamicId = dynamic.societyId
        if (dynamicId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        addSubscrib(mCircleModle.deleteDynamic(dynamicId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The same object is handed back so the view can find it and remove it.
                view?.deleteDynamicSuccess(dynamic)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun goodDynamic(dynamic: Dynamic, position: Int) {
        val praiseStatus = dynamic.praiseStatus
        val societyId = dynamic.societyId ?: return
        // The request type is the opposite of the current state. For example, praiseStatus "0"
        // with praiseNum 5 sends "1", and on success the status becomes "1" and the count becomes
        // 4. Any other status, including null, sends "0".
        val type = if (praiseStatus == "0") "1" else "0"
        addSubscrib(mCircleModle.goodDynamic(type, societyId, object : SubscribCallback<DynamicLike>() {
            override fun onSuccess(response: BaseResponse<DynamicLike>, data: DynamicLike?) {
                // The user's avatar comes from the response and falls back to an empty string when
                // it is absent.
                val headUrl = data?.headUrl ?: ""
                // headUrls holds avatar URLs joined by commas.
                val headArray = dynamic.headUrls?.split(",")
                if (type == "0") {
                    dynamic.praiseStatus = "0"
                    dynamic.praiseNum++
                    dynamic.doGoodAnimation = true

                    // When there are no avatars yet, this user's URL becomes the whole string.
                    if (headArray == null || headArray.isEmpty()) {
                        dynamic.headUrls = headUrl
                    } else {
                        // The URL is appended only if it is not already present. For example,
                        // "a,b" plus "c" gives "a,b,c".
                        if (!headArray.contains(headUrl)) dynamic.headUrls += ",$headUrl"
                    }
                } else {
                    dynamic.praiseStatus = "1"
                    dynamic.praiseNum--

                    if (headArray != null && headArray.isNotEmpty()) {
                        if (headArray.contains(headUrl)) {
                            // The list is rebuilt without this user's URL. For example, removing
                            // "b" from "a,b,c" builds "a,c,", and the trailing comma is then cut
                            // to leave "a,c". If nothing is left, headUrls becomes null.
                            val headBuilder = StringBuilder()
                            for (item in headArray) {
                                if (item != headUrl) headBuilder.append("$item,")
                            }
                            if (headBuilder.isNotEmpty()) {
                                dynamic.headUrls = headBuilder.substring(0, headBuilder.length - 1)
                            } else {
                                dynamic.headUrls = null
                            }
                        }
                    }
                }
                // The view hears about both like and unlike, together with the row position.
                view?.goodSuccess(dynamic, position)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        }))
    }

    override fun upInfinityGood(dynamic: Dynamic?, parseCount: Long) {
        val societyId = dynamic?.societyId ?: return
        // Nothing is sent without an id or when the count is not positive.
        if (parseCount <= 0) return

        addSubscrib(mCircleModle.upInfinityGoodSum(societyId, parseCount, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // On success the pending counter is reset, so the next report starts from zero.
                dynamic.infinityGoodSum = 0L
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        }))
    }

    /**
     * Removes the first post whose societyId matches, changing the caller's list in place. The
     * list must be mutable at runtime, because items are removed through its iterator.
     */
    override fun deleteDynamic(societyId: String?, dynamic: List<Dynamic>?) {
        if (societyId == null || dynamic.isNullOrEmpty()) return

        addSubscrib(Flowable.just(dynamic)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // If the cast or the removal throws, the error callback prints the stack trace
                    // and the view is not notified.
                    val iterator = (it as MutableList<Dynamic>).iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.societyId == societyId) {
                            iterator.remove()
                            break
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.notifyDynamicData() },
                        { it?.printStackTrace() }))
    }

    /**
     * Copies counts, like state, avatars and comments from an edited post onto the matching entry
     * in the list. This keeps the list in step after a detail screen changes the post. The
     * matching runs on the io scheduler, and the notification is delivered on the main thread.
     */
    override fun dynamicDataChange(dynamic: Dynamic?, list: List<Dynamic>?) {
        if (dynamic == null || list.isNullOrEmpty()) return

        addSubscrib(Flowable.just(list)
                .observeOn(Schedulers.io())
                .map {
                    for (item in it) {
                        if (item.societyId == dynamic.societyId) {
                            item.praiseNum = dynamic.praiseNum
                            item.shareNum = dynamic.shareNum
                            item.commentNum = dynamic.commentNum
                            item.headUrls = dynamic.headUrls
                            item.praiseAmount = dynamic.praiseAmount
                            item.praiseStatus = dynamic.praiseStatus
                            // The list entry now shares the same comment list object as the edited
                            // post.
                            item.commentList = dynamic.commentList
                            break
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { view?.notifyDynamicData() },
                        { it?.printStackTrace() }))
    }

    /**
     * Loads the same circle list as getCircleList, but ignores failures.
     */
    override fun getCircleData() {
        addSubscrib(mCircleModle.getCircleList("1", object : SubscribCallback<List<Circle>>() {
            override fun onSuccess(response: BaseResponse<List<Circle>>, data: List<Circle>?) {
                view?.initCircleData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {}

        }))
    }

    override fun getCircleList() {
        addSubscrib(mCircleModle.getCircleList("1", object : SubscribCallback<List<Circle>>() {
            override fun onSuccess(response: BaseResponse<List<Circle>>, data: List<Circle>?) {
                view?.initCircleList(data)
            }

            // Unlike getCircleData, this method reports failures to the view.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError(errorMsg)
            }
        }))
    }

    /**
     * Removes the first comment whose commentId matches from the post identified by the comment's
     * dynamicId. Errors are swallowed.
     */
    override fun removeComment(dynamic: List<Dynamic>?, comment: DynamicComment?) {
        if (dynamic.isNullOrEmpty() || comment == null) return

        addSubscrib(Flowable.just(dynamic)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    for (item in it) {
                        if (item.societyId == comment.dynamicId) {
                            // If the matching post has no comment list, this break leaves the
                            // outer loop.
                            val commentIterator = item.commentList?.iterator() ?: break
                            while (commentIterator.hasNext()) {
                                val itemComment = commentIterator.next()
                                if (itemComment.commentId == comment.commentId) {
                                    commentIterator.remove()
                                    break
                                }
                            }
                            // The scan stops after the owning post is handled, whether or not a
                            // comment was removed.
                            break
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.notifyDynamicData() },
                        {}))
    }


}
