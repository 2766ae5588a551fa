/*
 * Defines the two sides of the policy download screen. The presenter starts plain or watermarked
 * downloads and sharing, and the view receives byte progress, the finished file (null on failure)
 * and a share token.
 */
package com.ixvetor.jstudy.policy.policydownload

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import java.io.File

interface PolicyDownloadContract {
    interface View : IBaseView {
        fun downloading(current: Long, total: Long)

        fun downloadFinish(file: File?)

        fun initShareData(token: String)
    }

    interface Presenter : IPresenter {
        fun startDownload(context: Context, downloadUrl: String?, fileName: String?)

        fun downloadWithWaterMark(
            context: Context, downloadUrl: String?, fileName: String?,
            content: String, userName: String, empNum: String
        )

        fun shareToWeixin(infoId: String)
    }
}
