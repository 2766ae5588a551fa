/*
 * Loads a master's brief profile and submits an apprentice's relation-out request for the view,
 * checking inputs before any network call. Each request shows the view's loading state and
 * registers its subscription through addSubscrib. Success and failure both hide loading, and a
 * failure shows the server's error message as a toast.
 */
package com.zy.mentor.prentice.relationoutapply

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.modle.MasterModle
import com.zy.mentor.modle.PrenticeModle

class RelationOutApplyPresenter:BasePresenter<RelationOutApplyContract.View>(), RelationOutApplyContract.Presenter{

    /**
     * Created together with the presenter, unlike mPrenticeModle, which is built on first use.
     */
    private val mMasterModle = MasterModle()

    override fun getMasterBrief(masterId: String?) {
        if (masterId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        view?.showLoading()
        addSubscrib(mMasterModle.getMasterBrief(masterId,object :SubscribCallback<MasterInfo>(){
            override fun onSuccess(response: BaseResponse<MasterInfo>, data: MasterInfo?) {
                view?.hideLoading()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * Built lazily in applyRelationOut, so it stays null if only getMasterBrief is ever called.
     */
    private var mPrenticeModle: PrenticeModle?= null

    override fun applyRelationOut(reason:String?, relationId: String?, masterId: String?, type:String) {
        // TextUtils.isEmpty is true for both null and an empty string, so the reason!! below
        // cannot throw.
        if (TextUtils.isEmpty(reason)){
            ToastUtil.showToast("请填写原因")
            return
        }
        if (relationId == null || masterId == null){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if (mPrenticeModle == null){
            mPrenticeModle = PrenticeModle()
        }
        view?.showLoading()
        addSubscrib(mPrenticeModle?.applyRelationOut(reason!!,relationId,masterId,type,object :SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // Types "1" and "2" pick different success toasts; any other type shows no toast
                // but still reaches applySuccess.
                if (type == "1"){
                    ToastUtil.showCustomToast("关系解除申请成功,等待师傅审核")
                }
                if (type == "2"){
                    ToastUtil.showCustomToast("出师申请成功,等待师傅审核")
                }
                view?.applySuccess(type)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
