/*
 * Loads pages of MentorBar entries for the view and sends yes/no votes on one entry. After the
 * server accepts a vote, it updates that same entry's counts and vote state in place.
 * getMentorBarData always ends the view's refresh first, then shows either the list or an error
 * page. dealWithMentorBar works out a status/type pair from the entry's current praiseStatus and
 * the requested action, and sends it. On success it changes the MentorBar object, posts it on the
 * "dealwith_bar_suc" channel and then tells the view.
 */
package com.zy.mentor.prentice.mentorbar

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.modle.LearnCardModle

class MentorBarDetailPresenter : BasePresenter<MentorBarDetailContract.View>(), MentorBarDetailContract.Presenter {

    private val mLearnBarModle = LearnCardModle()

    override fun getMentorBarData(startNum: Int, querySize: Int, showLoading: Boolean) {
        addSubscrib(mLearnBarModle.getMentorBarDetail(startNum, querySize, object  :SubscribCallback<ListResponse<MentorBar>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<MentorBar>>, data: ListResponse<MentorBar>?) {
                view?.refreshComplete()
                view?.initMentorBarData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun dealWithMentorBar(bar: MentorBar, action: String) {
        // Without a stbId there is nothing to send, so the method returns quietly and the view
        // gets no callback.
        if (bar.stbId==null) return
        // status "1" withdraws the current vote, "0" casts a new one; type "1" is yes, "2" is no
        val status:String
        val type:String
        // An existing vote takes priority over action: the vote already cast is withdrawn and
        // action is ignored. For example, praiseStatus "2" with action "1" sends status "1", type
        // "2" and removes the no vote instead of casting a yes.
        if (bar.praiseStatus == "1"){
            status = "1"
            type = "1"
        }else if (bar.praiseStatus == "2"){
            status = "1"
            type = "2"
        }else if (action=="1"){
            status = "0"
            type = "1"
        }else{
            status = "0"
            type = "2"
        }
        addSubscrib(mLearnBarModle.dealWithMentorBar(bar.stbId, status, type, object  :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // The local change mirrors the request: a cast adds one and records "1" or "2",
                // and a withdrawal sets "3" and subtracts one. For example, yesCount 4 with
                // praiseStatus "1" becomes yesCount 3 with praiseStatus "3".
                if (status=="0"){
                    if (type=="1"){
                        bar.yesCount++
                        bar.praiseStatus = "1"
                    }else{
                        bar.noCount++
                        bar.praiseStatus = "2"
                    }
                }else{
                    bar.praiseStatus = "3"
                    if (type=="1"){
                        bar.yesCount--
                    }else{
                        bar.noCount--
                    }
                }
                // The posted object is the caller's own bar, so listeners get the instance that
                // was just updated.
                LiveEventBus.get().with("dealwith_bar_suc").post(bar)
                view?.dealWithMentorSuc()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // On failure the bar stays unchanged and the view is not notified.
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
