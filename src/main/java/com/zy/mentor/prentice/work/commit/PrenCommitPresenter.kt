/*
 * Loads one work detail into the view and submits or edits its content, passing results back to
 * the view. Submitting and editing each start in a public method that drops "-1" placeholder
 * entries from the image list. If local files remain, they are uploaded first and the returned
 * "path" value becomes the link string for the final request; otherwise that request is sent at
 * once. Every request is registered through addSubscrib and wrapped in showLoading/hideLoading,
 * and failures are shown as toasts.
 */
package com.zy.mentor.prentice.work.commit

import android.content.Context
import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.modle.MasterModle
import com.zy.mentor.modle.PrenticeModle

class PrenCommitPresenter : BasePresenter<PrenCommitContract.View>(), PrenCommitContract.Presenter {

    private val mPrenModle: PrenticeModle
    private val mMasterModle: MasterModle
    private val mUploadFileModle: UploadFileModle

    /**
     * The three model objects are created once here and reused by every request this presenter
     * makes.
     */
    init {
        mPrenModle = PrenticeModle()
        mMasterModle = MasterModle()
        mUploadFileModle = UploadFileModle()
    }

    /**
     * Returns silently when either id is null, so no loading state appears. On success the
     * possibly null data goes straight to initData.
     */
    override fun getWorkData(taskId: String?, disciptId: String?) {
        if (taskId == null) return
        if (disciptId == null) return
        view?.showLoading()
        addSubscrib(mMasterModle.getWorkDetail(taskId, disciptId, object : SubscribCallback<MasterWorkInfo>() {
            override fun onSuccess(response: BaseResponse<MasterWorkInfo>, data: MasterWorkInfo?) {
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
     * Uploads all given files in one request and continues to commitData only when the response
     * map holds a non-empty "path". An empty map, a missing or empty path and a failed upload all
     * end in the same fixed toast, and nothing is committed.
     */
    fun commitUploadFile(context: Context, taskId: String, taskMasterId: String, complete: String, images: List<String>) {
        view?.showLoading()
        addSubscrib(mUploadFileModle.uploadFile(images, context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.hideLoading()
                if (data != null && data.isNotEmpty()) {
                    val path = data["path"]
                    if (!TextUtils.isEmpty(path)) {
                        // Loading was just hidden; commitData shows it again for the second
                        // request.
                        commitData(taskId, taskMasterId, complete, path)
                    } else {
                        ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
                    }
                } else {
                    ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
            }
        }))
    }

    /**
     * Filters a copy, so the caller's list is not changed. Example: ["a.jpg", "-1"] becomes
     * ["a.jpg"] and is uploaded. ["-1"] becomes empty and is committed with a null link, the same
     * as a null or empty input.
     */
    override fun commit(context: Context, taskId: String, taskMasterId: String, complete: String, images: List<String>?) {
        if (images != null && images.isNotEmpty()) {
            val url = images.toMutableList()
            val it: MutableIterator<String> = url.iterator()
            while (it.hasNext()) {
                if ("-1" == it.next()) {
                    it.remove()
                }
            }
            if (url.isNotEmpty()) {
                commitUploadFile(context, taskId, taskMasterId, complete, url)
            } else {
                commitData(taskId, taskMasterId, complete, null)
            }
        } else {
            commitData(taskId, taskMasterId, complete, null)
        }
    }

    /**
     * Shared last step of both commit paths; linkAddr is null when nothing was uploaded. On
     * success it shows a fixed toast and then calls commitSuccess.
     */
    private fun commitData(taskId: String, taskMasterId: String, complete: String, linkAddr: String?) {
        view?.showLoading()
        addSubscrib(mPrenModle.commitWork(taskId, taskMasterId, complete, linkAddr, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("\u63d0\u4ea4\u6210\u529f")
                view?.commitSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }


    fun changeContentUploadFile(context: Context, taskCompleteId: String, complete: String, localImages: List<String>, thumbImages: String?) {
        view?.showLoading()
        addSubscrib(mUploadFileModle.uploadFile(localImages, context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.hideLoading()
                if (data != null && data.isNotEmpty()) {
                    val path = data["path"]
                    if (!TextUtils.isEmpty(path)) {
                        if (!TextUtils.isEmpty(thumbImages)) {
                            changeData(taskCompleteId, complete, path + "," + thumbImages)
                        } else {
                            changeData(taskCompleteId, complete, path)
                        }
                    } else {
                        ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
                    }
                } else {
                    ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01")
            }
        }))
    }

    override fun changeContent(context: Context, taskCompleteId: String, complete: String, images: List<String>?) {
        if (images != null && images.isNotEmpty()) {
            val url = images.toMutableList()
            val it: MutableIterator<String> = url.iterator()
            val thumbStr = StringBuilder()
            // Already uploaded images ("http://") are kept as links; only the remaining local files get uploaded.
            while (it.hasNext()) {
                val path = it.next()
                if ("-1" == path) {
                    it.remove()
                    continue
                }
                if (path.startsWith("http://")) {
                    thumbStr.append(path).append(",")
                    it.remove()
                }
            }
            if (url.isNotEmpty()) {
                if (thumbStr.isNotEmpty()) {
                    // substring removes the trailing comma the loop leaves after the last link.
                    changeContentUploadFile(context, taskCompleteId, complete, url, thumbStr.substring(0, thumbStr.length - 1))
                } else {
                    changeContentUploadFile(context, taskCompleteId, complete, url, null)
                }
            } else {
                if (thumbStr.isNotEmpty()) {
                    changeData(taskCompleteId, complete, thumbStr.substring(0, thumbStr.length - 1))
                } else {
                    changeData(taskCompleteId, complete, "")
                }
            }
        } else {
            changeData(taskCompleteId, complete, null)
        }
    }

    /**
     * Calls comment with only the id, text and link set and passes null for every other argument.
     * On success refreshWorkDetail receives the same complete and linkAddr that were sent, before
     * commitSuccess is called.
     */
    private fun changeData(taskCompleteId: String, complete: String, linkAddr: String?) {
        view?.showLoading()
        addSubscrib(mMasterModle.comment(taskCompleteId, complete, null, null, linkAddr, null, null, null, null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("\u4fee\u6539\u6210\u529f")
                view?.refreshWorkDetail(complete, linkAddr)
                view?.commitSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
