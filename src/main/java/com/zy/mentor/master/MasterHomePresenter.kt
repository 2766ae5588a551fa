/*
 * Drives the master home screen: each public method starts one request through a model object,
 * registers it with addSubscrib, and forwards the result to the attached view. Every view call is
 * null-safe, so a result arriving with no view attached is dropped. Failures mostly end as toasts.
 * The avatar upload is a chain of two requests, a file upload and then an avatar update, with the
 * loading indicator held across both.
 */
package com.zy.mentor.master

import android.content.Context
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrePrentice
import com.zy.mentor.modle.DataModle
import com.zy.mentor.modle.LearnCardModle
import com.zy.mentor.modle.MasterModle

class MasterHomePresenter : BasePresenter<MasterHomeContract.View>(), MasterHomeContract.Presenter {

    private val mMasterModle = MasterModle()
    /**
     * Created on the first checkGrowthPermission call and reused on later calls.
     */
    private var mDataModle: DataModle? = null
    private val mUploadFileModle = UploadFileModle()
    private val mLearnModel = LearnCardModle()

    override fun getMasterInfo(showLoading: Boolean) {
        if (showLoading)
            getView()?.showLoading()
        addSubscrib(mMasterModle.getMasterInfo(null, object : SubscribCallback<MasterInfo>() {
            override fun onSuccess(response: BaseResponse<MasterInfo>, data: MasterInfo?) {
                // hideLoading runs even when showLoading was false, so the view has to accept
                // hiding an indicator it never showed.
                getView()?.hideLoading()
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun checkGrowthPermission(context: Context) {
        if (mDataModle == null)
            mDataModle = DataModle()
        getView()?.showLoading()
        addSubscrib(mDataModle?.growthCheckPermisson(object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                // A success opens the level choice route.
                ARouter.getInstance().build("/app/chooselevel")
                        .navigation()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                // Code 1028 opens the growth splash route, code 1085 opens the same level choice
                // route as success, and any other code only shows the error message.
                when (errorCode) {
                    1028 -> ARouter.getInstance().build("/app/growthsplash")
                            .navigation()
                    1085 -> ARouter.getInstance().build("/app/chooselevel")
                            .navigation()
                    else -> ToastUtil.showToast(errorMsg)
                }

            }

        }))
    }

    override fun getPrenticeList() {
        // No loading indicator is shown, and a failure is only toasted, so the view keeps its
        // previous list.
        addSubscrib(mMasterModle.getPrenticeList(object : SubscribCallback<List<PrePrentice>>() {
            override fun onSuccess(response: BaseResponse<List<PrePrentice>>, data: List<PrePrentice>?) {
                getView()?.initPreticeList(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getMentorBarData(startNum: Int) {
        addSubscrib(mLearnModel.getMentorBarData(startNum, object : SubscribCallback<ListResponse<MentorBar>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<MentorBar>>, data: ListResponse<MentorBar>?) {
                // refreshComplete is called on both outcomes, so the pull indicator stops whether
                // the page loaded or not; only the list inside the response reaches the view, or
                // null when data is null.
                getView()?.refreshComplete()
                getView()?.initMentorBarData(data?.list)

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun uploadFile(path: String, context: Context) {
        // The indicator stays up until the avatar request finishes, so each early exit below hides
        // it itself.
        getView()?.showLoading("上传中..")
        val list = mutableListOf<String>()
        list.add(path)
        addSubscrib(mUploadFileModle.uploadFile(list, context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                if (data != null) {
                    // The stored path is read from the "path" key; a null map or a missing or
                    // empty value ends the chain with a failure toast.
                    val avatarPath = data["path"]
                    if (!TextUtils.isEmpty(avatarPath)) {
                        // The isEmpty check above rules out null, so the assertion holds.
                        uploadAvatar(avatarPath!!, path)
                    } else {
                        ToastUtil.showToast("上传失败")
                        getView()?.hideLoading()
                    }
                } else {
                    ToastUtil.showToast("上传失败")
                    getView()?.hideLoading()
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * Second step of uploadFile: sends the server path with a null second argument, and on success
     * reports the caller's local path to the view rather than the server one.
     */
    private fun uploadAvatar(avatarPath: String, localPath: String) {
        addSubscrib(mUploadFileModle.uploadAvatar(avatarPath, null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                getView()?.uploadSuccess(localPath)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))

    }

    override fun updateRead(mark: String, recordId: String?, relationId: String?, masterId: String?, discipleId: String?) {
        // Both callbacks are empty, so the outcome of the read mark is neither shown nor passed to
        // the view.
        addSubscrib(mLearnModel.updateRead(mark, recordId, relationId, masterId, discipleId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }


}
