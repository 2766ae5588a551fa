/*
 * Lets a user write or edit a weekly report with three text fields and a grid of images, then
 * hands submission to WeekCommitPresenter. When a WeekInfo arrives under the "data" extra, its
 * texts and comma-separated image addresses fill the form. Its weeklyId is later sent so the
 * presenter edits instead of adding. The adapter's list is the shared image state: onCreate seeds
 * it, onActivityResult merges newly picked photos into it, and the submit action passes it to the
 * presenter. On success the presenter calls addWeekSuccess, which broadcasts an event and closes
 * the screen.
 */
package com.zy.mentor.prentice.week

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.ImagePickActivityAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.TitleBarView
import com.zy.mentor.R
import com.zy.mentor.bean.WeekInfo

/**
 *@category 添加周报页面
 */
class WeekCommitActivity : MvpActvity<WeekCommitPresenter>(), WeekCommitContract.View {

    /**
     * Holds the image list. A "-1" entry is kept at the end while the count is below
     * ImagePickActivityAdapter.mMaxImageCount, and the presenter strips it before upload.
     */
    private var mAdapter: ImagePickActivityAdapter? = null
    /**
     * Single Toast reused by showToast and created lazily on its first call.
     */
    private var mToast: Toast? = null

    override fun createPresenter(): WeekCommitPresenter? {
        return WeekCommitPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_week_commit)

        // Each report field drops whatever EmojiFilter rejects and is capped at 1000 characters.
        findViewById<EditText>(R.id.edt_week_now).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))
        findViewById<EditText>(R.id.edt_week_next).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))
        findViewById<EditText>(R.id.edt_week_other).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))


        val word = SpannableString("本周收获*")

        // Colours only index 4 to 5, the trailing asterisk, in red to mark the field as required.
        word.setSpan(ForegroundColorSpan(Color.parseColor("#F93A3A")), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_week_title).text = word

        // Declared var because an edited report's own masterId replaces this extra below.
        var mentorId = intent.getStringExtra("masterId")
        val weekInfo = intent.getParcelableExtra<WeekInfo>("data")

        findViewById<RecyclerView>(R.id.rv_week_imags).layoutManager = GridLayoutManager(this, 4)
        mAdapter = ImagePickActivityAdapter(this)
        findViewById<RecyclerView>(R.id.rv_week_imags).adapter = mAdapter

        if (weekInfo != null) {
            findViewById<EditText>(R.id.edt_week_now).setText(UnicodeUtil.unicodeToString(weekInfo.newJob))
            findViewById<EditText>(R.id.edt_week_next).setText(UnicodeUtil.unicodeToString(weekInfo.lastJob))
            findViewById<EditText>(R.id.edt_week_other).setText(UnicodeUtil.unicodeToString(weekInfo.otherMatter))
            mentorId = weekInfo.masterId
            // Example: linkAddr "a,b" becomes ["a","b","-1"] when the maximum exceeds 2. Once the
            // split reaches the maximum, no "-1" is appended. With no saved addresses, the list is
            // just the "-1" entry.
            if (weekInfo.linkAddr != null && weekInfo.linkAddr.isNotEmpty()) {
                val linkAddrArray = weekInfo.linkAddr!!.split(",").toMutableList()
                if (linkAddrArray.size < ImagePickActivityAdapter.mMaxImageCount) {
                    linkAddrArray.add("-1")
                }
                mAdapter?.refreshData(linkAddrArray)
            } else {
                mAdapter?.refreshData(mutableListOf("-1"))
            }
        } else {
            mAdapter?.refreshData(mutableListOf("-1"))
        }

        findViewById<TitleBarView>(R.id.tvb_week_commit).setRightTv("提交") {
            val nowStr = findViewById<EditText>(R.id.edt_week_now).text.toString().trim()
            val nextStr = findViewById<EditText>(R.id.edt_week_next).text.toString().trim()
            val otherStr = findViewById<EditText>(R.id.edt_week_other).text.toString().trim()

            // Only the first field is required; the other two may be empty after trimming.
            if (TextUtils.isEmpty(nowStr)) {
                showToast("本周收获为必填项！")
                return@setRightTv
            }

            // A null weeklyId tells the presenter this is a new report, and it also picks the
            // success message there.
            if (weekInfo == null) {    //新增周报
                getPresenter()?.addWeek(this, null, mentorId, nowStr, nextStr, otherStr, mAdapter?.datas)
            } else {  //修改周报内容
                getPresenter()?.addWeek(this, weekInfo.weeklyId, mentorId, nowStr, nextStr, otherStr, mAdapter?.datas)
            }

        }
    }

    /**
     * Posts an empty object on "live_pren_week_suc" so listeners can react, then closes this
     * screen.
     */
    override fun addWeekSuccess() {
        LiveEventBus.get().with("live_pren_week_suc").post(Any())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 103 returned with RESULT_OK; a missing "photos" extra returns
        // early.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            val list = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
            // Existing images are appended after the new picks, skipping the "-1" entry so it is
            // re-added only once at the end.
            mAdapter?.datas?.forEach {
                if ("-1" != it)
                    list.add(it)
            }

            if (list.size < ImagePickActivityAdapter.mMaxImageCount) {
                list.add("-1")
            }
            mAdapter?.refreshData(list)
        }

    }

    /**
     * Inflates a fresh layout on every call and attaches it to the shared Toast, shown centred for
     * a short duration.
     */
    private fun showToast(msg: String) {
        if (mToast == null) {
            mToast = Toast(this)
        }
        val view = LayoutInflater.from(this).inflate(R.layout.men_widget_toast_week, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_week_toast)
        mToast?.view = view
        mToast?.setGravity(Gravity.CENTER, 0, 0)
        mToast?.duration = Toast.LENGTH_SHORT
        tvMsg.text = msg
        mToast?.show()
    }


}
