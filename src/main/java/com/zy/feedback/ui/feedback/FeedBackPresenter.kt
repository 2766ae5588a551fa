/*
 * Handles the feedback form's network work: loading feedback types and submitting a report.
 * Submission strips the "-1" add-slot entries, then either commits at once or first uploads the
 * images and commits with the returned path. Loading is shown for each network step and hidden in
 * both callbacks. Every result reaches the view through view?, so nothing is shown if it has gone.
 */
package com.zy.feedback.ui.feedback

import android.content.Context
import android.util.Log
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.zy.feedback.bean.FeedBackType
import com.zy.feedback.modle.FeedBackModle

class FeedBackPresenter : BasePresenter<FeedBackContract.View>(), FeedBackContract.Presenter {
    private val mFeedBackModle = FeedBackModle()
    private val mUploadFiModle = UploadFileModle()

    override fun getFeedBackTypes() {
        addSubscrib(
            mFeedBackModle.getFeedBackTypes(object :
                SubscribCallback<List<FeedBackType>>() {
                override fun onSuccess(
                    response: BaseResponse<List<FeedBackType>>,
                    data: List<FeedBackType>?
                ) {
                    // Forwards the list as is, null included, and the fragment caches it.
                    view?.initFeedBackTypes(data)
                }

                // Failure is only logged, so the type grid stays empty until the fragment's view
                // is created again and refetches.
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    Log.e("error", "$errorMsg.")
                }
            })
        )
    }

    override fun addFeedBack(context: Context, typeId: String, content: String, images: List<String>?) {
        if (images.isNullOrEmpty()) {
            commit(typeId, content, null)
        } else {
            // Works on a copy, so the adapter's own list keeps its placeholder.
            val tempImages = images.toMutableList()
            val iterator = tempImages.iterator()
            while (iterator.hasNext()) {
                if ("-1" == iterator.next()) {
                    iterator.remove()
                }
            }
            // A list holding only the placeholder, such as ["-1"], ends up empty and is committed
            // with no link.
            if (tempImages.isEmpty()) {
                commit(typeId, content, null)
            } else {
                uploadFiles(context, typeId, content, tempImages)
            }
        }
    }

    private fun uploadFiles(context: Context, typeId: String, content: String, images: MutableList<String>) {
        view?.showLoading()
        // All remaining images go in one call, and only the "path" key of the response map is
        // read.
        addSubscrib(mUploadFiModle.uploadFile(images, context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.hideLoading()
                // A null or empty map stops here with a toast and no commit.
                if (data.isNullOrEmpty()) {
                    ToastUtil.showToast("图片上传失败!")
                } else {
                    // A map without "path" passes null, so the report is committed without a link.
                    commit(typeId, content, data["path"])
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    private fun commit(typeId: String, content: String, linkAddr: String?) {
        // Shown again after the upload's hideLoading, so each request gets its own indicator.
        view?.showLoading()
        addSubscrib(
            mFeedBackModle.addFeedBack(typeId, content, linkAddr, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    view?.hideLoading()
                    ToastUtil.showToast("问题提交成功")
                    // Only here does the view reset its form; on failure the entered text and
                    // images stay for a retry.
                    view?.commitSuccess()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }
}
