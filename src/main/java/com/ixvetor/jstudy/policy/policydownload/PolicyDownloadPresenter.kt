/*
 * Runs the network side of the policy download screen. It starts either a GET download or a POST
 * for a watermarked copy, and both write "<title>.pdf" into the policy folder. Progress, success
 * and failure are forwarded to the attached view. On failure it shows a toast, deletes the partial
 * file and reports a null file so the view can reset. Only the latest request is kept in mCall,
 * and detaching the view cancels it. Sharing is a separate request that toggles the loading
 * indicator and passes a non-empty result to the view.
 */
package com.ixvetor.jstudy.policy.policydownload

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.download.FileCallback
import com.ixvetor.core.http.download.OkhttpManager
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.PolicyModle
import java.io.File
import okhttp3.Call

class PolicyDownloadPresenter : BasePresenter<PolicyDownloadContract.View>(),
    PolicyDownloadContract.Presenter {
    /**
     * Starting a second download replaces this reference, so only the newer call is cancelled on
     * detach.
     */
    private var mCall: Call? = null
    private val mPolicyModle = PolicyModle();

    override fun startDownload(context: Context, downloadUrl: String?, fileName: String?) {
        // Only http/https URLs and a non-empty name start a download. Otherwise a toast is shown
        // and the view is told the download failed.
        if (URLUtil.isNetworkUrl(downloadUrl) && !TextUtils.isEmpty(fileName)) {
            mCall = OkhttpManager.getInstance()
                .get(downloadUrl, object : FileCallback(
                    FileUtil.getPolicyPath(context),
                    fileName + ".pdf"
                ) {
                    override fun onProgress(current: Long, total: Long) {
                        // view can be null, so each callback checks it before forwarding.
                        view?.let {
                            it.downloading(current, total)
                        }
                    }

                    override fun onSuccess(file: File?) {
                        view?.let {
                            it.downloadFinish(file)
                        }
                    }

                    // The partial file is deleted before the null result puts the view back in its
                    // idle state, so a retry does not find a leftover file.
                    override fun onFailure(errorMsg: String?, errorCode: Int) {
                        ToastUtil.showToast(errorMsg)
                        //删除已下载但未完成的文件
                        deleteFailureFile(context, fileName);
                        view?.downloadFinish(null)
                    }
                })
        } else {
            ToastUtil.showToast("下载失败!")
            view?.downloadFinish(null)
        }
    }

    override fun downloadWithWaterMark(
        context: Context, downloadUrl: String?, fileName: String?,
        content: String, userName: String, empNum: String
    ) {
        // Unlike startDownload, this method does not check the URL; only an empty file name fails
        // early.
        if (TextUtils.isEmpty(fileName)) {
            ToastUtil.showToast("下载失败!")
            view?.downloadFinish(null)
            return
        }
        // These three values are the request parameters passed to post along with the URL.
        val params = mapOf(
            Pair("content", content),
            Pair("userName", userName),
            Pair("empNum", empNum)
        )
        mCall = OkhttpManager.getInstance()
            .post(downloadUrl, params, object : FileCallback(
                FileUtil.getPolicyPath(context),
                fileName + ".pdf"
            ) {
                override fun onProgress(current: Long, total: Long) {
                    view?.let {
                        it.downloading(current, total)
                    }
                }

                override fun onSuccess(file: File?) {
                    view?.let {
                        it.downloadFinish(file)
                    }
                }

                override fun onFailure(errorMsg: String?, errorCode: Int) {
                    ToastUtil.showToast(errorMsg)
                    //删除已下载但未完成的文件
                    deleteFailureFile(context, fileName);
                    view?.downloadFinish(null)
                }
            })
    }

    fun deleteFailureFile(context: Context, fileName: String?) {
        // A null name returns without touching the disk. An empty name would still check a file
        // named ".pdf".
        fileName ?: return

        // This is the same path the download callbacks write to, so title "Guide" maps to
        // "Guide.pdf" in the policy folder.
        val pdfFile = File(FileUtil.getPolicyPath(context), fileName + ".pdf")
        if (pdfFile.exists())
            pdfFile.delete()
    }

    override fun shareToWeixin(infoId: String) {
        view?.let {
            // The loading indicator is hidden again on both the success path and the failure path.
            it.showLoading()
        }

        addSubscrib(mPolicyModle.sharePolicy(infoId, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                view?.let {
                    it.hideLoading()
                }
                // Empty or null data is treated as a failure, so data is non-null when it is
                // passed on below.
                if (TextUtils.isEmpty(data)) {
                    ToastUtil.showToast("分享失败，请重试!")
                } else {
                    view?.let {
                        it.initShareData(data!!)
                    }
                }

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.let {
                    it.hideLoading()
                }
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun dettachView() {
        super.dettachView()
        // Cancelling the call stops a running download from sending results to a view that is
        // gone.
        mCall?.let {
            it.cancel()
        }
    }
}
