/*
 * Loads the circle list for a group through CircleModle and passes the outcome to the view: the
 * loading page first, then either the data or an error message.
 */
package com.ixvetor.jstudy.activity.dynamic.circlelist

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.modle.CircleModle

class ChoiceCirclePresenter:BasePresenter<ChoiceCircleContract.View>(),ChoiceCircleContract.Presenter {
    private val mCircleModle = CircleModle()

    override fun getCircleList(groupType: String?) {
        // A null or empty group shows a toast and sends no request, so the view keeps its current
        // state.
        if (groupType.isNullOrEmpty()){
            ToastUtil.showToast("数据错误")
            return
        }
        view?.showLoadingPage()
        addSubscrib(mCircleModle.getCircleList(groupType,object : SubscribCallback<List<Circle>>(){
            override fun onSuccess(response: BaseResponse<List<Circle>>, data: List<Circle>?) {
                // The List is cast to MutableList for the view; a null list is passed on as null.
                view?.initCircleData(data as MutableList<Circle>?)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }

        }))
    }
}
