/*
 * Shows a downloaded policy PDF passed in the "data" extra and, unless share is "2", adds a
 * toolbar button that opens a share dialog. The file is looked up in the policy folder as the
 * title plus ".pdf", which matches the way DownloadedListActivity derives titles. From the dialog
 * the user can open PolicyDownloadActivity or share. With share "0" the dialog shares the file
 * directly. With share "1" the presenter fetches a token, which returns through initShareData to
 * start the share.
 */
package com.ixvetor.jstudy.policy

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dialog.PolicyShareDialog
import com.ixvetor.jstudy.policy.policydownload.PolicyDownloadActivity
import com.ixvetor.jstudy.policy.policyread.PolicyReadContract
import com.ixvetor.jstudy.policy.policyread.PolicyReadPresenter
import kotlinx.android.synthetic.main.activity_policy_pdf_show.*
import java.io.File

class PolicyPdfShowActivity : MvpActvity<PolicyReadPresenter>(), PolicyReadContract.View {

    var mShareDialog: PolicyShareDialog? = null

    override fun createPresenter(): PolicyReadPresenter? {
        return PolicyReadPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_pdf_show)
        setScreenShotByOther()
        // The caller must pass the PolicyList under the key "data".
        var data: PolicyList = intent.getParcelableExtra("data")

        tbv_policy_detail.setTitleName(data.title)

        if (data.share != "2") {
            showMoreBtn(data)
        }

        //文件已下载则显示pdf，否则提示文件不存在
        var file = File(FileUtil.getPolicyPath(this), "${data.title}.pdf")
        if (file.exists()) {
            try {
                // An exception thrown while setting up the viewer shows a toast instead of ending
                // the activity.
                fl_pdf_show.fromFile(file).defaultPage(1).enableSwipe(true).load()
            } catch (e: Exception) {
                ToastUtil.showToast("文件打开失败!")
            }
        } else {
            ToastUtil.showToast("文件不存在")
        }

    }

    private fun showMoreBtn(data: PolicyList?) {
        tbv_policy_detail.setRightIv(R.mipmap.icon_fun_black, View.OnClickListener {
            data?.apply {
                // The dialog is created once and reused, while its data and listener are set again
                // on every tap.
                if (mShareDialog == null) {
                    mShareDialog = PolicyShareDialog(this@PolicyPdfShowActivity)
                }
                mShareDialog?.setPolicyData(this)
                mShareDialog?.setShareListener(object : PolicyShareDialog.PolicyShareCallback {
                    override fun toDownload() {
                        var intent = Intent(this@PolicyPdfShowActivity, PolicyDownloadActivity::class.java)
                        intent.putExtra("data", data)
                        startActivity(intent)
                    }

                    override fun toShare() {
                        // The two share checks are independent, so any value other than "0" or "1"
                        // does nothing.
                        if (share == "0") {
                            mShareDialog?.shareFileToWexin()
                        }
                        if (share == "1" && id != null) {
                            // The token from this request comes back through initShareData.
                            presenter?.shareToWeixin(id!!)
                        }

                    }

                })

                // Checking isShowing keeps repeated taps from showing the dialog a second time.
                if (!mShareDialog!!.isShowing) {
                    mShareDialog?.show()
                }
            }
        })
    }

    override fun initData(data: PolicyList?) {

    }

    /**
     * Called with the share token; nothing happens if the dialog was never created.
     */
    override fun initShareData(token: String) {
        mShareDialog?.startShare(token)
    }
}
