/*
 * Shows a medal's levels as swipeable pages with a matching horizontal level strip, and lets the
 * user share an earned level. onCreate reads the medal key and condition from the intent, sets up
 * the pager, then asks the presenter for the share QR code URL and the medal detail, which come
 * back through initShareQRCode and initData. Pager swipes and strip taps both end in
 * onPageSelected, which redraws the header through initView and moves the strip highlight.
 */
package com.zy.medal.ui.detail

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.ixvetor.core.adapter.MedalDetailPagerAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.dialog.MedalShareDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.mm.http.MedalList
import com.zy.medal.R
import com.zy.medal.adapter.MedalLevelAdater
import kotlinx.android.synthetic.main.m_activity_medal_detail.*

class MedalDetailActivity : MvpActvity<MedalDetailPresenter>(), MedalDetailContract.View, MedalLevelAdater.LevelClickCallback, ViewPager.OnPageChangeListener {

    private var mLeveleAdapter: MedalLevelAdater? = null
    private var mVpAdapter: MedalDetailPagerAdapter? = null
    // Level entries from the last initData; pager and strip positions index into this list, which
    // is null until data arrives.
    private var mDetailData: List<MedalList>? = null
    private var mShareDialog: MedalShareDialog? = null
    override fun createPresenter(): MedalDetailPresenter = MedalDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_activity_medal_detail)
        val medalKey = intent.getStringExtra("medalKey")
        // Defaults to -1 when the caller passes no condition.
        val medalConition = intent.getLongExtra("medalCondition", -1)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_medal_light_bg, iv_medal_light_bg)
        iv_title_left.setOnClickListener {
            finish()
        }
        tv_m_share.setOnClickListener {
            // The dialog is built once and reused; it opens only when the share view yields an
            // image path, and is not reopened while already showing.
            if (mShareDialog == null) {
                mShareDialog = MedalShareDialog(this)
            }
            val imagePath = msv_share_view.getImagePath()
            if (imagePath != null) {
                mShareDialog?.setWxShareImage(imagePath)
                if (!mShareDialog!!.isShowing) {
                    mShareDialog?.show()
                }
            }
        }
        mVpAdapter = MedalDetailPagerAdapter()
        vp_m_detail.addOnPageChangeListener(this)
        vp_m_detail.adapter = mVpAdapter
        presenter?.getDownloadUrl()
        presenter?.getMedalDetail(medalKey,medalConition)
    }

    override fun initData(data: MedalDetail?) {
        mDetailData = data?.userMedalInfoList
        mVpAdapter?.refreshData(mDetailData)

        // The level strip and count appear only with two or more levels, so mLeveleAdapter stays
        // null otherwise.
        if (mDetailData != null && (mDetailData?.size ?: 0) > 1) {
            tv_m_num.visibility = View.VISIBLE
            mLeveleAdapter = MedalLevelAdater(this)
            mLeveleAdapter?.setLevelListener(this)
            rv_detail_level.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rv_detail_level.adapter = mLeveleAdapter
            mLeveleAdapter?.refreshData(mDetailData)
        } else {
            rv_detail_level.visibility = View.GONE
            tv_m_num.visibility = View.GONE
        }
        if (mDetailData != null && mDetailData!!.isNotEmpty()) {
            // Select the last level whose isGet is "0"
            var selectPage: Int = 0
            for ((page, detail) in mDetailData!!.withIndex()) {
                if (detail.isGet == "0") {
                    selectPage = page
                }
            }
            // Moving to a non-zero page makes the ViewPager fire onPageSelected, which calls
            // initView; page 0 is already current and fires nothing, so it is drawn directly.
            if (selectPage > 0) {
                vp_m_detail.currentItem = selectPage
            } else {
                initView(mDetailData!![0])
            }

        }

    }

    override fun initShareQRCode(downloadUrl: String?) {
        msv_share_view.setQRCodeImage(downloadUrl)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The bounds check keeps an out-of-range position from reading past the list.
        if (mDetailData?.isNotEmpty() ?: false && position >= 0 && position < (mDetailData?.size ?: 0)) {
            val medalDetail = mDetailData?.get(position)
            if (medalDetail != null) {
                initView(medalDetail)
            }
        }

        mLeveleAdapter?.setSelectPosition(position)
    }

    private fun initView(detail: MedalList) {
        // Type "4" hides the sequence number and picks one of two fixed notes by isGet; other
        // types put medalCondition into the note's {0}, so condition 30 turns "{0} days" into "30
        // days".
        if (detail.medalType == "4") {
            tv_m_num.visibility = View.GONE
            tv_detail_total.text = detail.medalName
            if (detail.isGet == "0") {
                tv_m_note.text = "成绩优异，给予颁发结业证"
            } else {
                tv_m_note.text = "完成全套课程学习，并考试通过"
            }
        } else {
            tv_detail_total.text = detail.medalName
            tv_m_num.text = detail.medalSeq.toString()
            tv_m_note.text = detail.medalNote.replace("{0}", detail.medalCondition.toString(), false)
        }
        val getNumSpan = SpannableString("已有${detail.getNum}人获得")
        // The two-character prefix and three-character suffix limit the color to the count alone:
        // for getNum 12 the text has length 7 and the span covers characters 2 and 3.
        getNumSpan.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 2, (getNumSpan.length - 3), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_m_got.text = getNumSpan
        msv_share_view.initData(detail)
        // Sharing is offered only when isGet is "0"; INVISIBLE keeps the button's layout space.
        if (detail.isGet == "0") {
            tv_m_share.visibility = View.VISIBLE
        } else {
            tv_m_share.visibility = View.INVISIBLE
        }
    }

    override fun selectLevel(position: Int) {
        // Changing the item goes through onPageSelected, which updates both the header and the
        // strip highlight.
        if (vp_m_detail.currentItem != position) {
            vp_m_detail.currentItem = position
        }

    }
}
