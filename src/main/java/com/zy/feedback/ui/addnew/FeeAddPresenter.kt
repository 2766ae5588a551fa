/*
 * Submits new feedback in up to two network steps. It first removes "-1" entries from the image
 * list, then either commits the text alone or uploads the files and commits with the returned
 * path. A loading indicator is shown for each request and hidden on both success and failure, and
 * errors are reported by toast.
 */
package com.zy.feedback.ui.addnew

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.zy.feedback.modle.FeedBackModle

class FeeAddPresenter : BasePresenter<FeeAddContract.View>(), FeeAddContract.Presenter {

    private val mFeedBackModle: FeedBackModle = FeedBackModle()

    private val mUploadFiModle: UploadFileModle = UploadFileModle()

    override fun addNewPro(context: Context, infoId: String, content: String, images: List<String>?) {
        // A null or empty list skips the upload and commits text only.
        if (images == null || images.isNullOrEmpty()) {
            commit(infoId, content, null)
        } else {
            // The "-1" entries are removed from a copy, so the adapter's own list keeps them.
            val data = images.toMutableList()
            val iterator = data.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() == "-1") {
                    iterator.remove()
                }
            }
            // A list holding only "-1" entries also commits without a URL.
            if (data.isEmpty()) {
                commit(infoId, content, null)
            } else {
                uploadFiles(context, infoId, content, data)
            }
        }
    }

    private fun uploadFiles(context: Context, infoId: String, content: String, data: MutableList<String>) {
        getView()?.showLoading()
        addSubscrib(
            mUploadFiModle.uploadFile(data, context, object : SubscribCallback<Map<String, String>>() {
                override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                    getView()?.hideLoading()
                    // A null or empty result map stops here with a toast, and nothing is
                    // committed.
                    if (data == null || data.isEmpty()) {
                        ToastUtil.showToast("图片上传失败!")
                    } else {
                        // Only the "path" value of the upload result is sent; if that key is
                        // absent, the commit goes out with a null URL.
                        commit(infoId, content, data["path"])
                    }
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }

    private fun commit(infoId: String, content: String, url: String?) {
        // When called from an upload, the indicator hidden just before is shown again for this
        // second request.
        getView()?.showLoading()
        addSubscrib(
            mFeedBackModle.addNewPro(infoId, content, url, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast("问题新增成功")
                    // In FeeAddActivity this posts the add event and closes the screen; it is
                    // skipped if no view is attached.
                    getView()?.addSuccess()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }
}
