/*
 * Shows the study leaderboard. onCreate builds the list adapter and asks the presenter for the
 * current user's rank and for the ranking list. The presenter answers through initRankInfo,
 * getRankFailure and initLearnRank. Follow taps on rows come back through onFollowCallback. As the
 * header collapses, an app-bar listener switches the toolbar between a transparent white-icon
 * style and an opaque dark style.
 */
package com.ixvetor.jstudy.activity.study.learnrank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LearnRankInfo
import com.ixvetor.jstudy.bean.UserInfo
import com.ixvetor.jstudy.holder.StudyTopItemHolder
import com.ixvetor.jstudy.view.Views
import kotlinx.android.synthetic.main.activity_study_top.*
import kotlin.math.abs

/**
 * 学习排行榜页面
 */
class StudyTopActivity : MvpActvity<StudyTopPresenter>(),
    StudyTopContract.View, StudyTopItemHolder.FollowCallback {

    companion object {
        /**
         * 导航
         */
        fun nav(context: Context) {
            context.startActivity(Intent(context, StudyTopActivity::class.java))
        }
    }

    /**导航标题高度*/
    var navTitleHeight = 0
    /**
     * Created in onCreate and registered as the follow listener; it is null before then, which is
     * why it is reached through safe calls.
     */
    private var mAdapter: StudyTopItemHolder? = null

    override fun createPresenter(): StudyTopPresenter? {
        return StudyTopPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_top)
        val statusBar = findViewById<View>(R.id.statusBar)
        Views.statusBar(statusBar)

        // Pixel height of the 44dp title bar, read by the offset listener to decide when to switch
        // toolbar style.
        navTitleHeight = Views.dp2px(this, 44f)
        appBarLayout.addOnOffsetChangedListener(onOffsetChangeListener)
        back.setOnClickListener {
            // 500毫秒内的重复点击忽略
            if (System.currentTimeMillis() - lastClickTime > 500L) {
                onBackPressed()
                lastClickTime = System.currentTimeMillis()
            }
        }

        mAdapter = StudyTopItemHolder(this).apply {
            setFollowListener(this@StudyTopActivity)
        }
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = mAdapter
        presenter?.getRankInfo()
        presenter?.getLearnRank()
    }

    /**
     * 获取当前登录用户排行榜信息
     */
    override fun initRankInfo(info: LearnRankInfo?) {
        info?.run {
            // A seq below 1 is mapped to 101, so handMineStudy shows it the same way as a failed
            // rank request.
            if (info.seq < 1) {
                info.seq = 101
            }
            handMineStudy(info.seq, info.diffTime)
        }
    }

    /**
     * 获取排行信息失败
     */
    override fun getRankFailure() {
        handMineStudy(101)
    }

    /**
     * 获取学习排行榜数据
     */
    override fun initLearnRank(userse: List<UserInfo>?) {
        mAdapter?.refreshData(userse)
        // The adapter is refreshed first even for a null or empty list, and only then given the
        // empty-state image and text.
        if (userse.isNullOrEmpty()) {
            mAdapter?.showEmptyState(
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.icon_empty_bee,
                    null
                ), "暂无数据")
        }
    }

    /**
     * item上的关注按钮点击事件处理
     */
    override fun onFollowCallback(data: UserInfo) {
        // Any status other than 0 counts as followed, so 0 becomes 1 and anything else becomes 0;
        // the new value is sent to the presenter as followType "1" or "0".
        val isFollow = if (data.followStatus == 0) 1 else 0
        data.followStatus = isFollow
        // The list is redrawn before the request is sent. The presenter's follow callbacks are
        // empty, so the row keeps the toggled value whatever the server returns.
        mAdapter?.notifyDataSetChanged()
        presenter?.followUser(data.userId, isFollow.toString())
    }

    /**
     * 处理个人学习情况
     */
    private fun handMineStudy(seq: Int, diffTime: String? = null) {
        // Ranks above 100, including the 101 used when no rank is known, show only myLayout1.
        // Ranks from 1 to 100 show myLayout2 with the number and the time gap.
        if (seq > 100) {
            myLayout1.visibility = View.VISIBLE
            myLayout2.visibility = View.INVISIBLE
        } else {
            myLayout1.visibility = View.INVISIBLE
            myLayout2.visibility = View.VISIBLE
            seqTv.text = seq.toString()
            diffTime?.run {
                if (isNullOrEmpty()) {
                    return
                }
                try {
                    // diffTime is read as whole seconds: 3725 gives "1小时2分钟", because 3725 / 3600
                    // = 1 and 3725 % 3600 = 125, and 125 / 60 = 2. A value that fails toLong, like
                    // an empty one, leaves diffTimeTv unchanged.
                    val time = diffTime.toLong()
                    if (time < 60L) {
                        diffTimeTv.text = "小于一分钟"
                        return
                    }
                    val hour = (time / 3600L).toString() + "小时"
                    val minutes = (time % 3600L / 60L).toString() + "分钟"
                    diffTimeTv.text = hour + minutes
                } catch (e: Exception) {

                }

            }
        }
    }

    private val onOffsetChangeListener = object : AppBarLayout.OnOffsetChangedListener {
        /**是否是白色的标题*/
        var isWhite = false
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            val off = abs(verticalOffset)
            val totalScrollRange = appBarLayout!!.totalScrollRange
            if (off != 0 && totalScrollRange != 0) {
                // Offset 0 is skipped by the check above. The dark style applies once the
                // remaining collapse distance fits in the title bar: with totalScrollRange 400 and
                // navTitleHeight 132, an offset of 268 or more.
                if ((totalScrollRange - off) <= navTitleHeight) {
                    if (isWhite) {
                        //切换为黑色字体
                        immBar.statusBarDarkFont(true).init()
                        back.setImageResource(R.mipmap.icon_back)
                        tvTitle.visibility = View.VISIBLE
                        isWhite = !isWhite
                        toolbar.setBackgroundColor(Color.parseColor("#f7f7f7"))
                    }
                } else {
                    if (!isWhite) {
                        immBar.statusBarDarkFont(false).init()
                        back.setImageResource(R.mipmap.icon_back_white)
                        tvTitle.visibility = View.INVISIBLE
                        isWhite = !isWhite
                        toolbar.setBackgroundColor(Color.parseColor("#00ffffff"))
                    }
                }
            }
        }
    }

}
