/*
 * Renders the apprentice's home header as a LinearLayout: the constructor inflates the layout,
 * loads fixed artwork and default avatars, and registers this view as the click listener. Callers
 * pass a PrenticeInfo to initDate, which stores it and fills the avatars, names, status badge,
 * status area and master area, all chosen by the string code in status. onClick reads the stored
 * info, so taps do nothing useful until initDate has received non-null data. The growth tap is
 * handed to a callback registered with setPrenticeListener.
 */
package com.zy.mentor.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.master.brief.MasterBriefActivity
import com.zy.mentor.master.week.MasterWeekActivity
import com.zy.mentor.prentice.masterlist.MasterListActivity
import com.zy.mentor.prentice.work.PrenWorkListActivity
import kotlinx.android.synthetic.main.men_header_pren_home.view.*

/**
 *
 * 徒弟主页头部
 *
 */
class PrenticeHomeHeaderView : LinearLayout, View.OnClickListener {
    // The shorter constructors delegate to the three-argument one, so inflation and listener setup
    // run exactly once whichever constructor the system uses.
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating with this as the root adds the layout's children directly to this view; the
        // synthetic view properties used below only resolve after this call.
        LayoutInflater.from(context).inflate(R.layout.men_header_pren_home, this)
        //加载图片
        ImageLoaderUtil.loadImage(context, R.drawable.men_ms_grows_bg, iv_ms_grows)
        ImageLoaderUtil.loadImage(context, R.drawable.men_ms_work_bg, iv_ms_work)
        ImageLoaderUtil.loadImage(context, R.drawable.men_ms_week_bg_v1, iv_ms_week)

        ImageLoaderUtil.loadImage(context,R.drawable.men_pren_text,iv_pren_flag)
        ImageLoaderUtil.loadImage(context,R.drawable.men_mas_text,iv_mas_flag)


        // Default heads show until initDate loads the real avatars.
        Glide.with(context).load(R.mipmap.img_def_head).into(civ_pren_pren)
        Glide.with(context).load(R.mipmap.img_def_head).into(civ_pren_master)

        //各种点击
        iv_ms_grows.setOnClickListener(this)
        iv_ms_work.setOnClickListener(this)
        iv_ms_week.setOnClickListener(this)

        civ_pren_master.setOnClickListener(this)
        gbv_pren_go_ask.setOnClickListener(this)
    }

    // Last value passed to initDate; it is null before the first call or when null was passed, and
    // onClick checks it before acting.
    private var mPrenticeInfo: PrenticeInfo? = null
    /**
     * 初始化基本信息
     */
    fun initDate(data: PrenticeInfo?) {
        // Stored even when null, which makes later taps do nothing while the views keep whatever
        // they showed before.
        mPrenticeInfo = data
        data?.let {
            //头像
            ImageLoaderUtil.loadLittleAvatar(context, data.disHeadUrl, civ_pren_pren)
            ImageLoaderUtil.loadLittleAvatar(context, data.masHeadUrl, civ_pren_master)
            //姓名部门
            tv_pren_name.text = data.disUserName
            tv_pren_dept.text = data.disPostsName
            //当前状态
            setCurrenStatus(data)
            //关系
            dealSatatusView(data)

            //导师状态
            if (data.status != "-1" && data.status != "2" && data.status != "7") {
                ImageLoaderUtil.loadLittleAvatar(context, data.masHeadUrl, civ_pren_master)
                if(data.masStatus == "1"){//导师离职，展示“离职”标签
                    civ_pren_master.setStatusText("离职")
                }else if (data.status == "4") {
                    civ_pren_master.setStatusText("关系解除")
                } else {
                    civ_pren_master.setStatusText(null)
                }
            } else {
                Glide.with(context).load(R.drawable.men_ms_header_unknown).into(civ_pren_master)
                civ_pren_master.setStatusText(null)
            }

            //导师姓名部门
            if (data.status == "-1" || data.status == "2" || data.status == "4" || data.status == "7") {
                gbv_pren_go_ask.visibility = View.VISIBLE
                if (data.status == "-1") {
                    gbv_pren_go_ask.text = "去拜师"
                } else {
                    gbv_pren_go_ask.text = "重新拜师"
                }

                tv_mas_name.text = null
                tv_mas_dept.text = null
            } else {
                gbv_pren_go_ask.visibility = View.GONE
                tv_mas_name.text = data.masUserName
                tv_mas_dept.text = data.masPostsName
            }

        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch.
        when (v?.id) {
            R.id.iv_ms_grows -> {//成长
                // Nothing happens here beyond the callback, so the host decides what the growth
                // tap leads to; with no listener set the tap is ignored.
                if(mPrenticeInfo != null){
                    mCallback?.checkGrowthPermission()
                }
            }
            R.id.iv_ms_work -> {//作业区
                // The target screen receives the relation fields under these keys, with status
                // passed as its raw string code.
                mPrenticeInfo?.let {
                    context.startActivity(
                        Intent(context, PrenWorkListActivity::class.java).apply {
                            this.putExtra("isMasterIdentity", false)
                            this.putExtra("relationId", it.id)
                            this.putExtra("discipleUserId", it.discipleId)
                            this.putExtra("masterId", it.masterId)
                            this.putExtra("studyStatus", it.status)
                        }
                    )
                }

            }
            R.id.iv_ms_week -> {//周报
                mPrenticeInfo?.let {
                    context.startActivity(
                        Intent(context, MasterWeekActivity::class.java).apply {
                            this.putExtra("type",MasterWeekActivity.TYPE_PRENTICE)
                            this.putExtra("masterId", mPrenticeInfo?.masterId)
                            this.putExtra("relationId", mPrenticeInfo?.id)
                            this.putExtra("isMasterIdentity", false)
                            this.putExtra("discipleUserId", mPrenticeInfo?.discipleId)
                            this.putExtra("masterId", mPrenticeInfo?.masterId)
                            this.putExtra("studyStatus",mPrenticeInfo?.status)
                        }
                    )
                }
            }
            // The master avatar is clickable in every state, but the handler below only navigates
            // when a master exists.
            R.id.civ_pren_master -> {//我的导师
                mPrenticeInfo?.let {
                    // Status "1" opens the brief with isOutApply true, and every other code except
                    // "-1" passes tag "prentice". This includes "2" and "7", whose avatar shows
                    // the unknown placeholder.
                    if(it.status != "-1") {//有导师了
                        context.startActivity(
                            Intent(context, MasterBriefActivity::class.java).apply {
                                this.putExtra("masterId", it.masterId)
                                this.putExtra("relationId", it.id)
                                if (it.status != "1") {
                                    this.putExtra("tag", "prentice")
                                } else {
                                    this.putExtra("isOutApply",true)
                                }

                            }
                        )
                    }
                }

            }
            // The button is only visible for the no-master codes and "4", but this handler itself
            // checks only that info is loaded.
            R.id.gbv_pren_go_ask -> {//去拜师、重新拜师
                mPrenticeInfo?.let {
                    context.startActivity(
                        Intent(context, MasterListActivity::class.java)
                    )
                }
            }
        }
    }

    /**
     * 显示导师栏
     */
    fun showMasterBarView() {
        // This only reveals group_head; nothing in this class hides it again.
        if(group_head.visibility == View.GONE){
            group_head.visibility = View.VISIBLE
        }
    }

    /**
     * 处理学习状态
     */
    private fun dealSatatusView(data: PrenticeInfo) {
        // The container holds at most one child, because this method and the countdown callback
        // always clear it before adding a view. That is why only index 0 is checked. Calling
        // onDestroy first lets a running countdown stop before its view is dropped.
        if (fl_pren_container.childCount > 0) {
            fl_pren_container.getChildAt(0).apply {
                if (this is PrenticeTimeView) {
                    this.onDestroy()
                }
            }
            fl_pren_container.removeAllViews()
        }

        // One params instance serves both the first child and its replacement.
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // While studying ("1"), a countdown view is shown. When it reports completion, it destroys
        // itself, is removed, and a status view initialised with the same data captured in this
        // call takes its place.
        if (data.status == "1") {
            PrenticeTimeView(context).apply {
                this@PrenticeHomeHeaderView.fl_pren_container.addView(this, lp)
                this.initCountDownTime(data)
                setPrenticeTimeListener(object : PrenticeTimeView.PrenticeTimeCallback {
                    override fun prenticeCallback() {
                        // this@apply refers to the PrenticeTimeView, not the header.
                        this@apply.onDestroy()
                        this@PrenticeHomeHeaderView.fl_pren_container.removeAllViews()

                        PrenticeStatusView(context).apply {
                            this@PrenticeHomeHeaderView.fl_pren_container.addView(this, lp)
                            this.initStatus(data)
                        }
                    }
                })
            }
        } else {
            PrenticeStatusView(context).apply {
                this@PrenticeHomeHeaderView.fl_pren_container.addView(this, lp)
                this.initStatus(data)
            }
        }
    }


    /**
     * 设置当前状态
     */
    private fun setCurrenStatus(data: PrenticeInfo) {
        // "-1" gets the same gray badge and text as "2" and "7". Green marks "0", "1" and "6",
        // orange marks "3", and gray marks "4" and "5".
        if (data.status == "-1") {//未拜师
            ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_gray, iv_ms_status)
            tv_ms_status.text = "未拜师"
        } else {
            when (data.status) {
                "0" -> {//申请中
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_green, iv_ms_status)
                    tv_ms_status.text = "申请中"
                }
                "1" -> {//学习中
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_green, iv_ms_status)
                    tv_ms_status.text = "学习中"
                }
                "2" -> {//未拜师
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_gray, iv_ms_status)
                    tv_ms_status.text = "未拜师"
                }
                "3" -> {//出师成功
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_orange, iv_ms_status)
                    tv_ms_status.text = "出师成功"
                }
                "4" -> {//学习中断
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_gray, iv_ms_status)
                    tv_ms_status.text = "学习中断"
                }
                "5" -> {//出师失败
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_gray, iv_ms_status)
                    tv_ms_status.text = "出师失败"
                }
                "6" -> {//考核期
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_green, iv_ms_status)
                    tv_ms_status.text = "考核期"
                }
                "7" -> {//未拜师
                    ImageLoaderUtil.loadImage(context, R.drawable.men_ms_status_gray, iv_ms_status)
                    tv_ms_status.text = "未拜师"
                }
                else -> {
                    // Any unknown code clears both the icon and the text rather than leaving the
                    // previous state visible.
                    iv_ms_status.setImageDrawable(null)
                    tv_ms_status.text = null
                }
            }
        }
    }

    // Only one listener is held; each setPrenticeListener call replaces it.
    private var mCallback: PrenticeHeaderCallback? = null
    fun setPrenticeListener(listener: PrenticeHeaderCallback) {
        mCallback = listener
    }
    // Implemented by the host to decide what tapping the growth image does once data is loaded.
    interface PrenticeHeaderCallback {
        fun checkGrowthPermission()
    }
}
