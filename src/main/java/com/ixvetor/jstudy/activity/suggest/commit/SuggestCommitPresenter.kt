/*
 * Backs a suggestion submission screen: it loads the suggestion types, checks and submits a
 * suggestion with optional images, and fetches a share URL from a system parameter. A submit
 * passes through the public addNewSuggest, which checks the text and splits the images. Local
 * files go through uploadFiles, and the private addNewSuggest sends the request. mThumbImageData
 * is the state shared between the split and the upload callback. Every request is registered
 * through addSubscrib, and the view is reached with a null-safe call so that a detached view gets
 * no updates.
 */
package com.ixvetor.jstudy.activity.suggest.commit

import android.content.Context
import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.modle.SuggestModle
import com.ixvetor.jstudy.modle.SystemModle
import com.zy.feedback.bean.FeedBackType

class SuggestCommitPresenter : BasePresenter<SuggestCommitContract.View>(), SuggestCommitContract.Presenter {

    private val mSuggestModle: SuggestModle = SuggestModle()
    private val mFileModle: UploadFileModle = UploadFileModle()
    /**
     * Created on the first queryShareUrl call and reused afterwards.
     */
    private var mSystemModle: SystemModle? = null
    /**
     * Holds the remote image URLs and, after an upload, its path; a new list is assigned on each
     * submit that has images, and the upload callback adds to the list that is current when it
     * returns.
     */
    private var mThumbImageData: MutableList<String>? = null

    override fun getSuggestType() {
        addSubscrib(mSuggestModle.getSuggestType(object : SubscribCallback<List<FeedBackType>>() {
            override fun onSuccess(response: BaseResponse<List<FeedBackType>>, data: List<FeedBackType>?) {
                // The type list goes to the view as received, possibly null.
                view?.initSuggestType(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * The typeId, anonymous and addContent values are passed through unchecked; only content and
     * images are examined here.
     */
    override fun addNewSuggest(context: Context, typeId: String, content: String?, anonymous: String, addContent: String?, images: List<String>) {


        // TextUtils.isEmpty is true for both null and "", so content is non-null past this point,
        // which the !! below relies on.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("请简单描述下主题")
            return
        }
        // Length counts UTF-16 chars: a 4-character text is rejected and a 5-character one passes.
        if (content!!.length < 5) {
            ToastUtil.showToast("主题不得少于5个字")
            return
        }
        if (images.isNotEmpty()) {
            val cacheFile: MutableList<String> = ArrayList()
            mThumbImageData = ArrayList()
            // Remote images are kept as they are; local files other than "-1" need uploading
            for (image: String in images) {
                if (image.startsWith("http")) {
                    mThumbImageData!!.add(image)
                } else if (image != "-1") {
                    cacheFile.add(image)
                }
            }
            // When every entry is remote or "-1", no upload happens and the suggestion is submitted
            // with the remote images, comma-separated, as its link (none gives no link).
            if (cacheFile.isNotEmpty()) {
                uploadFiles(context, typeId, content, anonymous, addContent, cacheFile)
            } else {
                addNewSuggest(typeId, content, anonymous, addContent, mThumbImageData!!.joinToString(","))
            }
        } else {
            // With no images the link is null, and no loading indicator was shown for this path.
            addNewSuggest(typeId, content, anonymous, addContent, null)
        }

    }

    private fun uploadFiles(context: Context, typeId: String, content: String?, anonymous: String, addContent: String?, images: List<String>) {
        view?.showLoading()
        // Only the "path" entry of the upload result is read, so the files are sent in a single
        // upload.
        addSubscrib(mFileModle.uploadFile(images, context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                // The remote images and then the "path" entry of the upload result are sent as the
                // link, comma-separated. The loading indicator stays on until the submit request
                // below hides it.
                val path = data?.get("path")
                if (!path.isNullOrEmpty()) mThumbImageData?.add(path)
                // For example, remote entries r1 and r2 plus path p give the link "r1,r2,p".
                addNewSuggest(typeId, content, anonymous, addContent, mThumbImageData?.joinToString(","))
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // Hides the indicator shown at the start of uploadFiles; no submit is attempted
                // after a failed upload.
                view?.hideLoading()
                ToastUtil.showToast(errorMsg ?: "提交失败")
            }
        }))

    }

    /**
     * The content!! depends on the public overload having already rejected null text.
     */
    private fun addNewSuggest(typeId: String, content: String?, anonymous: String, addContent: String?, linkAddr: String?) {
        addSubscrib(mSuggestModle.addNewSuggest(typeId, content!!, anonymous, addContent, linkAddr, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                view?.hideLoading()
                ToastUtil.showToast("提交成功")
                // The view receives the "id" entry of the response, or null when it is missing.
                view?.addSuccess(data?.get("id"))
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Reads the system parameter "XSXZ_URL" and gives its paramValue, possibly null, to the view's
     * share action.
     */
    override fun queryShareUrl() {
        view?.showLoading()
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        addSubscrib(mSystemModle?.getSystemParams("XSXZ_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                view?.startShare(data?.paramValue)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
