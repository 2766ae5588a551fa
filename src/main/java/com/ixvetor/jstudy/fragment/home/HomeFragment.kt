package com.ixvetor.jstudy.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.bean.MsgLocalData
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.zxing.android.CaptureActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.CourseWorkActivity
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.adapter.recommend.HomeTitleAdapter
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.fragment.home.special.CourseSpecialFragment
import com.ixvetor.jstudy.fragment.recommend.RecommendFragment
import com.ixvetor.jstudy.fragment.study.StudyHistoryActivity
import com.ixvetor.jstudy.holder.recommend.GalleryBinder
import com.ixvetor.jstudy.push.msglist.MsgListActivity
import com.ixvetor.jstudy.view.ScaleTransitionPagerTitleView
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.feedback.widget.HomeCourseView

import kotlinx.android.synthetic.main.layout_study.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeFragment : MvpFragment<HomePresenter>(), HomeContract.View {
    private var commonNav: CommonNavigator? = null
    private var mTitles: MutableList<String>? = null

    private var mIndicatorAdapter: HomeTitleAdapter? = null
    private var mFirstBannerColor = Color.WHITE
    private var mIsFirstPosition = true
    private var mPermissionUtil: PermissionUtil? = null
    private var mPagePosition = 0

    private var mPagerAdapter: HomeFragmentPagerAdapter? = null
    private var mRecommentFragment: RecommendFragment? = null

    override fun getLayoutId() = R.layout.layout_study

    override fun createPresenter() = HomePresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                startActivity(Intent(context, MsgListActivity::class.java))
                lastClickTime = System.currentTimeMillis()
            }
        }
        ll_home_search.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                startActivity(Intent(context, SearchActivity::class.java))
                lastClickTime = System.currentTimeMillis()
            }
        }
        iv_search_his.setOnClickListener {
            //历史记录
            StudyHistoryActivity.nav(context!!)
        }
        hcv_home.setOnClickListener {
            startActivity(CourseWorkActivity::class.java)
        }
        iv_home_scan.setOnClickListener {
            //扫描
            requestCamerPermission()
        }
        //初始化未读消息数量
        initMsgCount()
        presenter?.getTitleName()
        LiveEventBus.get()
            .with("live_push_dot", String::class.java)
            .observe(viewLifecycleOwner, Observer {
                initMsgCount()
            })
        LiveEventBus.get()
            .with("click_msg", Any::class.java)
            .observe(viewLifecycleOwner, Observer {
                initMsgCount()
            })
        LiveEventBus.get()
            .with(GalleryBinder.BANNER_COLOR_CALLBACK, Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                mFirstBannerColor = it ?: Color.WHITE
                if (mPagePosition == 0 && mIsFirstPosition) {
                    iv_home_palette_bg.setBackgroundColor(mFirstBannerColor)
                    isLightColor(mFirstBannerColor)
                }
            })
        LiveEventBus.get()
            .with(GalleryBinder.BANNER_COLOR_SCROLL, Boolean::class.java)
            .observe(viewLifecycleOwner, Observer {
                it?.let {
                    mIsFirstPosition = it
                    if (it) {
                        iv_home_palette_bg.setBackgroundColor(mFirstBannerColor)
                        isLightColor(mFirstBannerColor)
                    } else {
                        iv_home_palette_bg.setBackgroundColor(Color.WHITE)
                        setNormalStatus()
                    }
                }
            })
        LiveEventBus.get()
            .with("home_classify_move", Any::class.java)
            .observe(viewLifecycleOwner, Observer {
                hcv_home?.startMove()
            })

        LiveEventBus.get()
            .with("unit_change_home_pager_data", Int::class.java)
            .observe(viewLifecycleOwner, Observer {
                //学段头部数据
                presenter?.getTitleName()
            })
    }

    override fun showLoading(msg: String?) {
        pl_home_state?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        val drawable = resources.getDrawable(R.mipmap.img_bad_net)
        pl_home_state?.showError(drawable, errorMsg ?: "网络出错", "点击重试") {
            presenter?.getTitleName()
        }
    }

    override fun initData(data: List<CourseType>?) {
        if (!data.isNullOrEmpty()) {
            pl_home_state.showContent()
            val fragments: MutableList<Fragment> = arrayListOf()
            if (mTitles == null) {
                mTitles = ArrayList<String>()
            } else {
                mTitles?.clear()
            }

            if (mRecommentFragment == null) {
                mRecommentFragment = RecommendFragment()
            }
            fragments.add(mRecommentFragment!!)
            mTitles?.add("推荐")
            data.forEach {
                fragments.add(CourseSpecialFragment.getInstance(it.id))
                mTitles?.add(it.typeName)
            }
            if (mPagerAdapter == null) {
                mPagerAdapter = HomeFragmentPagerAdapter(childFragmentManager)
            }
            viewPager.adapter = mPagerAdapter
            mPagerAdapter?.apply {
                updateData(fragments)
            }

            if (commonNav == null) {
                //显示指示器
                commonNav = CommonNavigator(context)
                commonNav?.isAdjustMode = false
            }
            if (mIndicatorAdapter == null) {
                //自定义指示器
                mIndicatorAdapter = HomeTitleAdapter().apply {
                    setTitleColor(Color.parseColor("#2a2a2a"))
                    setViewpager(viewPager)
                }
            }
            mIndicatorAdapter?.apply {
                addData(mTitles)
            }
            commonNav?.adapter = mIndicatorAdapter
            indicator.navigator = commonNav
            indicator.bindAdapter(viewPager)
        } else {
            pl_home_state.showEmptyStatus(R.mipmap.icon_empty_bee, "暂无数据")
        }
    }

    override fun onPause() {
        //离开当前页面，停掉所有动画
        hcv_home?.stopAllAnimate()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        //开启动画
        hcv_home.startMove()
    }

    @SuppressLint("SetTextI18n")
    fun initMsgCount() {
        val msgList = DBManager.getInstacne().daoSession
            .queryBuilder(MsgLocalData::class.java).list()
        var allCount = 0
        if (!msgList.isNullOrEmpty()) {
            msgList.forEach {
                allCount += it.count
            }
        }

        if (allCount > 0) {
            tv_home_msg_count.visibility = View.VISIBLE
            if (allCount >= 99) {
                tv_home_msg_count.text = "99+"
            } else {
                tv_home_msg_count.text = allCount.toString()
            }
        } else {
            tv_home_msg_count.visibility = View.GONE
        }
    }

    //绑定指示器联动
    private fun MagicIndicator.bindAdapter(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                this@bindAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                this@bindAdapter.onPageSelected(position)
                mPagePosition = position
                if (position == 0 && mIsFirstPosition) {
                    iv_home_palette_bg.setBackgroundColor(mFirstBannerColor)
                    isLightColor(mFirstBannerColor)
                } else {
                    iv_home_palette_bg.setBackgroundColor(Color.WHITE)
                    setNormalStatus()
                    ImmersionBar.with(this@HomeFragment).statusBarDarkFont(true).init()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                this@bindAdapter.onPageScrollStateChanged(state)
            }
        })
    }

    //设置指示器文本颜色
    private fun setIndicatorTextColor(colorValue: Int) {
        commonNav?.let {
            val titleContainer = it.titleContainer
            titleContainer?.apply {
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    if (child is ScaleTransitionPagerTitleView) {
                        child.setTitleTextColor(colorValue)
                    }
                }
            }
        }
        //下面线的颜色
        val pagerIdr = commonNav?.pagerIndicator
        if (pagerIdr is LinePagerIndicator) {
            if (colorValue == Color.BLACK) {
                pagerIdr.setColors(Color.parseColor("#30b87f"))
            } else {
                pagerIdr.setColors(colorValue)
            }
        }
    }

    //判断背景颜色是不是浅色 白色系
    private fun isLightColor(backgroundColor: Int): Boolean {
        val isLight: Boolean
        if (backgroundColor == Color.WHITE) {
            isLight = true
            setNormalStatus()
        } else {
            isLight = false
            mIndicatorAdapter?.setRecommedMode(mPagePosition, 0)
            setIndicatorTextColor(Color.WHITE)
            message.setImageResource(R.mipmap.icon_msg_white)
            iv_search_his.setImageResource(R.mipmap.icon_search_his)
            hcv_home.setImageRes(R.mipmap.hm_white, Color.WHITE)
            ll_home_search.setBackgroundResource(R.drawable.bg_search_box)
            iv_home_scan.setImageResource(R.drawable.icon_me_scan_white)
            if (isVisible) {
                ImmersionBar.with(this@HomeFragment).statusBarDarkFont(false).init()
            }
        }
        return isLight
    }

    //恢复正常颜色
    private fun setNormalStatus() {
        mIndicatorAdapter?.setRecommedMode(mPagePosition, 1)
        setIndicatorTextColor(Color.BLACK)
        message.setImageResource(R.drawable.icon_message)
        iv_search_his.setImageResource(R.drawable.icon_suggest_his)
        hcv_home.setImageRes(R.mipmap.hm_green, Color.BLACK)
        ll_home_search.setBackgroundResource(R.drawable.bg_search_box_gray)
        iv_home_scan.setImageResource(R.drawable.icon_me_scan_black)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    private fun ScaleTransitionPagerTitleView.setTitleTextColor(@ColorInt color: Int) {
        setTextColor(color)
        setNormalColor(color)
        setSelectedColor(color)
    }


    private fun requestCamerPermission() {
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }
        val permission = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (mPermissionUtil!!.checkPermission(context, permission)) {
            startActivity(CaptureActivity::class.java)
        } else {
            requestPermissions(permission, 1001)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            var granResult = true
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    granResult = false
                }
            }
            if (granResult) {
                startActivity(CaptureActivity::class.java)
            } else {
                ToastUtil.showToast("请在设置中打开相机权限和访问文件权限!")
            }
        }
    }

    override fun onDestroy() {
        mTitles?.clear()
        super.onDestroy()
    }


}
