/*
 * Connects the post-list view to two models: it loads posts, circles, answers and invitations over
 * the network, and it edits in place the post lists the view passes in. Network calls go through
 * the models with a SubscribCallback, whose onSuccess or onFailure drive view methods or toasts.
 * Local edits are wrapped in a Flowable that mutates the list on the main thread before the
 * subscriber calls notifyAdapter or deleteQuestionSuccess. Every call's result is handed to
 * addSubscrib.
 */
package com.ixvetor.jstudy.postbar.postlist

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.PostBarModle
import com.ixvetor.jstudy.postbar.answerdetail.PostBarDeleteEvent
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostBarListPresenter : BasePresenter<PostBarListContract.View>(), PostBarListContract.Presenter {
    private val mPostBarModle = PostBarModle()
    private val mCircleModle = CircleModle()

    /**
     * refreshComplete runs on both success and failure, so the view's refreshing state ends
     * whether posts or the error page are shown. showLoadingPage runs only when showLoading is
     * true, so a call with false leaves the current page visible while the request runs. startNum
     * is passed unchanged to the model.
     */
    override fun getPostBarList(groupId: String?, orderType: Int?, startNum: Int, showLoading: Boolean) {
        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(mPostBarModle.getPostBarList(groupId, orderType, startNum, object : SubscribCallback<List<PostBar>>() {
            override fun onSuccess(response: BaseResponse<List<PostBar>>, data: List<PostBar>?) {
                view?.refreshComplete()
                view?.initPostBar(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    /**
     * Both guards show a toast and return before showLoading, so no hideLoading is owed on those
     * paths. The !! on askId is safe from the language's view because isNullOrEmpty has already
     * ruled out null.
     */
    override fun answerProblem(postBar: PostBar, answer: String?, isAnonymous: String?) {
        if (postBar.askId.isNullOrEmpty()) {
            ToastUtil.showToast("该内容不存在")
            return
        }
        if (answer.isNullOrEmpty()) {
            ToastUtil.showToast("请先输入回答内容")
            return
        }
        view?.showLoading()
        addSubscrib(mPostBarModle.answerProblem(postBar.askId!!, answer, isAnonymous, object : SubscribCallback<PostBarAnswerInfo>() {
            override fun onSuccess(response: BaseResponse<PostBarAnswerInfo>, data: PostBarAnswerInfo?) {
                view?.hideLoading()
                // The count goes up only with an answer body, so it stays in step with answerInfo.
                if (data != null) {
                    postBar.answerCount++
                    if (postBar.answerInfo == null) {
                        postBar.answerInfo = mutableListOf()
                    }
                    // Inserting at index 0 puts the new answer first. The post object itself is
                    // mutated, so notifyAdapter redraws from it; notifyAdapter also runs when data
                    // is null and nothing changed.
                    postBar.answerInfo!!.add(0, data)
                }
                view?.notifyAdapter()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Failures are ignored here. getCircleList below sends the same request with the same argument
     * but reports errors through showError, so the two methods differ only in which view method
     * gets the result.
     */
    override fun getCircleData() {
        addSubscrib(mCircleModle.getCircleList("2", object : SubscribCallback<List<Circle>>() {
            override fun onSuccess(response: BaseResponse<List<Circle>>, data: List<Circle>?) {
                view?.initCircleData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        }))
    }

    override fun getCircleList() {
        addSubscrib(mCircleModle.getCircleList("2", object : SubscribCallback<List<Circle>>() {
            override fun onSuccess(response: BaseResponse<List<Circle>>, data: List<Circle>?) {
                view?.initCircleList(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError(errorMsg)
            }
        }))
    }

    /**
     * A missing askId shows a toast, but an empty or null user list returns with no message. Each
     * AbilityUsers is copied into a PublishUsers carrying only userId and userName, so three
     * selected users become a three-item list sent in one request.
     */
    override fun invateToAnswer(askId: String?, users: List<AbilityUsers>?) {
        if (askId.isNullOrEmpty()) {
            ToastUtil.showToast("该条问题不存在")
            return
        }
        if (users.isNullOrEmpty()) {
            return
        }
        val list = mutableListOf<PublishUsers>()
        users!!.forEach {
            val user = PublishUsers()
            user.pushUserId = it.userId
            user.userName = it.userName
            list.add(user)
        }
        addSubscrib(mPostBarModle.invateToAnswer(askId, list, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                ToastUtil.showToast("邀请成功")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun addNewAnswer(newAnswer: PostBarAnswerInfo?, datas: List<PostBar>?) {
        if (newAnswer == null) {
            return
        }
        if (datas.isNullOrEmpty()) {
            return
        }
        // Every post whose askId matches gets the answer at index 0, not just the first, and the
        // adapter is notified only after the main-thread edit finishes.
        addSubscrib(Flowable.just<PostBarAnswerInfo>(newAnswer).observeOn(AndroidSchedulers.mainThread()).map {
            datas.forEach { data ->
                if (data.askId == it.askId) {
                    if (data.answerInfo == null) {
                        data.answerInfo = mutableListOf()
                    }
                    data.answerInfo!!.add(0, it)
                }
            }
            // The map returns the answer unchanged, so its only job is to run the list edit before
            // onNext reaches notifyAdapter.
            return@map it
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            view?.notifyAdapter()
        }, { })
        )
    }

    override fun deleteQuestion(data: MutableList<PostBar>?, askId: String?) {
        if (data.isNullOrEmpty()) {
            return
        }
        if (askId.isNullOrEmpty()) {
            return
        }
        // The list is edited on the main thread and only the first post with this askId is
        // removed; deleteQuestionSuccess fires on the main thread even when nothing matched.
        addSubscrib(Flowable.just<String>(askId).observeOn(AndroidSchedulers.mainThread()).map {
            // Removal goes through the iterator so the list can be changed while looping over it.
            // For example, with askIds A, B, A and askId A, the list becomes B, A.
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.askId == askId) {
                    iterator.remove()
                    break
                }
            }
            return@map askId
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            view?.deleteQuestionSuccess()
        }, { })
        )
    }

    override fun deleteAnswer(postBar: MutableList<PostBar>?, idEvent: PostBarDeleteEvent?) {
        if (postBar.isNullOrEmpty()) {
            return
        }
        if (idEvent == null) {
            return
        }
        addSubscrib(Flowable.just<PostBarDeleteEvent>(idEvent).observeOn(AndroidSchedulers.mainThread()).map {
            // only the first post with the matching question is searched
            for (tempBar in postBar) {
                if (tempBar.askId == it.askId) {
                    // When answerInfo is null the iterator is null, so the while loop never runs
                    // and the post is left as it is. Answers are matched on answerId, and only the
                    // first match is removed.
                    val iterator = tempBar.answerInfo?.iterator()
                    while (iterator != null && iterator.hasNext()) {
                        val info = iterator.next()
                        if (info.answerId == idEvent.answerId) {
                            iterator.remove()
                            break
                        }
                    }
                    // This break ends the outer loop at the first post whose askId matches,
                    // whether or not an answer was removed.
                    break
                }
            }
            return@map idEvent
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // notifyAdapter runs even when no post or answer matched, so the view redraws an
            // unchanged list.
            view?.notifyAdapter()
        }, { })
        )
    }
}
