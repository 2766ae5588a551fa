/*
 * Fetches camp data through OnttCampModle and forwards each outcome to the attached view.
 */
package com.zy.ontt.ui.campinfo

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.zy.ontt.bean.OnttCampInfo
import com.zy.ontt.modle.OnttCampModle

class OnttCapmPresenter : BasePresenter<OnttCampContract.View>(),OnttCampContract.Presenter{
    private val mCampModle = OnttCampModle()

    /**
     * showLoading is true for the first load and for retries, and false for date changes. The
     * subscription is registered through addSubscrib, and each callback reaches the view only
     * while getView() returns one.
     */
    override fun getCampData(date: String, userId: String?, classNum: String?, showLoading: Boolean) {
        if(showLoading) getView()?.showLoadingPage()
        addSubscrib(mCampModle.getCampInfoData(date,userId,classNum,object : SubscribCallback<OnttCampInfo>(){
            override fun onSuccess(response: BaseResponse<OnttCampInfo>, data: OnttCampInfo?) {
                getView()?.initData(data)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.showEorrorPage(errorMsg)
            }
        }))
    }
}
