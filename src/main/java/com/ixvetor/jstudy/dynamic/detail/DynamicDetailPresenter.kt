/*
 * Turns the detail screen's actions into requests on a lazily created CircleModle and sends each
 * result back to the attached view, or shows a toast. Every request is registered through
 * addSubscrib, and each callback reaches the view through a safe call, so it is skipped when view
 * is null. Some results change the passed Dynamic in place before the view is told: its like
 * state, like count, avatar list and extra-like count. The extra-like change is also posted on the
 * event bus under "dynamic_detail_change". Most requests return early when their id is missing;
 * some show a toast and some stay silent.
 */
package com.ixvetor.jstudy.dynamic.detail

import android.text.Spannable
import com.ixvetor.core.at.DataBindingSpan
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.bean.circle.CircleDetail
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.modle.CircleModle
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class DynamicDetailPresenter: BasePresenter<DynamicDetailContract.View>(), DynamicDetailContract.Presenter{
    /**
     * Created on first use by whichever request method runs first, so no setup call is needed;
     * removeComment never touches it.
     */
    private var mCircleModle: CircleModle?= null

    override fun getDynamicDetail(societyId: String?) {
        if (societyId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        addSubscrib(
            mCircleModle?.getCircleDetail(
                societyId,
                "1",
                0,
                object : SubscribCallback<CircleDetail>() {
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }

                    override fun onSuccess(response: BaseResponse<CircleDetail>, data: CircleDetail?) {
                        // Only the societyContent part of the response reaches the view, and it is
                        // null when data is null.
                        view?.initData(data?.societyContent)
                    }
                }
            )
        )
    }

    override fun publicDynamicComment(societyId: String?, content: CharSequence, isAnonymous:String?) {
        if (societyId == null) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        var sendComment  = ""
        var usersList: MutableList<PublishUsers>? =null
        // A Spannable may carry DataBindingSpan mentions. Plain text is sent as is, and usersList
        // then stays null.
        if (content is Spannable) {
            sendComment = content.toString()
            val othersInviteSpans: Array<DataBindingSpan>? = content.getSpans(
                0,
                content.length, DataBindingSpan::class.java)
            if (othersInviteSpans != null && othersInviteSpans.isNotEmpty()) {
                usersList = ArrayList()
                // Mentioned users are collected and their display text replaced by the bound data
                for (span in othersInviteSpans) {
                    val users = PublishUsers()
                    users.pushUserId = span.getUserId()
                    users.userName = span.getUserName()
                    usersList.add(users)
                    // String.replace swaps every occurrence of the span's visible text,
                    // case-sensitively. Two identical mentions are therefore both rewritten in the
                    // first span's pass.
                    sendComment = sendComment.replace(span.spannedText().toString(), span.bindingData(), false)
                }
            }
        }else {
            sendComment = content.toString()
        }
        // Both callbacks call hideLoading, so the loading state is closed on success and on
        // failure.
        view?.showLoading()
        addSubscrib(
            mCircleModle?.replyDynamicComment(
            societyId, null, sendComment, null,
            isAnonymous, null, null, null, usersList,
                object : SubscribCallback<DynamicComment>() {
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                    override fun onSuccess(
                        response: BaseResponse<DynamicComment>,
                        data: DynamicComment?
                    ) {
                        view?.hideLoading()
                        view?.commentSuccess(data)
                    }
                }
            )
        )
    }

    override fun onDynamicGoodup(dynamic: Dynamic) {
        val dynamicGood = dynamic.praiseStatus
        val dynamicId = dynamic.societyId
        var type = "0"
        // A dynamic without an id is ignored with no toast, unlike the other methods.
        if (dynamicId != null) {
            if (mCircleModle == null) {
                mCircleModle = CircleModle()
            }
            // A successful like sets praiseStatus to "0", so "0" means the dynamic is already
            // liked and type "1" is sent to undo it. Any other value, including null, keeps type
            // "0" and sends a like.
            if (dynamicGood == "0") {
                type = "1"
            }
            addSubscrib(mCircleModle?.goodDynamic(
                type,
                dynamicId,
                object : SubscribCallback<DynamicLike>() {
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showToast(errorMsg)
                    }

                    override fun onSuccess(response: BaseResponse<DynamicLike>, data: DynamicLike?) {
                        // Falls back to an empty string when the response carries no avatar.
                        val headUrl = data?.headUrl?:""
                        val urls = dynamic.headUrls?.split(",")
                        if (type == "0") {
                            dynamic.praiseStatus = "0"
                            dynamic.praiseNum = dynamic.praiseNum + 1
                            dynamic.doGoodAnimation = true
                            // Example: headUrls "a,b" with headUrl "c" becomes "a,b,c", and if "c"
                            // is already listed nothing is added.
                            if (urls.isNullOrEmpty()) {
                                dynamic.headUrls = headUrl
                            }else if (!urls.contains(headUrl)) {
                                dynamic.headUrls = dynamic.headUrls + "," + headUrl
                            }
                        }else {
                            dynamic.praiseStatus = "1"
                            dynamic.praiseNum = dynamic.praiseNum - 1
                            // Example: "a,b,c" with headUrl "b" is rebuilt as "a,c," and the
                            // trailing comma is cut to give "a,c". If "b" was the only entry, the
                            // builder stays empty and headUrls becomes null.
                            if (!urls.isNullOrEmpty() && urls.contains(headUrl)) {
                                val sb = StringBuilder()
                                urls.forEach { url ->
                                    if (url != headUrl) {
                                        sb.append(url).append(",")
                                    }
                                }
                                if (sb.isNotEmpty()) {
                                    dynamic.headUrls = sb.substring(0, sb.count() - 1)
                                }else {
                                    dynamic.headUrls = null
                                }
                            }
                        }
                        // The view gets the same Dynamic it passed in, already changed above,
                        // together with the type that was sent.
                        view?.goodSuccess(dynamic, type)
                    }
                }
            ))
        }
    }

    override fun deleteDynamic(dynamic: Dynamic) {
        val dynamicId = dynamic.societyId
        if (dynamicId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        view?.showLoading()
        // On success the view gets back the same Dynamic instance, so it can find and remove that
        // item.
        addSubscrib(mCircleModle?.deleteDynamic(dynamicId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                view?.deleteDynamicSuccess(dynamic)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun dynamicShare(societyId: String?) {
        // isNullOrEmpty smart-casts societyId to a non-null String for the call below. A failed
        // share is ignored and the view only hears of success.
        if (societyId.isNullOrEmpty() ) {
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        addSubscrib(mCircleModle?.dynamicShare(societyId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.shareSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun upInfinityGood(dynamic: Dynamic?, parseCount: Long) {
        val societyId = dynamic?.societyId
        // parseCount is the number of extra likes to send. Zero or a negative count sends nothing.
        if (societyId != null && parseCount > 0) {
            if (mCircleModle == null) {
                mCircleModle = CircleModle()
            }
            addSubscrib(mCircleModle?.upInfinityGoodSum(societyId,parseCount, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    // After the server accepts the count, the local count is reset to 0 and the
                    // same Dynamic is posted on the "dynamic_detail_change" channel for whatever
                    // observes it.
                    dynamic?.infinityGoodSum = 0L
                    LiveEventBus.get().with("dynamic_detail_change").post(dynamic)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {

                }
            }))
        }
    }

    override fun queryIsFocus(otherUserId: String?) {
        if (otherUserId.isNullOrEmpty() ) {
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        addSubscrib(mCircleModle?.dynamicQueryFollowStatus(otherUserId, object : SubscribCallback<Int>(){
            override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                // The status Int is passed to the view as received, possibly null. Failures leave
                // the view untouched.
                view?.initFocuseStatus(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun dynamicFollow(followUserId: String?, focusStatus: Int?) {
        if (followUserId.isNullOrEmpty() || focusStatus == null) {
            return
        }
        if (mCircleModle == null) {
            mCircleModle = CircleModle()
        }
        // A focusStatus of 0 sends "1", and any other value sends "0". The view receives that same
        // string on success.
        val status = if (focusStatus == 0) "1" else "0"
        addSubscrib(mCircleModle?.dynamicFollow(followUserId, status , object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.dynamicFollowSuccess(status)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun removeComment(commments: MutableList<DynamicComment>?, comentId: String?) {
        if (comentId.isNullOrEmpty()) {
            return
        }
        if (commments.isNullOrEmpty()) {
            return
        }
        // Only the first comment with a matching id is removed. The caller's list is changed in
        // place on the main thread, and no result is passed back to the view.
        addSubscrib(Flowable.just(comentId)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The removal runs inside map on the main thread, and the emitted id passes
                // through unchanged.
                val iterator = commments.iterator()
                while (iterator.hasNext()) {
                    // comentId is non-empty at this point, so a comment whose commentId is null
                    // never matches.
                    if (iterator.next().commentId == comentId) {
                        iterator.remove()
                        break
                    }
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {

            })
        )
    }
}
