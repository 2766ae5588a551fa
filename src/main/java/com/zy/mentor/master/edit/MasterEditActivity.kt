/*
 * Lets the user edit a short text passed in under the "brief" extra and save it through
 * MasterEditPresenter. The save button checks the trimmed text and hands it to the presenter. The
 * presenter calls back uploadSuccess, which returns the text under the same "brief" key with
 * RESULT_OK and closes the screen.
 */
package com.zy.mentor.master.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.TitleBarView
import com.zy.mentor.R
import kotlinx.android.synthetic.main.men_activity_master_edit.*

class MasterEditActivity : MvpActvity<MasterEditPresenter>(), MasterEditContract.View {

    override fun createPresenter(): MasterEditPresenter? {
        return MasterEditPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_edit)
        // Emoji are rejected and input is capped at 100 characters.
        edt_edit.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(100))
        val brief = intent.getStringExtra("brief")
        if (!TextUtils.isEmpty(brief)) {
            edt_edit.setText(brief)
        }
        tbv_edit.setRightTv("保存", View.OnClickListener {
            // Text that is empty after trimming, such as only spaces, counts as no content and is
            // not sent.
            val masterSign = getBrief()
            if (TextUtils.isEmpty(masterSign)) {
                ToastUtil.showToast("请编辑简介内容再保存")
                return@OnClickListener
            }
            presenter?.uploadSign(masterSign)
        })
    }

    private fun getBrief(): String {
        return edt_edit.text.toString().trim()
    }

    override fun uploadSuccess() {
        ToastUtil.showToast("保存成功")
        // The text is read again from the field when the upload finishes, so the result holds
        // whatever the field contains at that moment.
        val brief = getBrief()
        val intent = Intent()
        intent.putExtra("brief",brief)
        setResult(Activity.RESULT_OK,intent)
       finish()
    }

}
