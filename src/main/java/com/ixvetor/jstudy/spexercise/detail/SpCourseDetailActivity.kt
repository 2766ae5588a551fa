/*
 * Shows one special-course package: a collapsing header with cover and title, a two-tab indicator
 * over a single list, a bottom price bar for bought packages, a share flow and a pay entry.
 * onCreate asks the presenter for the detail, and the presenter answers through initSpCourseInfo,
 * initSpCourseData and the page-state methods. initSpCourseInfo fills mSpCourse, which the share
 * and pay taps need before they act. The indicator and the list stay in step both ways: a tab tap
 * scrolls the list, and scrolling the list selects a tab. Payment-success and lesson-complete
 * events start a fresh request.
 */
package com.ixvetor.jstudy.spexercise.detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.ArithUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exercise.detail.SpCourseDetailAdapter
import com.ixvetor.jstudy.adapter.lesson.LessonIndicatorAdapter
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.dialog.ShareCourseDialog
import com.ixvetor.jstudy.pay.confirm.PayConfirmActivity

import java.math.BigDecimal
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_course_sp_detail.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SpCourseDetailActivity : MvpActvity<SpCourseDetailPresenter>(), SpCourseDetailContract.View {

    private var mId: String? = null
    /**
     * Header state for appbarListener: 0 while the app bar is not fully collapsed (white icons,
     * transparent scrim), 1 once it is collapsed; the listener only restyles when the state
     * changes.
     */
    private var STATUS = 0
    private var mAdapter: SpCourseDetailAdapter? = null
    internal var mShareDialog: ShareCourseDialog? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    //Indicator适配器
    private var indicatorAdapter: LessonIndicatorAdapter? = null
    /**
     * Last first-visible position seen by the scroll listener; it starts at 0, so no tab is
     * reselected until the top item moves off position 0.
     */
    private var mFirstVisibleItemPositon: Int = 0
    /**
     * Set by initSpCourseInfo; until then the share and pay taps do nothing.
     */
    internal var mSpCourse: SpCourse? = null

    override fun createPresenter(): SpCourseDetailPresenter? {
        return SpCourseDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_sp_detail)
        // May be null if the caller passed none; it goes to the presenter unchanged on every
        // request.
        mId = intent.getStringExtra("id")
        //加载封面图
        ImageLoaderUtil.loadImage(this, R.drawable.common_place_holder_img, iv_sp_course_cover)

        //初始化recyclerview
        mAdapter = SpCourseDetailAdapter(this)
        mLinearLayoutManager = LinearLayoutManager(this)
        rv_sp_course.layoutManager = mLinearLayoutManager
        rv_sp_course.adapter = mAdapter
        // The scroll listener reads the first visible position from this LinearLayoutManager, and
        // the tab callback scrolls through mLinearLayoutManager.
        rv_sp_course.addOnScrollListener(listener)

        //添加滑动监听
        abl_sp_detail.addOnOffsetChangedListener(appbarListener)
        initTabs()

        //请求数据
        presenter?.getSpCourseDetail(mId, true)
        // The share icon does nothing while mSpCourse is null.
        tbv_sp_course_detail.setRightIv(R.mipmap.icon_lb_share_white, View.OnClickListener {
            mSpCourse?.let { shareCourse() }
        })
        // Opens payment with the package id, lesson count, bought-course price and original price;
        // from is always 1 here.
        v_detail_bg.setOnClickListener(View.OnClickListener {
            mSpCourse?.let {
                val intent = Intent(this, PayConfirmActivity::class.java)
                intent.putExtra("packageId", mSpCourse?.id)
                intent.putExtra("from", 1)
                intent.putExtra("lessonCount", mSpCourse?.lessonCount)
                // Discount extras are added only when isSale is "1": spPrice only when the
                // ArithUtil.sub result is above zero, limitPrice always within that branch. This
                // matches how initBottomActiveInfo picks which discount rows to show.
                if (mSpCourse!!.isSale == "1") {//开启限时特惠
                    val spPrice = ArithUtil.sub(mSpCourse!!.originalPrice, mSpCourse!!.totalPrice)
                    val limitPrice = ArithUtil.sub(mSpCourse!!.totalPrice, mSpCourse!!.orderAmt)
                    // Comparing through the string form as BigDecimal means a result such as 0.0
                    // counts as not above zero.
                    if (BigDecimal("0.0") < BigDecimal(spPrice.toString()))//专项特惠金额大于零显示
                        intent.putExtra("spPrice", spPrice)
                    intent.putExtra("limitPrice", limitPrice)
                }
                intent.putExtra("buyedPrice", mSpCourse!!.buyedTotalPrice)
                intent.putExtra("originPrice", mSpCourse!!.originalPrice)
                startActivity(intent)
            }
        })
        // Both bus observers are bound to this activity's lifecycle and repeat the request with
        // false, so the list and price bar reload after a purchase or a finished lesson.
        LiveEventBus.get().with("live_pay_success", Any::class.java)
            .observe(this, Observer {
                presenter?.getSpCourseDetail(mId, false)
            })
        LiveEventBus.get().with("lesson_study_complete", Any::class.java)
            .observe(this, Observer {
                presenter?.getSpCourseDetail(mId, false)
            })

    }

    /**
     * Builds the indicator with two labels (intro, catalog) before any data arrives; adjust mode
     * spreads them across the width. A tab tap selects that tab, redraws the labels and scrolls
     * the list so the item with the same index sits at the top, so tab n maps to adapter position
     * n.
     */
    private fun initTabs() {
        val dataList = mutableListOf("简介", "目录")
        var navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        indicatorAdapter = LessonIndicatorAdapter()
        indicatorAdapter?.addData(dataList)
        navigator.adapter = indicatorAdapter
        indicatorAdapter?.setIndicatorListener(object : LessonIndicatorAdapter.IndicatorCallback {
            override fun indicatorCallback(position: Int) {
                mic_sp_course.onPageSelected(position)
                indicatorAdapter?.notifyDataSetChanged()
                mLinearLayoutManager?.scrollToPositionWithOffset(position, 0)
            }
        })
        mic_sp_course.navigator = navigator
    }

    override fun initSpCourseInfo(data: SpCourse) {
        mSpCourse = data
        // The toolbar title is replaced only when the package has a title.
        data.title?.let { tbv_sp_course_detail.setTitleName(it) }
        //加载封面图
        ImageLoaderUtil.loadImageWithPlaceHolder(this, data.cover, iv_sp_course_cover)
    }

    /**
     * Only the first item drives the bottom bar and the adapter's purchase state, but the whole
     * list goes to the adapter. On null or empty data, setIsBuy gets nulls and the price bar and
     * tab labels are left as they were.
     */
    override fun initSpCourseData(data: List<SpCourse>?) {
        var mData: SpCourse? = null
        if (!data.isNullOrEmpty()) {
            mData = data[0]
            initBottomActiveInfo(mData)
            // The labels are given again, with the catalog label carrying courseId; for example,
            // courseId 12 gives 目录(12).
            val dataList = mutableListOf("简介", "目录(${mData.courseId})")
            indicatorAdapter?.addData(dataList)
        }
        mAdapter?.setIsBuy(mData?.isBuy, mData?.id)
        mAdapter?.refresh(data)
    }

    override fun showLoadingPage() {
        pl_sp_course.showLoading()
    }

    override fun showContentPage() {
        pl_sp_course.showContent()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Retry repeats the request with the same mId and false.
        showErrorStatus(pl_sp_course, R.mipmap.img_bad_net, errorMsg, "点击重试!", View.OnClickListener {
            presenter?.getSpCourseDetail(mId, false)
        })
    }

    private fun shareCourse() {
        if (mShareDialog == null) {
            // Created on the first share tap and reused for every later share.
            mShareDialog = ShareCourseDialog()
        }
        val userId = AppSetting.inst.userId
        // Built by replacing the hyzxapi/ segment of Constants.BASE_URL with the page path and
        // then appending package id, unitId and userId; if BASE_URL has no such segment, replace
        // leaves it as it is.
        val shareUrl = "${Constants.BASE_URL.replace("hyzxapi/", "bonusMall/SpecialStudy.html?packageId=")}${mSpCourse?.id}&unitId=${AppSetting.inst.unitId}&userId=${userId}"
        // For the chosen scene, the callback sets title, description and URL, swapping title and
        // synopsis for scene 1, and then fetches the cover; a scene other than 0 or 1 sets none of
        // these but still fetches.
        mShareDialog?.setShareListener(object : ShareCourseDialog.ShareCallback {
            override fun shareType(scene: Int) {
                if (scene == 0) {//分享好友
                    mShareDialog?.setWxShareTitle(mSpCourse?.title)
                    mShareDialog?.setWxShareDesc(mSpCourse?.synopsis)
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                if (scene == 1) {//分享朋友圈
                    mShareDialog?.setWxShareTitle(mSpCourse?.synopsis)
                    mShareDialog?.setWxShareDesc(mSpCourse?.title)
                    mShareDialog?.setWxShareUrl(shareUrl)
                }
                donwLoadCover(scene)
            }
        })
        // getDialog() is non-null once the fragment has created its dialog, so repeated taps do
        // not show it a second time.
        if (mShareDialog?.getDialog() == null) {
            mShareDialog?.show(supportFragmentManager, "shareDialog")
        }
    }

    private fun donwLoadCover(scene: Int) {
        // Without a cover URL the share is dropped with the retry toast, and no loading dialog is
        // shown.
        if (mSpCourse?.cover == null) {
            ToastUtil.showToast("分享失败，请重试!")
            return
        }
        showLoadingDialog()
        // A new single-thread executor for each share; calling shutdown() right after submit still
        // lets the queued task run, and then the thread ends.
        val coverExecutor = Executors.newSingleThreadExecutor()
        coverExecutor.submit(Runnable {
            // The downloadOnly future blocks in get(), so this work runs off the main thread.
            val future = Glide.with(this)
                .load(mSpCourse?.cover)
                .downloadOnly(500, 500)
            try {
                val file = future.get()
                var thumbBmp: Bitmap? = null
                // If the file is missing or cannot be decoded, thumbBmp stays null and the share
                // still goes ahead with no thumbnail.
                if (file.exists()) {
                    val bmp = BitmapFactory.decodeFile(file.absolutePath)
                    if (bmp != null) {
                        // Scales to a 100x100 thumbnail. The full bitmap is recycled only when
                        // createScaledBitmap returned a new object, because it can return the
                        // source itself.
                        thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
                        if (thumbBmp !== bmp) bmp.recycle()
                    }
                }
                runOnUiThread {
                    hideLoadingDialog()
                    mShareDialog?.shareToSesion(scene, thumbBmp)
                }
            } catch (e: Exception) {
                runOnUiThread {
                    hideLoadingDialog()
                    ToastUtil.showToast("分享失败，请重试!")
                }
            }
        })
        coverExecutor.shutdown()
    }

    //设置底部价格信息
    private fun initBottomActiveInfo(data: SpCourse) {
        // The price bar appears only when isBuy is exactly "1"; any other value, null included,
        // hides it.
        if (data.isBuy == "1") {//已购买显示价格信息
            cl_sp_price_info.visibility = View.VISIBLE
            //判断已购课程是否有减免
            if (BigDecimal("0.0") < BigDecimal(data.buyedTotalPrice.toString())) {//显示减免
                cpbv_detail_buyed.visibility = View.GONE
                cprv_minus_price.visibility = View.VISIBLE
                cprv_buyed_price.visibility = View.VISIBLE
                val minusStr = "已购课程减免:-¥${data.buyedTotalPrice}"
                var minusSpannable = SpannableString(minusStr)
                // Index 7 is the character after "已购课程减免:", so for buyedTotalPrice 30 the red part
                // is "-¥30".
                minusSpannable.setSpan(ForegroundColorSpan(Color.RED), 7, minusStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                cprv_minus_price.text = minusSpannable
                cprv_buyed_price.text = "已有${data.buyCount}人购买"
            } else {//不显示减免则显示已购标签
                cpbv_detail_buyed.visibility = View.VISIBLE
                cprv_minus_price.visibility = View.GONE
                cprv_buyed_price.visibility = View.GONE
                cpbv_detail_buyed.text = "已有${data.buyCount}人购买"
            }
            // orderAmt is shown as the price actually paid.
            tv_detail_price.text = "¥${data.orderAmt}"
            //设置原价样式
            var originalSpannable = SpannableString("原价:¥${data.originalPrice}")
            // Index 3 skips "原价:", so for originalPrice 199 the bold and strikethrough cover
            // "¥199".
            originalSpannable.setSpan(StyleSpan(Typeface.BOLD), 3, originalSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            originalSpannable.setSpan(StrikethroughSpan(), 3, originalSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_detail_price_origin.text = originalSpannable
            //开启限时特惠
            if (data.isSale == "1") {
                // When sale is on, the special-discount row appears only if
                // ArithUtil.sub(originalPrice, totalPrice) is above zero, while the limit row is
                // always filled.
                val spPrice = ArithUtil.sub(data.originalPrice, data.totalPrice)
                if (BigDecimal("0.0") < BigDecimal(spPrice.toString())) {//专项特惠金额大于零显示
                    tv_detail_sp.visibility = View.VISIBLE
                    tv_detail_sp.text = "专项特惠:-¥${spPrice}"
                } else
                    tv_detail_sp.visibility = View.GONE
                val limitPrice = ArithUtil.sub(data.totalPrice, data.orderAmt)
                tv_detail_limit.text = "限时特惠:-¥${limitPrice}"
            } else {
                tv_detail_limit.visibility = View.GONE
                val spPrice = ArithUtil.sub(data.originalPrice, data.totalPrice)
                if (BigDecimal("0.0") < BigDecimal(spPrice.toString())) {//专项特惠金额大于零显示
                    tv_detail_sp.visibility = View.VISIBLE
                    tv_detail_sp.text = "专项特惠:-¥${spPrice}"
                } else {
                    tv_detail_sp.visibility = View.GONE
                    //修改布局适配
                    v_detail_line.visibility = View.GONE
                    // With neither discount row shown and the divider gone, the price is moved
                    // left to a 0.45 horizontal bias.
                    var pricelp = tv_detail_price.layoutParams as ConstraintLayout.LayoutParams
                    pricelp.horizontalBias = 0.45f
                    tv_detail_price.layoutParams = pricelp
                }
            }
        } else//不显示购买信息
            cl_sp_price_info.visibility = View.GONE
    }

    companion object {
        /**
         * Puts only the id extra, which onCreate reads back as mId.
         */
        fun startThisActivity(mContext: Context, id: String?) {
            val intent = Intent(mContext, SpCourseDetailActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

    private val appbarListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            // verticalOffset is zero or negative while collapsing, so its absolute value is
            // measured against totalScrollRange; equality means fully collapsed.
            val offset = Math.abs(verticalOffset)
            if (offset >= appBarLayout.totalScrollRange) {
                if (STATUS == 0) {
                    //改变顶部状态栏
                    tbv_sp_course_detail.setLeftIv(R.mipmap.icon_back)
                    tbv_sp_course_detail.setTitleColor(Color.BLACK)
                    tbv_sp_course_detail.getRightIv().setImageResource(R.mipmap.icon_lb_share)
                    // A white scrim with black icons and a dark status bar font keeps the
                    // collapsed toolbar readable.
                    ctl_sp_detail.setContentScrimColor(Color.WHITE)
                    ImmersionBar.with(this@SpCourseDetailActivity)
                        .statusBarDarkFont(true)
                        .init()
                    STATUS = 1
                }
            } else {
                if (STATUS == 1) {
                    tbv_sp_course_detail.setLeftIv(R.mipmap.icon_back_white)
                    tbv_sp_course_detail.setTitleColor(Color.WHITE)
                    tbv_sp_course_detail.getRightIv().setImageResource(R.mipmap.icon_lb_share_white)
                    ctl_sp_detail.setContentScrimColor(Color.TRANSPARENT)
                    ImmersionBar.with(this@SpCourseDetailActivity)
                        .statusBarDarkFont(false)
                        .init()
                    STATUS = 0
                }
            }
        }
    }
    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // 获取顶部的第一个item的position
            val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (mFirstVisibleItemPositon != firstVisibleItemPosition) {
                //记录第一个item的pisition
                mFirstVisibleItemPositon = firstVisibleItemPosition
                indicatorAdapter?.let {
                    // Only positions below the tab count select a tab, so with two tabs, items at
                    // 2 and beyond leave the selection as it was.
                    if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < it.count) {
                        //将对应item与indicator滑动至一致
                        mic_sp_course.onPageSelected(firstVisibleItemPosition)
                    }
                    indicatorAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

}
