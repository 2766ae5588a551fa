/*
 * Uploads a course's sign-in images in two steps. First all chosen files go up in one
 * UploadFileModle call. The "path" from that response, together with the course id, then goes to
 * LearnBarModle.uploadSignImgs. Loading is shown once before the first request and hidden on every
 * failure or on final success. Each request is registered through addSubscrib.
 */
package com.ixvetor.jstudy.learnbar.lecturer.upload

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.LearnBarModle

class LBSignUploadPresenter : BasePresenter<LBSignUploadContract.View>(), LBSignUploadContract.Presenter {

    /**
     * Both models are made on first use and reused on later uploads.
     */
    private var mUpLoadModle : UploadFileModle? = null
    private var mLearnBarModle : LearnBarModle? = null

    override fun uploadImages(imgs: List<String>?, offine: String?, context: Context) {
        // Without a course id, a toast says the course does not exist and no request is sent.
        if(offine.isNullOrEmpty()){
            ToastUtil.showCustomToast("该培训不存在")
            return
        }
        // The adapter's "-1" add slot is dropped here, so only real file paths are uploaded.
        val photos : ArrayList<String> = arrayListOf()
        imgs?.forEach {
            if(it != "-1"){
                photos.add(it)
            }
        }
        // If only the add slot was passed, or nothing, a toast asks the user to choose images.
        if(photos.isNullOrEmpty()){
            ToastUtil.showCustomToast("请选择要上传的图片")
            return
        }
        if(null == mUpLoadModle) {
            mUpLoadModle = UploadFileModle()
        }
        view?.showLoading()
        addSubscrib(mUpLoadModle?.uploadFile(photos,context, object : SubscribCallback<Map<String, String>>(){
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                // One "path" value stands for the whole batch and is passed on unchanged to the
                // second request.
                val sceneUrl = data?.get("path")
                if(sceneUrl.isNullOrEmpty()){
                    // Loading is hidden here because the second step, which would otherwise hide
                    // it, does not run.
                    view?.hideLoading()
                    ToastUtil.showCustomToast("图片上传失败")
                } else {
                    uploadImg(offine,sceneUrl)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * The id cannot be null here, since uploadImages checks it before the first request.
     */
    private fun uploadImg(offine: String, sceneUrl: String) {
        if(null == mLearnBarModle)
            mLearnBarModle = LearnBarModle()
        addSubscrib(mLearnBarModle?.uploadSignImgs(offine,sceneUrl,object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("上传成功")
                // The response data is posted on "lb_upload_img_suc" for any observers before the
                // view finishes the screen.
                LiveEventBus.get().with("lb_upload_img_suc").post(data)
                view?.uploadSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
