/*
 * Checks the ids and text it is given, then hands each request to PostBarModle with a
 * SubscribCallback and registers the result through addSubscrib. Results go back through the
 * nullable view with safe calls, and failures show the returned error text as a toast. Both vote
 * methods change the given PostBarAnswerInfo in place on success, then ask the view to refresh it
 * and post it on the "postbar_detail_good" LiveEventBus channel, so other observers get the same
 * updated object.
 */
package com.ixvetor.jstudy.postbar.answerdetail

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.modle.PostBarModle
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo

import java.util.ArrayList

class PostBarAnswerDetailPresenter : BasePresenter<PostBarAnswerDetailContract.View>(), PostBarAnswerDetailContract.Presenter {
    private val mPostBarModle = PostBarModle()

    override fun operaAnswer(askId: String?, answerInfo: PostBarAnswerInfo) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }

        val answerId = answerInfo.answerId
        if (answerId.isNullOrEmpty()) {
            ToastUtil.showToast("该回答不存在，请重试!")
            return
        }

        // The last two request values come from the current isAssess. "0" gives ("1","0"), "1"
        // gives ("1","1") and "2" gives ("2","1").
        addSubscrib(mPostBarModle.operaAnswer(askId, answerId, if (answerInfo.isAssess == "2") "2" else "1", if (answerInfo.isAssess == "0") "0" else "1", object : SubscribCallback<Any>() {
            override fun onSuccess(t: BaseResponse<Any>, d: Any?) {
                // This is a toggle, where "0" means no vote, "1" agreed and "2" opposed. For "0",
                // the state becomes "1" and agreeCount rises by one. For "1", agreeCount drops by
                // one, and for "2", opposeCount drops by one; both end in "0".
                if (answerInfo.isAssess == "0") {
                    answerInfo.isAssess = "1"
                    answerInfo.agreeCount++
                } else {
                    if (answerInfo.isAssess == "1"){
                        answerInfo.agreeCount--
                    }else{
                        answerInfo.opposeCount--
                    }

                    answerInfo.isAssess = "0"
                }

                // The view is refreshed before the same mutated object is broadcast on the bus.
                view?.notifyAdapter(answerInfo)

                LiveEventBus.get().with("postbar_detail_good").post(answerInfo)
            }

            override fun onFailure(error: String?, errorCode: Int?) {
                ToastUtil.showToast(error)
            }
        }))
    }

    override fun opponent(askId: String?, answerInfo: PostBarAnswerInfo) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }

        val answerId = answerInfo.answerId
        if (answerId.isNullOrEmpty()) {
            ToastUtil.showToast("该回答不存在，请重试!")
            return
        }

        // The request always sends "2","0", and on success the state is set to "2" and opposeCount
        // is raised without looking at the earlier isAssess.
        addSubscrib(mPostBarModle.operaAnswer(askId, answerId, "2", "0", object : SubscribCallback<Any>() {
            override fun onSuccess(t: BaseResponse<Any>, d: Any?) {
                answerInfo.isAssess = "2"
                answerInfo.opposeCount++

                view?.notifyAdapter(answerInfo)

                LiveEventBus.get().with("postbar_detail_good").post(answerInfo)
            }

            override fun onFailure(error: String?, errorCode: Int?) {
                ToastUtil.showToast(error)
            }
        }))
    }

    override fun answerProblem(askId: String?, answer: String?, isAnonymous: String?) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("该内容不存在")
            return
        }

        if (answer.isNullOrEmpty()) {
            ToastUtil.showToast("请先输入回答内容")
            return
        }
        // The loading indicator is hidden again on both success and failure.
        view?.showLoading()

        addSubscrib(mPostBarModle.answerProblem(askId, answer, isAnonymous, object : SubscribCallback<PostBarAnswerInfo>() {
            override fun onSuccess(t: BaseResponse<PostBarAnswerInfo>, d: PostBarAnswerInfo?) {
                view?.hideLoading()
                // The new answer is passed on as returned, and it may be null.
                view?.answerSuccess(d)
            }

            override fun onFailure(error: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(error)
            }
        }))
    }

    /**
     * A missing askId returns with no toast. On success, the list is passed on as given, and it
     * may be null.
     */
    override fun getAnswerList(askId: String?, orderType: Int?, startNum: Int) {
        if (askId.isNullOrEmpty()) {
            return
        }

        addSubscrib(mPostBarModle.getAnswerList(askId, orderType, startNum, object : SubscribCallback<ListResponse<PostBarAnswerInfo>>() {
            override fun onSuccess(t: BaseResponse<ListResponse<PostBarAnswerInfo>>, d: ListResponse<PostBarAnswerInfo>?) {
                view?.initAnswerList(d?.list)
            }

            override fun onFailure(error: String?, errorCode: Int?) {
                ToastUtil.showToast(error)
            }
        }))
    }

    override fun invateToAnswer(askId: String?, users: List<AbilityUsers>?) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("该条问题不存在")
            return
        }

        // A null or empty user list ends the call silently, without a request.
        if (users.isNullOrEmpty()) {
            return
        }

        // Each AbilityUsers is copied into a PublishUsers: its userId goes into pushUserId, and
        // userName is kept.
        val list = ArrayList<PublishUsers>()
        users.forEach {
            val user = PublishUsers()
            user.pushUserId = it.userId
            user.userName = it.userName
            list.add(user)
        }

        addSubscrib(mPostBarModle.invateToAnswer(askId, list, object : SubscribCallback<Any>() {
            override fun onSuccess(t: BaseResponse<Any>, d: Any?) {

                ToastUtil.showToast("邀请成功")
            }

            override fun onFailure(error: String?, errorCode: Int?) {
                ToastUtil.showToast(error)
            }
        }))
    }

    override fun deleteAnswer(answerId: String?) {
        if (answerId.isNullOrEmpty()) {
            ToastUtil.showToast("该回答不存在，请重试!")
            return
        }

        view?.showLoading()

        // Uses the model's deleteQuestion with no question id, this answer id and the fixed value
        // "2".
        addSubscrib(mPostBarModle.deleteQuestion(null, answerId, "2", object : SubscribCallback<Any>() {
            override fun onSuccess(t: BaseResponse<Any>, d: Any?) {
                view?.hideLoading()

                // answerId is non-null here, because of the isNullOrEmpty check above, so it fits
                // deleteAnswerSuccess's non-null String parameter.
                view?.deleteAnswerSuccess(answerId)
            }

            override fun onFailure(error: String?, errorCode: Int?) {
                view?.hideLoading()

                ToastUtil.showToast(error)
            }
        }))
    }
}
