/*
 * Runs three account-link requests (bind, unbind and change) from the view through SystemModle and
 * back. Each method first rejects a null argument with a toast. It then creates the shared
 * SystemModle on first use, shows the view's loading state and hands the model's request, with its
 * callback, to addSubscrib. Both callback branches hide loading, so every started request ends its
 * loading state, and only the success branch calls the matching view method. All view calls go
 * through getView()?, so they are skipped when no view is returned.
 */
package com.ixvetor.jstudy.activity.bindweixin

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoginWxBean
import com.ixvetor.jstudy.modle.SystemModle

class BindWeixinPresenter :
    BasePresenter<BindWeixinContract.View>(),
    BindWeixinContract.Presenter {

    /**
     * Created lazily by whichever of the three methods runs first and reused by the others; the !!
     * calls below rely on that creation step having run just before.
     */
    private var mSystemModle: SystemModle? = null


    override fun bindWeixin(wechatCode: String?) {
        // A null code returns before loading is shown, so this path never needs hideLoading.
        if (wechatCode == null) {
            ToastUtil.showCustomToast("数据错误，请重试!")
            return
        }

        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }

        getView()?.showLoading()

        addSubscrib(mSystemModle!!.bindweixin(wechatCode, object : SubscribCallback<LoginWxBean>() {
            override fun onSuccess(response: BaseResponse<LoginWxBean>, data: LoginWxBean?) {
                getView()?.hideLoading()
                ToastUtil.showCustomToast("绑定成功")
                // data may be null and is passed to the view unchecked.
                getView()?.bindSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showCustomToast(errorMsg)
            }
        }))
    }

    override fun unbindWeixin(openId: String?) {
        if (openId == null) {
            ToastUtil.showCustomToast("数据错误，请重试!")
            return
        }

        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }

        getView()?.showLoading()

        addSubscrib(mSystemModle!!.unbindweixin(openId, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                ToastUtil.showCustomToast("解绑已解除")
                getView()?.unbindSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showCustomToast(errorMsg)
            }
        }))

    }

    override fun changeBindWeixin(openId: String?, wechatCode: String?) {
        if (openId == null || wechatCode == null) {
            ToastUtil.showCustomToast("数据错误，请重试!")
            return
        }

        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }

        getView()?.showLoading()

        addSubscrib(mSystemModle!!.changebindweixin(openId, wechatCode, object : SubscribCallback<LoginWxBean>() {
            override fun onSuccess(response: BaseResponse<LoginWxBean>, data: LoginWxBean?) {
                getView()?.hideLoading()
                // Unlike bindWeixin, success here shows no toast before notifying the view.
                getView()?.changeWeixinSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showCustomToast(errorMsg)
            }
        }))

    }
}
