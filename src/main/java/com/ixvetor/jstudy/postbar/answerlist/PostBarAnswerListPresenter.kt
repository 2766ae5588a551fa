/*
 * Presenter for a question's answer screen. Each request first checks its ids, then calls
 * PostBarModle and registers the subscription with addSubscrib. Results come back through
 * SubscribCallback and go to the view. Vote callbacks change the PostBarAnswerInfo object in place
 * and then ask the view to redraw it. Every view call uses a safe call, so a result that arrives
 * after the view is gone is dropped.
 */
package com.ixvetor.jstudy.postbar.answerlist

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.modle.PostBarModle
import com.ixvetor.jstudy.postbar.postlist.PostBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.jstudy.postbar.answerdetail.PostBarDeleteEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PostBarAnswerListPresenter: BasePresenter<PostBarAnswerListContract.View>(), PostBarAnswerListContract.Presenter {

    /**
     * One model instance is shared by every network method here, and each call gets its own
     * callback.
     */
    private val mPostBarModle = PostBarModle()

    override fun getAnswerInfo(askId: String?) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("数据错误，请重试!")
            return
        }

        // This shows a full-page loading state. The success path replaces it with the answer info
        // and the failure path replaces it with an error page, so both outcomes clear it.
        getView()?.showLoadingPage()
        addSubscrib(mPostBarModle.getAnswerInfo(askId, object : SubscribCallback<PostBar>(){
            override fun onSuccess(response: BaseResponse<PostBar>, data: PostBar?) {
                getView()?.initAnserInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun getAnswerList(askId: String?, orderType: Int?, startNum: Int) {
        if (askId.isNullOrEmpty()) {
            // The refresh indicator is stopped even when the id is missing, so pull-to-refresh
            // never stays spinning.
            getView()?.refreshComplete()
            return
        }

        // startNum is passed through unchanged for paging. If the response has no data, the view
        // receives a null list.
        addSubscrib(mPostBarModle.getAnswerList(askId, orderType, startNum, object : SubscribCallback<ListResponse<PostBarAnswerInfo>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<PostBarAnswerInfo>>, data: ListResponse<PostBarAnswerInfo>?) {
                getView()?.refreshComplete()
                getView()?.initAnswerList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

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

        // The request is derived from the current isAssess value. "0" becomes action "1" with
        // status "0", which is a like. "1" becomes action "1" with status "1", which cancels the
        // like. "2" becomes action "2" with status "1", which cancels the oppose. Any other value
        // is sent as action "1" with status "1".
        val action = if(answerInfo.isAssess == "2") "2" else "1" //1：赞 2：反对
        val status = if(answerInfo.isAssess == "0") "0" else "1" //0：赞/反对 1：取消赞/反对

        addSubscrib(mPostBarModle.operaAnswer(askId, answerId, action, status, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The local state is only changed after the server accepts the request. For
                // example, with isAssess "1" and agreeCount 5, the result is agreeCount 4 and
                // isAssess "0". With isAssess "2", opposeCount drops by one instead.
                if (answerInfo.isAssess == "0") {
                    answerInfo.isAssess = "1"
                    answerInfo.agreeCount++
                } else {
                    if(answerInfo.isAssess == "1") {
                        answerInfo.agreeCount--
                    } else {
                        answerInfo.opposeCount--
                    }
                    answerInfo.isAssess = "0"
                }
                getView()?.notifyAdapter()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * This method always sends a fresh oppose (action "2", status "0"), whatever isAssess
     * currently holds. On success it sets isAssess to "2" and adds one to opposeCount.
     */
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

        val action = "2" //1：赞 2：反对
        val status = "0" //0：赞/反对 1：取消赞/反对

        addSubscrib(mPostBarModle.operaAnswer(askId, answerId, action, status, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                answerInfo.isAssess = "2"
                answerInfo.opposeCount++
                getView()?.notifyAdapter()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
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

        // The loading overlay is hidden in both callbacks, so it never stays visible after the
        // request ends.
        getView()?.showLoading()

        // The view receives the answer object returned by the server, which may be null.
        addSubscrib(mPostBarModle.answerProblem(askId, answer, isAnonymous, object : SubscribCallback<PostBarAnswerInfo>(){
            override fun onSuccess(response: BaseResponse<PostBarAnswerInfo>, data: PostBarAnswerInfo?) {
                getView()?.hideLoading()
                getView()?.answerSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun invateToAnswer(askId: String?, users: List<AbilityUsers>?) {
        if (askId.isNullOrEmpty()){
            ToastUtil.showToast("该条问题不存在")
            return
        }
        // An empty or null user list returns without a toast or a request.
        if (users == null || users.isEmpty()) {
            return
        }

        val publishUsers = ArrayList<PublishUsers>()
        // Maps each user's userId to pushUserId.
        users.forEach {
            val user = PublishUsers()
            user.pushUserId = it.userId
            user.userName = it.userName
            publishUsers.add(user)
        }

        addSubscrib(mPostBarModle.invateToAnswer(askId, publishUsers, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                ToastUtil.showToast("邀请成功")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteQuestion(askId: String?) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("该问题不存在，请重试!")
            return
        }
        getView()?.showLoading()
        // The same endpoint serves question and answer deletion. A question is deleted with askId
        // set, answerId null and "1". Answer deletion below uses null, answerId and "2".
        addSubscrib(mPostBarModle.deleteQuestion(askId, null, "1", object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                getView()?.deleteSuccess(askId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * This overload only updates the list held on the client. It removes the first item whose
     * answerId matches, and break leaves any later duplicates in place. If nothing matches, the
     * list is unchanged but the adapter is still notified. The lambda runs on the main thread, and
     * errors are ignored because the error consumer is empty.
     */
    override fun deleteAnswer(answers: MutableList<PostBarAnswerInfo>?, answerId: String?) {
        if (answers == null || answers.isEmpty() || answerId.isNullOrEmpty()) {
            return
        }
        addSubscrib(Flowable.just(answerId)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val iterator = answers.iterator()
                    while (iterator.hasNext()) {
                        val info = iterator.next()
                        if (info.answerId == answerId) {
                            iterator.remove()
                            break
                        }
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    getView()?.notifyAdapter()
                }, Consumer {

                }))
    }

    /**
     * askId is not sent with the request. It is only copied into the event, so a null askId still
     * lets the delete go ahead.
     */
    override fun deleteAnswer(askId: String?, answerId: String?) {
        if (answerId.isNullOrEmpty()) {
            return
        }

        addSubscrib(mPostBarModle.deleteQuestion(null, answerId, "2", object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                val event = PostBarDeleteEvent()
                event.askId = askId
                event.answerId = answerId
                // Success does not touch the view directly. It posts the ids under the
                // "postbar_delete_answer" key, and any subscriber to that key reacts to the
                // deletion.
                LiveEventBus.get().with("postbar_delete_answer").post(event)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
