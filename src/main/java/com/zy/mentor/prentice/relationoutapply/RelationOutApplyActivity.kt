/*
 * A form that asks the current master either to end the relationship (type "1") or to allow early
 * graduation (type "2"); intent extras choose which. onCreate sets up the reason field and notes,
 * changes the labels for type "2" and requests the master's profile. initData stores that profile
 * in mMasterInfo and fills in the card. The commit button stays inert until the profile arrives;
 * it then opens a confirmation dialog whose callback sends the trimmed reason, the ids and the
 * type to the presenter. applySuccess clears the reason.
 */
package com.zy.mentor.prentice.relationoutapply

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.TitleBarView
import com.zy.mentor.R
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.dialog.MenRelationApplyDialog
import com.zy.mentor.widget.GrantBtnView

class RelationOutApplyActivity : MvpActvity<RelationOutApplyPresenter>(), RelationOutApplyContract.View {

    private var mMessageDialog : MenRelationApplyDialog? = null
    private var mMasterInfo : MasterInfo? = null
    override fun createPresenter(): RelationOutApplyPresenter? {
       return RelationOutApplyPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_relation_out_apply)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg1, findViewById<ImageView>(R.id.iv_bg1))
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg2, findViewById<ImageView>(R.id.iv_bg2))
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg3, findViewById<ImageView>(R.id.iv_bg3))
        // Emoji input is blocked and the reason is limited to 100 characters.
        findViewById<EditText>(R.id.tv_reason).filters = arrayOf(EmojiFilter(),InputFilter.LengthFilter(100))
        val string = SpannableString("*需师傅同意后才可解除关系")
        // The span covers index 0 to 1, so only the leading "*" is shown in red.
        string.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_apply_note).text = string
        val masterId = intent.getStringExtra("masterId")
        val type = intent.getStringExtra("type")
        val relationId = intent.getStringExtra("relationId")
        // Any type other than "2" keeps the default relation-ending labels.
        if (type=="2"){
            findViewById<TitleBarView>(R.id.tbv_relation_apply).setTitleName("出师申请")
            findViewById<GrantBtnView>(R.id.gbv_relation_out_commit).setText("提交出师申请")
            findViewById<TextView>(R.id.tv_reason_title).text = "请填写提前出师原因"
            // This note replaces the one set above.
            val string = SpannableString("*需师傅同意后才可提前进入考核期")
            string.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_apply_note).text = string
        }
        presenter?.getMasterBrief(masterId)

        findViewById<GrantBtnView>(R.id.gbv_relation_out_commit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // mMasterInfo is set only by initData. Taps before the profile arrives, or after
                // it came back null, are ignored.
                if (mMasterInfo==null)return
                showHintDialog(relationId,masterId,type)
            }
        })
    }

    private fun showHintDialog(relationId: String?, masterId: String?, type: String) {
        // The dialog is created once and reused. Its listener is set again on every show, so it
        // always holds this call's ids and type.
        if (mMessageDialog==null){
            mMessageDialog = MenRelationApplyDialog(this)
        }
        mMessageDialog?.setRelationApplyListener(object : MenRelationApplyDialog.MenRelationApplyCallback{
            override fun applyCallback() {
                // The reason is read when the user confirms, not when the dialog opens, and it may
                // be empty.
                val reason = findViewById<EditText>(R.id.tv_reason).text.toString().trim()
                presenter?.applyRelationOut(reason, relationId, masterId, type)
            }
        })
        // The dialog is shown only if it is not already visible, so repeated taps do not open it
        // twice.
        if (!mMessageDialog!!.isShowing){
            mMessageDialog?.show()
        }
        if (type=="1") {
            // A null name becomes an empty string. With a two-character name, the span below
            // covers indices 5 to 7; with no name it is empty at index 5.
            val string = SpannableString("确定解除与${mMasterInfo?.masterUserName ?: ""}的师徒关系?")
            val parseColor = Color.parseColor("#30B871")
            // highlight the master's name, which follows the 5-character prefix
            string.setSpan(ForegroundColorSpan(parseColor), 5, 5 + (mMasterInfo?.masterUserName?.length ?: 0), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mMessageDialog?.setMessageNote(string)
        }
        // For any type other than "1" or "2", no message is set on the dialog.
        if (type=="2"){
            mMessageDialog?.setMessageNote("确定申请提前出师?")
        }
    }

    /**
     * A null result leaves the card as it was and mMasterInfo null, so commit stays inert.
     */
    override fun initData(data: MasterInfo?) {
        mMasterInfo = data
        if (data!=null){
            findViewById<TextView>(R.id.tv_name_ms_list).text = data.masterUserName
            findViewById<TextView>(R.id.tv_ms_dept).text = data.masterEmpNum
            findViewById<TextView>(R.id.tv_ms_list_content).text = data.masterPostsName
            ImageLoaderUtil.loadLittleAvatar(this,data.masterHead,findViewById<CircleImageView>(R.id.civ_ms_list))
            // A missing score shows "无", and missing counts show "0人".
            if (data.compareScore!=null) {
                findViewById<TextView>(R.id.tv_ms_list_score).text = "${data.compareScore}分"
            }else{
                findViewById<TextView>(R.id.tv_ms_list_score).text = "无"
            }
            findViewById<TextView>(R.id.tv_ms_prentices).text = "${data.discipleCount?:"0"}人"
            findViewById<TextView>(R.id.tv_ms_success).text = "${data.successCount?:"0"}人"
            findViewById<TextView>(R.id.tv_ms_now).text = "${data.studyCount?:"0"}人"
        }
    }

    /**
     * type is not used here. Only the reason field is cleared, and the activity stays open.
     */
    override fun applySuccess(type: String) {
        findViewById<EditText>(R.id.tv_reason).setText(null)
    }

    companion object {
        /**
         * These extra keys must match the ones onCreate reads.
         */
        fun startThisActivity(context: Context, masterId: String?, type: String?, relationId: String?) {
            val intent = Intent(context, RelationOutApplyActivity::class.java)
            intent.putExtra("masterId", masterId)
            intent.putExtra("type", type)
            intent.putExtra("relationId", relationId)
            context.startActivity(intent)
        }
    }
}
