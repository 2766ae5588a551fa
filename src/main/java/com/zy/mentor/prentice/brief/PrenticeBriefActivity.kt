/*
 * Shows one apprenticeship application taken from the intent extra "data" and lets the mentor
 * approve or refuse it while its status is "0". The choice goes through the presenter, which calls
 * grantSuccess only after the request succeeds. That callback hides the buttons, rewrites the
 * local status and broadcasts the updated record on the "master_answer_prentice" bus channel. It
 * then closes the page, right away on refusal or from the dialog callback on approval.
 */
package com.zy.mentor.prentice.brief

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.bean.Prentice
import com.zy.mentor.dialog.PrenticeOpenDialog
import com.zy.mentor.util.MasterDialogUtil
import kotlinx.android.synthetic.main.men_activity_prentice_brief.*
import java.text.SimpleDateFormat

/**
 * 收徒申请简述页面
 */
class PrenticeBriefActivity : MvpActvity<PrenticeBriefPresenter>(),PrenticeBriefContract.View{

    /**
     * Read once from the intent; if the extra is missing, every field reads as null and grant
     * requests stop at the presenter's null check.
     */
    private var mPrentice:Prentice? = null
    /**
     * Created on the first approval and reused if grantSuccess runs again.
     */
    private var mDialogUtil:MasterDialogUtil? = null

    override fun createPresenter(): PrenticeBriefPresenter?  = PrenticeBriefPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_prentice_brief)
        mPrentice = intent.getParcelableExtra("data")
        Glide.with(this)
                .load(mPrentice?.disHeadUrl)
                .placeholder(R.mipmap.img_def_head)
                .error(R.mipmap.img_def_head)
                .into(civ_ms_list)
        ImageLoaderUtil.loadImage(this,R.drawable.men_ic_grant_bg1,iv_bg1)
        ImageLoaderUtil.loadImage(this,R.drawable.men_ic_grant_bg2,iv_bg2)
        ImageLoaderUtil.loadImage(this,R.drawable.men_ic_grant_bg3,iv_bg3)

        tv_name_ms_list.text = mPrentice?.disUserName
        tv_ms_dept.text = mPrentice?.disEmpNum
        tv_ms_list_content.text = mPrentice?.disPostsName
        tv_pren_brief_dept.text = mPrentice?.disAllDeptName?:"暂无信息"
        tv_pren_brief_time.text = formatTime(mPrentice?.createTime)
        // Only status "0" shows the approve/refuse group; any other value, including null, hides
        // it and clears the note text.
        if (mPrentice?.status == "0"){
            goup_prentice_brief.visibility = View.VISIBLE
        }else{
            goup_prentice_brief.visibility = View.GONE
            tv_pren_note.text = null
        }
        // "1" approves and "2" refuses; grantSuccess later receives this same value back.
        gbv_grant.setOnClickListener {
            presenter?.grant(mPrentice?.discipleId,"1")
        }
        gbv_refuse.setOnClickListener{
            presenter?.grant(mPrentice?.discipleId,"2")
        }
    }

    override fun grantSuccess(status: String) {
        goup_prentice_brief.visibility = View.GONE
        if (status == "1"){//批准
            // The status is rewritten before posting so listeners on the channel receive the
            // decided state; on approval the page stays open until the dialog's openMaster
            // callback finishes it.
            mPrentice?.status = "-1"
            if (mDialogUtil == null)
                mDialogUtil = MasterDialogUtil(this)
            mDialogUtil?.showOpenMasterDialog(false,object : PrenticeOpenDialog.OpenMasterCallback{
                override fun openMaster() {
                    finish()
                }
            })
            LiveEventBus.get().with("master_answer_prentice").post(mPrentice)
        }else{//拒绝
            mPrentice?.status = "2"
            LiveEventBus.get().with("master_answer_prentice").post(mPrentice)
            ToastUtil.showToast("已拒绝该徒弟的拜师申请")
            finish()
        }
    }

    private fun formatTime(time: String?) : CharSequence{
        val string = SpannableString("申请时间:${DateUtil.formatDate(time,SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),SimpleDateFormat("yyyy-MM-dd"))}")
        // "申请时间:" is five characters long, so the bold span runs from index 5 to the end and
        // covers only the date, which was converted from yyyy-MM-dd HH:mm:ss input to yyyy-MM-dd.
        string.setSpan(StyleSpan(Typeface.BOLD), 5, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }
}
