/*
 * Turns a scanned sign code into a sign-in or sign-out request and loads offline course details,
 * reporting results to the attached LBSignContract.View. Each request goes through LearnBarModle
 * and is registered with addSubscrib. Results arrive in onSuccess or onFailure, and each view call
 * uses ?. so it is skipped when no view is attached.
 */
package com.ixvetor.jstudy.learnbar.sign

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.modle.LearnBarModle

class LBSignPresenter:BasePresenter<LBSignContract.View>(),LBSignContract.Presenter{

    private val mLearnbarModle = LearnBarModle()

    override fun getOfflineCourseDetail(offlineId: String?) {
        if (offlineId.isNullOrEmpty())
            return
        addSubscrib(mLearnbarModle.getLbOfflineDetail(offlineId,object : SubscribCallback<LBOfflineCourse>(){
            override fun onSuccess(response: BaseResponse<LBOfflineCourse>, data: LBOfflineCourse?) {
                // A ret of 9997 inside a success response only shows retInfo as a toast, and the
                // view gets no data.
                if (response.ret == 9997){
                    ToastUtil.showCustomToast(response.retInfo)
                }else{
                    view?.initOfflineInfo(data)
                }
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // Error code 1111 goes to showChangeIdMsg instead of a plain toast.
                if (errorCode == 1111){
                    view?.showChangeIdMsg(errorMsg)
                }else{
                    ToastUtil.showToast(errorMsg)
                }

            }
        }))
    }

    override fun startSing(result: String?, currentCourseId: String?, loadDetail: Boolean) {
        if (result.isNullOrEmpty()){
            return
        }

        // The type is "1" when the code contains offine_sign, otherwise "2"; the same value is
        // passed to signInSuccess or signInFailure.
        val signType = if (result.contains("offine_sign")) "1" else "2"
        val dotIndex = result.lastIndexOf(":")
        if (dotIndex==-1){
            ToastUtil.showCustomToast("数据格式错误!")
            return
        }
        // The id is everything after the last colon, so "x:offine_sign:42" gives type "1" and id
        // "42"; a code ending in a colon gives an empty id.
        val courseId = result.substring(dotIndex+1)

        if (!currentCourseId.isNullOrEmpty() && courseId!=currentCourseId){
            ToastUtil.showCustomToast("签到数据与当前数据不一致")
            return
        }

        // The detail request is sent only once the scanned course is accepted.
        if (loadDetail)
            getOfflineCourseDetail(courseId)

        view?.showLoading()
        addSubscrib(mLearnbarModle.signInOrOut(courseId,signType,object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // On ret 9997 the loading indicator is hidden but neither success nor failure is
                // reported.
                if (response.ret ==9997){
                    return
                }
                view?.signInSuccess(signType)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                view?.signInFailure(errorMsg,signType)
            }
        }))

    }
}
