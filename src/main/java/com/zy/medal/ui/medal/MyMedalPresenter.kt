/*
 * Loads medal data for the view. getMedalData shows a loading state and requests the list through
 * MedalModle. On either outcome it hides loading, then passes the data to the view or toasts the
 * error message.
 */
package com.zy.medal.ui.medal

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.medal.bean.MedalBean
import com.zy.medal.model.MedalModle

class MyMedalPresenter : BasePresenter<MyMedalContract.View>(), MyMedalContract.Presenter {
    private val mModle =
        MedalModle()

    override fun getMedalData() {
        getView()?.showLoading()
        // Each callback reads getView() again through safe calls, so if no view is attached when
        // the response arrives, nothing is shown.
        addSubscrib(mModle.getMealList(object : SubscribCallback<MedalBean>() {
            override fun onSuccess(response: BaseResponse<MedalBean>, data: MedalBean?) {
                getView()?.hideLoading()
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
