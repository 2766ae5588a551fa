/*
 * Home screen with two pages in a ViewPager: a dynamic list at index 0 and a post bar list at
 * index 1. It also holds two title tabs, a sort-type label, a publish button and the user's
 * avatar. mFragments and mTitleTextViews are index-aligned, and mCurrentPosition, which only the
 * page listener updates, decides which page the publish button, label and popup act on. The type
 * popup is filled from the current page's type index, and a chosen index goes out on a
 * LiveEventBus channel that depends on the page. initView must run after the view exists, because
 * it uses synthetic view references.
 */
package com.ixvetor.jstudy.dynamic.home

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.dynamic.publish.PublishDynamicActivity
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.dynamic.list.DynamicListFragment
import com.ixvetor.jstudy.postbar.postlist.PostBarListFragment
import com.ixvetor.jstudy.postbar.publish.PostBarPublishActivity
import kotlinx.android.synthetic.main.fragment_dynamic_index.*

/**
 * description：动态首页
 */
class DynamicIndexFragment : MvpFragment<DynamicIndexPresenter>(), DynamicIndexContract.View, View.OnClickListener {

    // Index-aligned with mTitleTextViews: position 0 is the square tab and DynamicListFragment,
    // and position 1 is the ask bar tab and PostBarListFragment.
    private val mFragments = mutableListOf<Fragment>()
    private val mTitleTextViews = mutableListOf<TextView>()

    // Text color for the tabs that are not selected.
    private var mGrayColor = Color.parseColor("#757575")
    // Starts at 0, which matches the ViewPager's first page. Only onPageSelected changes it, so a
    // tab tap takes effect through the page listener.
    private var mCurrentPosition = 0

    // Null when UserContext has no user, and then an avatar tap does nothing.
    private var mUserId: String? = null
    // Created on the first showTypesPop call and reused afterwards.
    private var mTypeChoosePop: DynamicTypePop? = null

    override fun createPresenter(): DynamicIndexPresenter {
        return DynamicIndexPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_index
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the synthetic view references can resolve against the created view.
        initView()
    }

    private fun initView() {
        initUserInfo()
        civ_dynamic_index_avatar.setOnClickListener(this)
        tv_dynamic_square.setOnClickListener(this)
        tv_dynamic_askbar.setOnClickListener(this)
        iv_dy_publish.setOnClickListener(this)
        tv_circle_type.setOnClickListener(this)
        // onDestroyView does not clear these lists. Clearing here keeps exactly two entries when
        // the view is rebuilt on the same fragment instance.
        mTitleTextViews.clear()
        mFragments.clear()
        mTitleTextViews.add(tv_dynamic_square)
        mTitleTextViews.add(tv_dynamic_askbar)
        mFragments.add(DynamicListFragment())
        mFragments.add(PostBarListFragment())
        // childFragmentManager is used because the pages are nested inside this fragment.
        viewPager.adapter = CreditFragmentAdapter(childFragmentManager, mFragments)
        bindAdapter()

        //单位变更后刷新用户信息
        LiveEventBus.get().with("unit_change_success", Any::class.java).observe(viewLifecycleOwner, Observer {
            // The observer is bound to viewLifecycleOwner, so it stops after the view is
            // destroyed, and each new view registers its own.
            initUserInfo()
        })
    }

    private fun initUserInfo() {
        val user = UserContext.getUser()
        mUserId = user?.userId
        // user may be null, and then a null URL is passed to the loader.
        ImageLoaderUtil.loadLittleAvatar(context, user?.headUrl, civ_dynamic_index_avatar)//加载头像
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // All five views dispatched here are registered in initView.
        when (v?.id) {
            R.id.civ_dynamic_index_avatar -> {
                mUserId?.let { PersonHomePageActivity.nav(context!!, it, true) }
            }
            // The tab tap only sets viewPager.currentItem through setTitleStyle; onPageSelected
            // then updates mCurrentPosition and the type label.
            R.id.tv_dynamic_square ->
                setTitleStyle(0)
            R.id.tv_dynamic_askbar ->
                setTitleStyle(1)
            R.id.tv_circle_type ->
                showTypesPop()
            R.id.iv_dy_publish -> {
                // Page 0 opens the dynamic publisher, and any other page opens the post bar
                // publisher.
                if (mCurrentPosition == 0) PublishDynamicActivity.startThisActivity(context!!, null)
                else startActivity(PostBarPublishActivity::class.java)
            }
        }
    }

    /**
     * 设置标题样式
     */
    private fun setTitleStyle(position: Int) {
        // Example: position 1 makes the square tab gray and normal, makes the ask bar tab black
        // and bold, and moves the pager to item 1.
        mTitleTextViews.forEachIndexed { index, view ->
            if (position == index) {
                view.setTextColor(Color.BLACK)
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                viewPager.currentItem = position
            } else {
                view.setTextColor(mGrayColor)
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * 监听页面切换
     */
    private fun bindAdapter() {
        // Only onPageSelected does any work; the other two overrides are empty.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Stored first, so later clicks and showTypesPop see the new page.
                mCurrentPosition = position
                setTitleStyle(position)
                if (position in 0 until mFragments.size) {
                    val fragment = mFragments[position]
                    // Each page keeps its own type index from 0 to 2, mapped to its own three
                    // labels. Any other value leaves the label text unchanged.
                    if (fragment is DynamicListFragment) {
                        when (fragment.mType) {
                            0 -> tv_circle_type.text = "最新"
                            1 -> tv_circle_type.text = "热门"
                            2 -> tv_circle_type.text = "精选"
                        }
                    }
                    if (fragment is PostBarListFragment) {
                        when (fragment.mOrderType) {
                            0 -> tv_circle_type.text = "最新"
                            1 -> tv_circle_type.text = "查阅最多"
                            2 -> tv_circle_type.text = "最热"
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    /**
     * 展示popupWindow
     */
    private fun showTypesPop() {
        if (mTypeChoosePop == null) mTypeChoosePop = DynamicTypePop(context!!)
        // Names and the selected index are refilled on every open, so after a page switch the
        // popup shows that page's set.
        if (mCurrentPosition in 0 until mFragments.size) {
            val fragment = mFragments[mCurrentPosition]
            if (fragment is DynamicListFragment) {
                mTypeChoosePop?.setTypesName("最新", "热门", "精选")
                mTypeChoosePop?.setTypeName(fragment.mType)
            }
            if (fragment is PostBarListFragment) {
                mTypeChoosePop?.setTypesName("最新", "查阅最多", "最热")
                mTypeChoosePop?.setTypeName(fragment.mOrderType)
            }
        }
        // The listener is replaced on each open. The chosen index goes to "dynamic_type_choose" on
        // page 0 and to "postbar_type_choose" otherwise, and the label takes the chosen name.
        mTypeChoosePop?.setTypeChooseListener(object : DynamicTypePop.TypeChooseCallback {
            override fun chooseThisType(index: Int, typeName: String?) {
                tv_circle_type.text = typeName
                if (mCurrentPosition == 0)
                    LiveEventBus.get().with("dynamic_type_choose").post(index)
                else
                    LiveEventBus.get().with("postbar_type_choose").post(index)
            }
        })
        // A popup that is already open is not shown a second time. It drops below
        // v_dynamic_index_line.
        if (mTypeChoosePop?.isShowing == false)
            mTypeChoosePop?.showAsDropDown(v_dynamic_index_line)
    }

    override fun onDestroyView() {
        // Called before super, while the view can still be reached.
        iv_dy_publish?.onDestory()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cleared only when the fragment itself is destroyed, not on view teardown.
        mFragments.clear()
        mTitleTextViews.clear()
        super.onDestroy()
    }
}
