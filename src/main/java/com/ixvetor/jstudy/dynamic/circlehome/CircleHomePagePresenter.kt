/*
 * Drives a circle home page: it loads the circle's details and a page of posts (Dynamic) through
 * CircleModle, and carries out share, delete, like and like-count uploads on single posts. Each
 * network call is wrapped in a SubscribCallback and registered with addSubscrib. On success the
 * Dynamic objects the view already holds are changed in place before the view is told to redraw.
 * The list-editing methods build a one-item RxJava Flowable that edits the caller's list in place
 * and then calls notifyDynamicData on the main thread. Failures raise a toast in some methods and
 * are dropped in others.
 */
package com.ixvetor.jstudy.dynamic.circlehome

import com.jeremyliao.liveeventbus.LiveEventBus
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
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class CircleHomePagePresenter : BasePresenter<CircleHomePageContract.View>(), CircleHomePageContract.Presenter {

    /**
     * Single model instance owned by this presenter; every remote call in this class goes through
     * it.
     */
    private val mCircleModle = CircleModle()

    override fun getCircleInfo(circleId: String?) {
        // A null or empty id returns before any request, so the view gets no initCircleInfo call
        // at all.
        if (circleId == null || circleId.isEmpty()) {
            return
        }

        addSubscrib(mCircleModle.getCircleInfo(circleId, object : SubscribCallback<Circle>() {
            override fun onSuccess(response: BaseResponse<Circle>, data: Circle?) {
                view?.initCircleInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun getDynamicListData(startNum: Int, societyId: String?, showLoading: Boolean) {

        // The first argument is fixed at 0 and startNum is passed through as the paging start. The
        // view may receive a null list when the response body has none.
        addSubscrib(mCircleModle.getDynamicListData(0, startNum, societyId, object : SubscribCallback<ListResponse<Dynamic>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Dynamic>>, data: ListResponse<Dynamic>?) {
                view?.refreshComplete()
                view?.initDynamicData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // refreshComplete runs on both paths so the view's refresh state ends whether the
                // load succeeds or fails.
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun dynamicShare(dynamic: Dynamic) {
        // Without a societyId no share request is sent and nothing is updated.
        val societyId = dynamic.societyId ?: return
        addSubscrib(mCircleModle.dynamicShare(societyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The share count is raised only after the server confirms. The same object is
                // then posted on "dynamic_user_info_change" so subscribers of that channel get the
                // new counts.
                dynamic.shareNum += 1
                view?.notifyDynamicData()
                LiveEventBus.get()
                        .with("dynamic_user_info_change")
                        .post(dynamic)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun deleteDynamic(dynamic: Dynamic) {
        val societyId = dynamic.societyId
        // A post without a societyId cannot be deleted remotely, so an error toast is shown
        // instead.
        if (societyId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        addSubscrib(mCircleModle.deleteDynamic(societyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.deleteDynamicSuccess(dynamic)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun goodDynamic(dynamic: Dynamic, position: Int) {
        val praiseStatus = dynamic.praiseStatus
        val societyId = dynamic.societyId
        if (societyId != null) {
            // A praiseStatus of "0" is treated as already liked, so the request unlikes it; any
            // other value, null included, requests a like. On success praiseStatus is set to the
            // type that was sent.
            val type = if (praiseStatus == "0") {
                "1" //取消赞
            } else {
                "0" //点赞
            }
            addSubscrib(mCircleModle.goodDynamic(type, societyId, object : SubscribCallback<DynamicLike>() {
                override fun onSuccess(response: BaseResponse<DynamicLike>, data: DynamicLike?) {
                    // Avatar URL from the response, or empty when the response has none. It is
                    // added to or removed from the post's avatar list below.
                    val headUrl = data?.headUrl ?: ""
                    // headUrls is a comma-separated string. Empty pieces are dropped, so "a,,b"
                    // becomes [a, b]; a null headUrls gives a null list.
                    val urlList = dynamic.headUrls?.split(",")?.filter { it.isNotEmpty() }
                    if ("0" == type) {
                        dynamic.praiseStatus = "0"
                        dynamic.praiseNum = dynamic.praiseNum + 1
                        dynamic.doGoodAnimation = true

                        // With no existing avatars the string is replaced outright, which stores
                        // an empty string if the response carried no URL.
                        if (urlList == null || urlList.isEmpty()) {
                            dynamic.headUrls = headUrl
                        } else {
                            // Duplicates and empty URLs are not added. For example, "a,b" with "c"
                            // becomes "a,b,c", while "a,b" with "b" stays unchanged.
                            if (headUrl.isNotEmpty() && !urlList.contains(headUrl)) {
                                dynamic.headUrls = (urlList + headUrl).joinToString(",")
                            }
                        }

                    } else {
                        dynamic.praiseStatus = "1"
                        dynamic.praiseNum = dynamic.praiseNum - 1
                        // The list is rebuilt only if the URL is present. For example, "a,c,b"
                        // without "c" builds "a,b," and the trailing comma is cut to give "a,b".
                        // If nothing is left, headUrls becomes null.
                        if (urlList != null && urlList.isNotEmpty() && urlList.contains(headUrl)) {
                            val sb = StringBuilder()
                            for (url in urlList) {
                                if (url == headUrl) {
                                    continue
                                }
                                sb.append(url).append(",")
                            }
                            if (sb.isNotEmpty()) {
                                dynamic.headUrls = sb.substring(0, sb.length - 1)
                            } else {
                                dynamic.headUrls = null
                            }
                        }
                    }
                    // The position is passed through unchanged so the view can update that row.
                    view?.goodSuccess(dynamic, position)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {

                }

            }))
        }
    }

    override fun upInfinityGood(dynamic: Dynamic?, parseCount: Long) {
        val societyId = dynamic?.societyId
        // Nothing is sent for a missing post or id, or for a count of zero or less.
        if (dynamic == null || societyId == null || parseCount <= 0) {
            return
        }
        addSubscrib(mCircleModle.upInfinityGoodSum(societyId, parseCount, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The local counter goes back to 0 only after the server accepts the count, so the
                // next upload starts from fresh taps. The object is then broadcast like a share.
                dynamic.infinityGoodSum = 0
                LiveEventBus.get()
                        .with("dynamic_user_info_change")
                        .post(dynamic)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    /**
     * This overload makes no network call; it only removes the post from the list the caller
     * passes in.
     */
    override fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?) {
        if (societyId == null || dynamic == null || dynamic.isEmpty()) {
            return
        }
        // The Flowable emits the caller's own list, and map runs on the main thread. Only the
        // first post with a matching societyId is removed, because of the break.
        addSubscrib(Flowable.just(dynamic)
                .observeOn(AndroidSchedulers.mainThread())
                .map(object : Function<List<Dynamic>, List<Dynamic>> {
                    override fun apply(t: List<Dynamic>): List<Dynamic> {
                        // the list is modified in place, so its mutable view is needed for removal
                        val iterator = (t as MutableList<Dynamic>).iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (item.societyId == societyId) {
                                iterator.remove()
                                break
                            }
                        }
                        return t
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<Dynamic>?> {
                    override fun accept(t: List<Dynamic>?) {
                        view?.notifyDynamicData()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        t?.printStackTrace()
                    }
                }))
    }

    /**
     * The list entry with the same societyId takes the counts, like state, avatars and comment
     * list of the given post. Only the first match is updated, and the list is returned even when
     * nothing matches.
     */
    override fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?) {
        if (dynamic == null || list == null || list.isEmpty()) {
            return
        }
        // The copy runs on an io thread. The view is then notified on the main thread, after the
        // list has been changed.
        addSubscrib(Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(object : Function<List<Dynamic>, List<Dynamic>> {
                    override fun apply(t: List<Dynamic>): List<Dynamic> {
                        val iterator = t.iterator()
                        var item: Dynamic
                        while (iterator.hasNext()) {
                            item = iterator.next()
                            if (item.societyId == dynamic.societyId) {
                                item.praiseNum = dynamic.praiseNum
                                item.shareNum = dynamic.shareNum
                                item.commentNum = dynamic.commentNum
                                item.headUrls = dynamic.headUrls
                                item.praiseAmount = dynamic.praiseAmount
                                item.praiseStatus = dynamic.praiseStatus
                                item.commentList = dynamic.commentList
                                break
                            }
                        }
                        return t
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<Dynamic>?> {
                    override fun accept(t: List<Dynamic>?) {
                        view?.notifyDynamicData()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        t?.printStackTrace()
                    }
                }))
    }

    /**
     * The post is matched by comparing its societyId with the comment's dynamicId. The first
     * comment with the same commentId is removed.
     */
    override fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?) {
        if (dynamic == null || dynamic.isEmpty() || comment == null) {
            return
        }
        addSubscrib(Flowable.just(dynamic)
                .observeOn(AndroidSchedulers.mainThread())
                .map(object : Function<List<Dynamic>, List<Dynamic>> {
                    override fun apply(t: List<Dynamic>): List<Dynamic> {
                        for (item in t) {
                            if (item.societyId != comment.dynamicId) {
                                continue
                            }
                            item.commentList?.apply {
                                val comentItr = iterator()
                                while (comentItr.hasNext()) {
                                    val commentItem: DynamicComment = comentItr.next()
                                    if (commentItem.commentId != comment.commentId) {
                                        continue
                                    }
                                    comentItr.remove()
                                    break
                                }
                            }
                            // The loop stops at the first matching post even if no comment was
                            // removed there, so later posts with the same id are never searched.
                            break
                        }
                        return t
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<List<Dynamic>?> {
                    override fun accept(t: List<Dynamic>?) {
                        view?.notifyDynamicData()
                    }
                }, object : Consumer<Throwable> {
                    // Errors are swallowed here without logging, unlike the other list methods,
                    // which print the stack trace.
                    override fun accept(t: Throwable?) {

                    }
                }))
    }
}
