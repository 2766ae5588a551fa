/*
 * Shows an offline course's details and runs its QR-code sign-in and sign-out flow. onCreate
 * either signs in at once with the routed scan result, when no offline id was passed, or asks the
 * presenter for the course detail. The presenter answers through initOfflineInfo, signInSuccess,
 * signInFailure and showChangeIdMsg. The loaded course is kept in mCourseInfo, and its status,
 * signStatus, isExam and rightType fields decide both the button label in setSignBtn and the
 * action in onClick, so the two methods must stay in step. Dialogs are created on first use and
 * reused, and event-bus channels feed scan content in and close dialogs when other screens finish.
 */
package com.ixvetor.jstudy.learnbar.sign

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.PlaceHolderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.zxing.android.CaptureActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.learnbar.lecturer.mark.LBLecturerMarkActivity
import com.ixvetor.jstudy.learnbar.lecturer.upload.LBSignUploadActivity
import com.ixvetor.jstudy.learnbar.video.LBVideoActivity

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_lb_sign.*

import me.samlss.broccoli.Broccoli

@Route(path = "/zxing/lbsign")
class LBSignActivity : MvpActvity<LBSignPresenter>(), View.OnClickListener, LBSignContract.View, LBSignOutDialog.SignConfirmCallback {
    /**
     * Filled by ARouter.inject in onCreate from the "offline_id" extra, then replaced in
     * initOfflineInfo with the loaded course's own id, which later scans and the mark screen use.
     */
    @Autowired(name = "offline_id")
    @JvmField
    var mOfflineId : String? = null
    /**
     * Read only in onCreate, and only when no offline id came in, as the content for an immediate
     * sign-in.
     */
    @Autowired(name = "scan_result")
    @JvmField
    var mScanResult : String? = null
    /**
     * Null until initOfflineInfo receives non-null info; until then every status comparison in
     * onClick fails, so clicks do nothing.
     */
    private var mCourseInfo: LBOfflineCourse? = null
    /**
     * Placeholder group over the course text views, removed in initOfflineInfo or onDestroy.
     */
    private val mPlaceHolderManager = Broccoli()
    /**
     * Parses every server timestamp here (beginTime, endTime, signTime, outTime) with the default
     * locale and time zone.
     */
    private val mRegionformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private var mSignOutConfirmDialog: LBSignOutDialog? = null   //签退确认
    private var mSignFailureDialog: LBSignFailurDialog? = null   //签到失败
    private var mSignOutFailureDialog: LBSignOutFailurDialog? = null //签退失败
    private var mSignSuccessDialog: LBSignSuccessDialog? = null  //签到成功
    private var mSignOutSucDialog: LBSignOutSuccessDialog? = null  //签退成功
    private var mPicUploadDialog : LBSignFinishDialog? = null //上传图片dialog
    private var mMarkDialog: LBSignMarkDialog? = null //评分提醒dialog

    override fun createPresenter()= LBSignPresenter()

    /**
     * Created lazily on the first checkCameraPermission call.
     */
    private var mPermissionUtil: PermissionUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_sign)
        // Must run after setContentView and before the two routed fields are read below; without
        // it both stay null and the direct sign-in path runs with a null scan result.
        ARouter.getInstance().inject(this)
        // Animated placeholders cover five fields until the course detail arrives.
        mPlaceHolderManager.addPlaceholder(PlaceHolderUtil.createAnimateHolders(tv_lb_course_note, tv_lb_sign_start_time,
                tv_lb_sign_addr, tv_lb_sign_to, tv_lb_sign_unit))
        mPlaceHolderManager.show()
        tv_lb_sign.setOnClickListener(this)
        // The let argument is unused; the choice rests on isNullOrEmpty, so an empty id is treated
        // like a missing one and the scan result goes straight to startSing with a null id.
        mOfflineId.let {
            if (mOfflineId.isNullOrEmpty()) {
                presenter?.startSing(mScanResult, null, true)
            } else {
                presenter?.getOfflineCourseDetail(mOfflineId)
            }
        }
        // Bound to this activity's lifecycle; each posted content calls startSing again with the
        // current mOfflineId and false. startScan launches the capture screen with plain
        // startActivity, so this channel is the only place scan content enters this activity.
        LiveEventBus.get().with("zxing_lbsign", String::class.java)
                .observe(this, object : Observer<String> {
                    override fun onChanged(content: String?) {
                        presenter?.startSing(content, mOfflineId, false)
                    }
                })

        // The event's value is ignored; the upload dialog is closed only if it exists and is
        // showing.
        LiveEventBus.get().with("lb_upload_img_suc", Any::class.java)
                .observe(this, object : Observer<Any> {
                    override fun onChanged(content: Any?) {
                        if (mPicUploadDialog != null && mPicUploadDialog!!.isShowing) {
                        mPicUploadDialog!!.dismiss()
                        }
                    }
                })

        // Closes both dialogs that can lead to the mark screen through goToMark.
        LiveEventBus.get().with("lb_mark_suc", Any::class.java)
                .observe(this, object : Observer<Any> {
                    override fun onChanged(content: Any?) {
                        if (mSignOutSucDialog != null && mSignOutSucDialog!!.isShowing) {
                            mSignOutSucDialog!!.dismiss()
                        }
                        if (mMarkDialog != null && mMarkDialog!!.isShowing) {
                            mMarkDialog!!.dismiss()
                        }
                    }
                })
    }

    /**
     * Removes the placeholders even when info is null, which leaves the fields empty. mCourseInfo
     * must be assigned before setStartTime, the dialog refresh and setScoreMarkInfo, because they
     * read it rather than the parameter.
     */
    override fun initOfflineInfo(info: LBOfflineCourse?) {
        mPlaceHolderManager.removeAllPlaceholders()
        info?.let {
            val lecturerStr = SpannableString("讲师：${info.lecturerName ?: "无"}")
            // Index 3 skips the three-character prefix "讲师：", so only the name, or "无", turns
            // green.
            lecturerStr.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 3, lecturerStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_lb_lecturer_name.text = lecturerStr //讲师
            tv_sign_note.text = info.title  //课程标题
            tv_lb_course_note.text = if (info.note.isNullOrEmpty()) "无" else info.note  //课程介绍
            tv_lb_sign_addr.text = if (info.addrs.isNullOrEmpty()) "无" else info.addrs   //地址
            tv_lb_sign_to.text = if (info.target.isNullOrEmpty()) "无" else info.target //对象
            tv_lb_sign_unit.text = if (info.sponsor.isNullOrEmpty()) "无" else info.sponsor  //主办单位
            mCourseInfo = info
            mOfflineId = info.offineId
            setStartTime()
            setSignBtn(info)
            //更新时间
            if (mSignSuccessDialog != null && mSignSuccessDialog!!.isShowing) {
                mSignSuccessDialog!!.setSingTime(info)
                setSignSuccessNote()
            }
            if (mSignOutSucDialog != null && mSignOutSucDialog!!.isShowing){
                mSignOutSucDialog!!.setCourseTitle(info.title)
            }
            // Only status "3" queues dialogs. A lecturer with isScene "2" gets the upload dialog
            // at level 1; every other case calls skipDialog(1). A mark dialog at level 2 is queued
            // when isScore and signStatus are both "2".
            if (info.status == "3") {
                if (info.isLecturer == "1") {
                    if (info.isScene == "2") {
                        showUploadImgDialog()
                    } else {
                        DialogSeqManager.getInstance().skipDialog(1)
                    }
                } else {
                    DialogSeqManager.getInstance().skipDialog(1)
                }
                if(info.isScore == "2" && info.signStatus == "2"){
                   showGoMarkDialog()
                }
            }
           // Runs for any non-null info, whatever the status.
           setScoreMarkInfo()
        }
    }

    /**
     * Setting signStatus to "1" makes a later click on a status "3" course open the sign-out
     * confirmation. The height is switched to WRAP_CONTENT so the whole note shows.
     */
    private fun setSignSuccessNote() {
        mCourseInfo?.signStatus = "1"
        val lp = tv_lb_sign_note.layoutParams
        val spannableString = SpannableString("*请根据课程安排按时签退才可累计学时哦～")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#EF0000")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_lb_sign_note.text = spannableString
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_lb_sign_note.layoutParams = lp
        tv_lb_sign.text = "签到成功"
        tv_lb_sign.setBackgroundResource(R.drawable.sp_lb_sign_success_yellow)
    }

    /**
     * Example: begin 09:00 and end 11:30 on the same day give "yyyy年MM月dd日 09:00-11:30"; on
     * different days both full strings are joined by "-" and a line break.
     */
    private fun setStartTime() {
        val spf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        val startCa = Calendar.getInstance()
        val endCa = Calendar.getInstance()
        val startTime = mCourseInfo?.beginTime
        val endTime = mCourseInfo?.endTime
        var timeStr: String? = null
        if (!startTime.isNullOrEmpty() && !endTime.isNullOrEmpty()) {
            try {
                val date1 = mRegionformat.parse(startTime)
                val date2 = mRegionformat.parse(endTime)
                startCa.time = date1 //开始时间
                endCa.time = date2
                // Compares only the day of the year, so the same calendar day in different years
                // counts as one day.
                val isInOneDay = startCa.get(Calendar.DAY_OF_YEAR) == endCa.get(Calendar.DAY_OF_YEAR)
                val start = spf.format(date1)
                val end = spf.format(date2)
                timeStr = if (!isInOneDay) start + "-\n" + end   //不在同一天
                else {
                    // The formatted end ends in "HH:mm", so its last five characters are the clock
                    // time alone.
                    val endStr = if (end.length >= 5) end.substring(end.length - 5) else ""  //02:30
                    start + "-" + endStr
                }
            } catch (e: Exception) {
            }
        }
        // Null when either time is missing or fails to parse, which clears the view.
        tv_lb_sign_start_time.text = timeStr //课程时间
    }

    /**
     * signType "1" is a sign-in; any other value is handled as a sign-out.
     */
    override fun signInSuccess(signType: String) {
        // Sign-in success marks the course as "1" locally, and sign-out success as "2".
        mCourseInfo?.signStatus = if (signType == "1") "1" else "2"
        if(signType == "1"){ //签到
            showSignSuccessDialog()
            setSignSuccessNote()
        }else{  //签退
            // With isExam "0" there is nothing to go to, so the button is hidden (INVISIBLE keeps
            // its space) and the note cleared; otherwise setSignBtn redraws it, which for status
            // "3" may show the learn/exam label.
            if(mCourseInfo?.isExam == "0"){
                if(tv_lb_sign.visibility == View.VISIBLE) tv_lb_sign.visibility = View.INVISIBLE
                tv_lb_sign_note?.text = null
            }else{
                if(mCourseInfo != null){
                    mCourseInfo!!.signStatus = "2"
                    setSignBtn(mCourseInfo!!)
                }
            }
            showSignOutSucDialog()
        }
    }

    /**
     * Opens a separate screen with the presenter's message in the "msg" extra.
     */
    override fun showChangeIdMsg(errorMsg: String?){
        val intent = Intent(this, LBSignFailureActivity::class.java)
        intent.putExtra("msg", errorMsg)
        startActivity(intent)
    }

    override fun signInFailure(errorMsg: String?, signType: String) {
        signFailure(errorMsg, signType)
    }

    //签到失败
    private fun signFailure(errorMsg: String?, signType: String){
        // "1" selects the sign-in failure dialog, anything else the sign-out one; the reason is
        // set after show, so an already visible dialog gets the new text too.
        if(signType == "1"){
            if(mSignFailureDialog == null) mSignFailureDialog = LBSignFailurDialog(this)
            mSignFailureDialog?.let{
                if(!it.isShowing) it.show()
                it.setFailureReason(errorMsg)
            }
        }else{
            if(mSignOutFailureDialog == null) mSignOutFailureDialog = LBSignOutFailurDialog(this)
            mSignOutFailureDialog?.let{
                if(!it.isShowing) it.show()
                it.setFailureReason(errorMsg)
            }
        }
    }

    //签到成功
    private fun showSignSuccessDialog() {
        if (mSignSuccessDialog == null) {
            mSignSuccessDialog = LBSignSuccessDialog(this)
        }
        if (!mSignSuccessDialog!!.isShowing) {
            mSignSuccessDialog?.show()
        }
        // Runs even when the dialog was already open, so a repeated success refreshes the shown
        // time.
        mSignSuccessDialog?.setSingTime(mCourseInfo)
    }

    //签退成功
    private fun showSignOutSucDialog(){
        // The listener is set again on every call and replaces the previous one; it opens the mark
        // screen.
        if(mSignOutSucDialog == null) mSignOutSucDialog = LBSignOutSuccessDialog(this)
        mSignOutSucDialog?.setSignOutListener(object :  LBSignOutSuccessDialog.SignOutCallback{
            override fun signOutSuCallback() {
                goToMark()
            }
        })
        if(!mSignOutSucDialog!!.isShowing) mSignOutSucDialog?.show()
        mSignOutSucDialog?.setCourseTitle(mCourseInfo?.title)
    }

    /**
     * Confirming sign-out in LBSignOutDialog needs a scan as well, so it takes the same
     * permission-then-scan path as signing in.
     */
    override fun signConfirm() {
        checkCameraPermission()
    }

    //评分Dialog
    private fun showGoMarkDialog(){
        // Not shown directly: it is handed to DialogSeqManager at level 2, while the upload dialog
        // uses level 1.
        mMarkDialog = if (mMarkDialog == null) LBSignMarkDialog(this) else mMarkDialog
        mMarkDialog?.setMarkListener(object :  LBSignMarkDialog.SignMarkCallback{
            override fun goMark() {
                goToMark()
            }
        })
        mMarkDialog?.setLevel(2)
        DialogSeqManager.getInstance().addDialog(mMarkDialog)
        mMarkDialog?.setUserInfo(mCourseInfo)
    }

    private  fun goToMark(){
        // mOfflineId has been replaced by the course's own id once initOfflineInfo ran.
        LBLecturerMarkActivity.startThisActivity(this, mOfflineId, mCourseInfo)
    }

    //上传图片Dialog
    private fun showUploadImgDialog(){
        // Same pattern as the mark dialog: queued with DialogSeqManager at level 1 instead of
        // shown, and its button opens the upload screen with the current course.
        if(mPicUploadDialog == null) mPicUploadDialog = LBSignFinishDialog(this)
        mPicUploadDialog?.setSignFinisListener(object :  LBSignFinishDialog.SignFinishCallback{
            override fun goUploadImage() {
                LBSignUploadActivity.startThisActivity(this@LBSignActivity,mCourseInfo)
            }
        })
        mPicUploadDialog?.setLevel(1)
        DialogSeqManager.getInstance().addDialog(mPicUploadDialog)
        mPicUploadDialog?.setUserInfo(mCourseInfo?.title)
    }

    /**
     * Mirrors setSignBtn. For status "1" or "2" it scans only when signStatus is neither "1" nor
     * "2". For status "3": null goes to learning when allowed, "1" asks to confirm sign-out, "2"
     * goes to learning. Example: status "3", signStatus "2", isExam "2", rightType "0" opens the
     * exam paper.
     */
    override fun onClick(v: View?) {
        if (mCourseInfo?.status == "1" || mCourseInfo?.status == "2") {
            if(!(mCourseInfo?.signStatus == "1" || mCourseInfo?.signStatus == "2")){   //提示签到
                checkCameraPermission()
            }
        } else if (mCourseInfo?.status == "3") {
            val isExam = mCourseInfo?.isExam
            val rightType = mCourseInfo?.rightType
            // isExam "0" or null never navigates.
            val canGo = isExam == "1" || isExam == "2"

           when(mCourseInfo?.signStatus){
               null ->{  //未签到
                   // Before signing, only rightType "1" allows learning; after sign-out any
                   // non-null rightType does.
                   if (canGo && rightType == "1"){
                       goToLearn(isExam)
                   }
               }
               "1" ->{
                   // The confirm dialog calls back signConfirm on this activity, which starts the
                   // permission check and scan.
                   if (mSignOutConfirmDialog == null) {  //未签退
                       mSignOutConfirmDialog = LBSignOutDialog(this)
                       mSignOutConfirmDialog!!.setSignListener(this)
                   }
                   if (!mSignOutConfirmDialog!!.isShowing) mSignOutConfirmDialog?.show()
               }
               "2" ->{  //已经签到
                   if (canGo && rightType != null) goToLearn(isExam)
               }
           }
        }
    }

    /**
     * isExam "2" opens the exam paper. "1" picks a screen by lessonType: "5" web, "1" video, "2"
     * audio, anything else lesson detail. examId is the id passed in every case, and other isExam
     * values do nothing.
     */
    private fun goToLearn(isExam: String?) {
        val examId = mCourseInfo?.examId
        val lessionType = mCourseInfo?.lessonType
        if (isExam == "2") {  //考试
            PaperInfoActivity.startThisActivity(examId, mCourseInfo?.title, this)
        } else if (isExam == "1") {
            when (lessionType) {
                "5" -> LBWebActivity.startThisActivity(this, examId, mCourseInfo?.title)
                "1" -> {
                    val intent = Intent(this, LBVideoActivity::class.java)  //video
                    intent.putExtra("id", examId)
                    intent.putExtra("mediafrom", "1")
                    intent.putExtra("type", LBVideoActivity.MEDIA_TYPE_VIDEO)
                    startActivity(intent)
                }
                "2" -> {
                    val intent = Intent(this, LBVideoActivity::class.java)  //audio
                    intent.putExtra("id", examId)
                    intent.putExtra("mediafrom", "1")
                    intent.putExtra("type", LBVideoActivity.MEDIA_TYPE_AUDIO)
                    startActivity(intent)
                }
                else -> {
                    val intent = Intent(this, LBLessonDetailActivity::class.java)   //课件
                    intent.putExtra("id", examId)
                    intent.putExtra("mediafrom", "1")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 检测相机权限
     */
    private fun checkCameraPermission() {
        if (mPermissionUtil == null) mPermissionUtil = PermissionUtil()
        // Both permissions are required; request code 1001 is matched in
        // onRequestPermissionsResult.
        val permissions = arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // When both are already granted the scan opens at once with no system prompt.
        if (mPermissionUtil!!.checkPermission(this, permissions)) {
            startScan()
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1001)
        }
    }

    /**
     * 权限申请结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var success = grantResults.isNotEmpty()
        // Results for other request codes are ignored.
        if (requestCode == 1001) {
            // A single denial blocks the scan. An empty grantResults leaves success false.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    success = false
            }
            if (success) {
                startScan()
            } else {
                // A denial only shows a toast; nothing asks again until the next click.
                ToastUtil.showToast("请在设置中打开相机和文件存储权限!")
            }
        }
    }

    //开始扫描二维码
    private fun startScan() {
        val intent = Intent(this, CaptureActivity::class.java)
        intent.putExtra("from", 1)
        startActivity(intent)
    }

    /**
     * Used for status "3" with signStatus "1"; the index 0 to 1 span colours only the leading
     * asterisk red.
     */
    private fun setSignOutNote() {
        val lp = tv_lb_sign_note.layoutParams
        val spannableString = SpannableString("*请在学习结束后签退，并对本次学习进行评价系统将自动为您累计学时")
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#EF0000")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_lb_sign_note.text = spannableString
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tv_lb_sign_note.layoutParams = lp
    }

    /**
     * Example: status "3" with signStatus "1" gives "立即签退", the sign-out background and the
     * sign-out note. A status other than "1", "2" or "3" clears both text and background.
     */
    private fun setSignBtn(offinCourse: LBOfflineCourse) {
        val signStatus = offinCourse.signStatus
        val isExam = offinCourse.isExam
        val rightType = offinCourse.rightType
        val canGo = isExam == "1" || isExam == "2"
        // For status "1"/"2", signStatus "2" leaves the button untouched here.
        if (offinCourse.status == "1" || offinCourse.status == "2") { //未开始/已经结束
            if(signStatus == "1"){  //只上课未签退
                val lp = tv_lb_sign_note.layoutParams
                val spannableString = SpannableString("*请根据课程安排按时签退才可累计学时哦～")
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#EF0000")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_lb_sign_note.text = spannableString
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tv_lb_sign_note.layoutParams = lp
                tv_lb_sign.text = "签到成功"
                tv_lb_sign.setBackgroundResource(R.drawable.sp_lb_sign_success_yellow)
            }else if(signStatus != "2"){
                tv_lb_sign.text = "立即签到"
                tv_lb_sign.setBackgroundResource(R.drawable.selector_score_sign_btn)
            }
        } else if (offinCourse.status == "3") { //进行中
            // If canGo is false or rightType is not "1", the button keeps whatever it showed
            // before.
            if (signStatus == null) { //未签到
                if (canGo && rightType == "1") {
                    tv_lb_sign.text = "前去学习考试"
                    tv_lb_sign.setBackgroundResource(R.drawable.selector_score_sign_btn)
                }
            } else if (signStatus == "1") { //已上课，立即签退
                tv_lb_sign.text = "立即签退"
                tv_lb_sign.setBackgroundResource(R.drawable.selector_lb_signout_btn)
                setSignOutNote()
            } else if (signStatus == "2") { //已下课,可以学习测试
                if (canGo && rightType != null) {
                   tv_lb_sign.text = "前去学习考试"
                    tv_lb_sign.setBackgroundResource(R.drawable.selector_score_sign_btn)
                } else {
                   tv_lb_sign.text = null
                   tv_lb_sign.background = null
                }
            }
        } else {
            tv_lb_sign.text = null
            tv_lb_sign.background = null
        }
    }

    //设置评分部分显示
    private fun setScoreMarkInfo() {
        // The white card shows when there is a non-zero score total or any sign time; otherwise
        // every score view is hidden and the method returns. Example: total 0 with only signTime
        // set shows the card and time group but hides the score group and divider.
        mCourseInfo?.let {
            val signTime = it.signTime //签到时间
            val outTime = it.outTime  //签退时间
            //评分
            if ((it.offineScore != null && it.offineScore?.total != 0) || (signTime != null || outTime != null)) {
                showOrHideThisView(true,rcv_lb_sign_bg_white2)
            } else {
                showOrHideThisView(false,v_lb_sign_divider,rcv_lb_sign_bg_white2,gp_lb_sign_score1,gp_lb_sign_score2)
                return
            }
            //显示评分
            if (it.offineScore != null && it.offineScore?.total != 0) {
                showOrHideThisView(true,gp_lb_sign_score1,v_lb_sign_divider)
                sgv_lb_sign.initData(it.offineScore)
            } else {
                showOrHideThisView(false,gp_lb_sign_score1,v_lb_sign_divider)
            }

                // Each time line is rebuilt from its own field, so one missing time still gets a
                // fallback text.
                if (signTime == null && outTime == null) {
                    showOrHideThisView(false,gp_lb_sign_score2)
                } else { //显示时间
                    showOrHideThisView(true,gp_lb_sign_score2)
                    val spf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                    if (signTime != null) {
                        val startSignTime = mRegionformat.parse(signTime)
                        val startStr = SpannableString("签到时间：${spf.format(startSignTime)}")
                        // Index 5 skips the five-character label "签到时间：", so only the value is
                        // black.
                        startStr.setSpan(ForegroundColorSpan(Color.BLACK), 5, startStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_lb_sign_start.text = startStr
                    } else {
                        val startStr = SpannableString("签到时间：您在课程结束后未签到")
                        startStr.setSpan(ForegroundColorSpan(Color.BLACK), 5, startStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_lb_sign_start.text = startStr
                    }
                    if (outTime != null) {
                        val signOutTime = mRegionformat.parse(outTime)
                        val endStr = SpannableString("签退时间：${spf.format(signOutTime)}")
                        endStr.setSpan(ForegroundColorSpan(Color.BLACK), 5, endStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_lb_sign_end.text = endStr
                    } else {
                        // A missing sign-out time reads "您在课程结束后未签退" for status "3" and "无" for
                        // any other status.
                        val endTimeStr = if (it.status == "3")  "您在课程结束后未签退" else  "无"
                        val endStr = SpannableString("签退时间：$endTimeStr")
                        endStr.setSpan(ForegroundColorSpan(Color.BLACK), 5, endStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tv_lb_sign_end.text = endStr
                    }
                }
        }
    }

    /**
     * Only switches between GONE and VISIBLE; a view that is INVISIBLE is left as it is.
     */
    private fun showOrHideThisView(isShow: Boolean, vararg views: View){
        for(v in views){
            if(isShow){
                if(v.visibility == View.GONE) v.visibility = View.VISIBLE
            }else{
                if(v.visibility == View.VISIBLE) v.visibility = View.GONE
            }
        }
    }


    /**
     * Placeholders are removed before the base class tears down.
     */
    override fun onDestroy() {
        mPlaceHolderManager.removeAllPlaceholders()
        super.onDestroy()
    }
}
