/*
 * Shows one apprentice work task and lets the user write a completion text with attached images,
 * then submit it as a new completion or as a change to an existing one. onCreate reads the task
 * and disciple ids from the intent and asks the presenter for the work data, which arrives through
 * initData. initData fills the header, builds the image grid and decides whether the screen is
 * editable. Picked images come back through onActivityResult, and the presenter's results are
 * passed on as LiveEventBus posts on two channels.
 */
package com.zy.mentor.prentice.work.commit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.ImagePickActivityAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.TitleBarView
import com.zy.mentor.R
import com.zy.mentor.bean.MasterWorkInfo

import java.text.ParseException
import java.text.SimpleDateFormat

class PrenCommitActivity : MvpActvity<PrenCommitPresenter>(), PrenCommitContract.View {
    private var mTaskId: String? = null
    private var mDiciptId: String? = null
    private var mIsMasterIdentity = false
    private var mData: MasterWorkInfo? = null
    /**
     * Set in initData when the loaded work already has completion text; it picks changeContent
     * over commit on submit.
     */
    private var mIsChang = false
    private var mAdapter: ImagePickActivityAdapter? = null
    override fun createPresenter(): PrenCommitPresenter {
        return PrenCommitPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_pren_commit)
        mTaskId = intent.getStringExtra("taskId")
        mDiciptId = intent.getStringExtra("disciptId")
        // Defaults to false when the extra is absent, which leaves the screen editable if the
        // status allows it.
        mIsMasterIdentity = intent.getBooleanExtra("isMasterIdentity", false)
        presenter?.getWorkData(mTaskId, mDiciptId)
        (findViewById<View>(R.id.edt_pren_detail_content) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkIsWrite(s.toString().trim())
            }
        })
    }

    override fun initData(data: MasterWorkInfo?) {
        // Returning here skips initCommitBtn, so no submit action is attached and mData stays
        // null.
        if (data == null) return
        this.mData = data
        (findViewById<View>(R.id.tv_pren_detail_title) as TextView).text = UnicodeUtil.unicodeToString(data.taskSubject)
        (findViewById<View>(R.id.tv_pren_detail_content) as TextView).text = UnicodeUtil.unicodeToString(data.taskTarget)
        ImageLoaderUtil.loadImage(this@PrenCommitActivity, data.masterHead, findViewById<View>(R.id.civ_detail) as CircleImageView?)
        (findViewById<View>(R.id.tv_detail_name) as TextView).text = data.masterUserName
        (findViewById<View>(R.id.tv_detail_subtime) as TextView).text = DateUtil.formatIMDate(data.createTime)
        (findViewById<View>(R.id.tv_detail_dept) as TextView).text = data.masterDept
        (findViewById<View>(R.id.tv_pren_detail_date) as TextView).text = "截止日期:" + formatDate(data.endTime)
        initCommitBtn(data)
        mAdapter = ImagePickActivityAdapter(this@PrenCommitActivity)
        val rv = findViewById<View>(R.id.rv_pren_detail_pics) as RecyclerView
        rv.layoutManager = GridLayoutManager(this@PrenCommitActivity, 4)
        rv.adapter = mAdapter
        // Uses the same read-only condition as initCommitBtn, so the images and the text lock
        // together.
        if (mIsMasterIdentity || data.status != "1") {
            mAdapter?.setCanNotEdit()
        }
        val linkAddrStr = data.linkAddr
        if (linkAddrStr != null && !linkAddrStr.isEmpty()) {
            // linkAddr is a comma-separated list, so "a.jpg,b.jpg" becomes [a.jpg, b.jpg], plus
            // the "-1" add entry while below the adapter's maximum.
            val images = linkAddrStr.split(",").toMutableList()
            if (images.size < ImagePickActivityAdapter.mMaxImageCount) {
                images.add("-1")
            }
            mAdapter?.refreshData(images)
        } else {
            mAdapter?.refreshData(arrayListOf("-1"))
        }
        val contentStr = data.complete
        (findViewById<View>(R.id.edt_pren_detail_content) as EditText).setText(UnicodeUtil.unicodeToString(contentStr))
        // The raw stored value decides this, so any non-empty completion routes later submits to
        // changeContent.
        if (!TextUtils.isEmpty(contentStr)) {
            mIsChang = true
        }

        checkIsWrite((findViewById<View>(R.id.edt_pren_detail_content) as EditText).text.toString().trim())
    }

    private fun initCommitBtn(data: MasterWorkInfo) {
        // Read-only when the viewer is the master or the status is not "1": the field is disabled
        // and no submit handler is set.
        if (mIsMasterIdentity || data.status != "1") {
            val contentET = findViewById<View>(R.id.edt_pren_detail_content) as EditText
            contentET.isEnabled = false
            contentET.isFocusable = false
            contentET.isFocusableInTouchMode = false
        } else {
            (findViewById<View>(R.id.tvb_work_commit) as TitleBarView).setRightTv("提交") {
                // Trimmed, so text made only of whitespace is rejected as empty.
                val contentText = (findViewById<View>(R.id.edt_pren_detail_content) as EditText).text.toString().trim()
                if (TextUtils.isEmpty(contentText)) {
                    ToastUtil.showToast("请填入作业内容")
                    return@setRightTv
                }
                if (mData == null) {
                    ToastUtil.showToast("数据错误")
                    return@setRightTv
                }
                //新增
                if (!mIsChang) {
                    // The image list is passed as the adapter holds it, including any "-1" add
                    // entry.
                    presenter?.commit(this, mData!!.taskId, mData!!.taskMasterId, contentText, mAdapter?.datas)
                } else {
                    // An existing completion is updated by its taskCompleteId rather than by task
                    // and master ids.
                    presenter?.changeContent(this, mData!!.taskCompleteId, contentText, mAdapter?.datas)
                }
            }
        }
    }

    /**
     * Converts "yyyy-MM-dd" text to "yyyy.MM.dd". It returns an empty string for null, empty or
     * unparseable input.
     */
    private fun formatDate(day: String?): String {
        if (TextUtils.isEmpty(day)) return ""
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = sdf.parse(day)
            return SimpleDateFormat("yyyy.MM.dd").format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 根据输入框是否有内容设置提交按钮的颜色
     */
    private fun checkIsWrite(content: String) {
        // An empty input gives grey submit text and any content gives black. The color only
        // signals state, since the click handler checks emptiness again.
        if (TextUtils.isEmpty(content)) {
            (findViewById<View>(R.id.tvb_work_commit) as TitleBarView).rightTv.setTextColor(Color.parseColor("#ADADAD"))
        } else {
            (findViewById<View>(R.id.tvb_work_commit) as TitleBarView).rightTv.setTextColor(Color.parseColor("#000000"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {//选择图片返回
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 103 are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            // New picks come first, then the grid's existing images without the "-1" add entry.
            // The combined list is not trimmed to the maximum, but the add entry is appended only
            // below it.
            val photos = data?.getSerializableExtra("photos") as ArrayList<String>?

            //提取除去+号的其它的图片资源
            mAdapter?.datas?.let { it -> photos?.addAll((it).filter { it1 -> "-1" != it1 }) }

            if (photos != null && photos.size < ImagePickActivityAdapter.mMaxImageCount) {
                photos.add("-1")
            }

            // A result without "photos" leaves the grid unchanged.
            photos?.let {
                mAdapter?.refreshData(photos)
            }
        }
    }


    /**
     * Updates the cached work in place and broadcasts it. If initData never ran, mData is null and
     * null is posted.
     */
    override fun refreshWorkDetail(complete: String, linkAddr: String?) {
        mData?.let {
            it.complete = complete
            it.linkAddr = linkAddr
        }
        LiveEventBus.get().with("live_pren_work_change").post(mData)
    }

    /**
     * Posts an empty payload on the success channel and closes the screen.
     */
    override fun commitSuccess() {
        LiveEventBus.get().with("live_pren_work_suc").post(Any())
        finish()
    }
}
