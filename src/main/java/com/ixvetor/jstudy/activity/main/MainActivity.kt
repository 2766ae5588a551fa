/*
 * Hosts the app's four bottom tabs. Each tab is backed by a fragment that is created on first use,
 * cached by index, and after that only hidden or shown. onCreate wires up the tab views, shows tab
 * 0, starts the presenter's startup requests and subscribes to LiveEventBus channels that refresh
 * badges, switch tabs, re-label tabs or send the user to login. The presenter answers through the
 * MainContract.View callbacks, which queue welcome and advert dialogs in DialogSeqManager. Tab
 * labels, icons and views live in parallel four-slot arrays, so every index from 0 to 3 must line
 * up across them.
 */
package com.ixvetor.jstudy.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.bean.MsgLocalData
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.WelcomeBean
import com.ixvetor.jstudy.bean.menu.DownMenu
import com.ixvetor.jstudy.dialog.AdvertDialog
import com.ixvetor.jstudy.dialog.WelcomeDialog
import com.ixvetor.jstudy.dynamic.home.DynamicIndexFragment
import com.ixvetor.jstudy.fragment.home.HomeFragment
import com.ixvetor.jstudy.fragment.me.MeFragment
import com.ixvetor.jstudy.fragment.study.home.StudyHomeFragment
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.score.obtain.change.ScoreChangeActivity
import com.ixvetor.jstudy.user.login.LoginActivity
import com.ixvetor.jstudy.view.TabItemView

class MainActivity : MvpActvity<MainPresenter>(), MainContract.View {
    companion object {
        /**
         * homeData 可以为空
         */
        fun startThisActivity(context: Context, homeData: StudyHome?) {
            val intentToMain = Intent(context, MainActivity::class.java)
            // The extra is read under the same "data" key only when the study tab (index 1) is
            // first built in createFragment.
            intentToMain.putExtra("data", homeData)
            context.startActivity(intentToMain)
        }
    }

    /**
     * Labels by tab index; initDownMenuInfo replaces any of them for which a menu delivers a
     * non-empty name.
     */
    private val mTabNames = arrayOf("推荐", "学习", "广场", "我的")
    private val mDefalutUnChooseIcon = arrayOf(
        R.mipmap.icon_nav_plan_def, R.mipmap.icon_nav_study_def, R.mipmap.icon_nav_circel,
        R.mipmap.icon_nav_me_def
    )
    private val mDefalutChoosedIcon = arrayOf(
        R.mipmap.icon_nav_plan_sel, R.mipmap.icon_nav_study_sel,
        R.mipmap.icon_nav_circel_sel, R.mipmap.icon_nav_me_sel
    )
    /**
     * Remote icon URLs per tab, all null until a DownMenu arrives; each is passed to setTabImage
     * along with the local icon for that index.
     */
    private var mThumbUnChooseIcon = arrayOfNulls<String>(4)
    private var mThumbChoosedIcon = arrayOfNulls<String>(4)
    private var mTabViews = arrayOfNulls<TabItemView>(4)
    /**
     * Fragments keyed by tab index; entries are never removed, so a tab keeps its fragment for the
     * activity's life.
     */
    private val mFragmentCache = SparseArray<Fragment>()
    /**
     * Index of the tab shown last; it starts at 0, which is the tab initTabs shows first.
     */
    private var mLastIndex = 0
    private var mWelcomeDialog: WelcomeDialog? = null
    private var mAdvertDilaog: AdvertDialog? = null

    override fun createPresenter(): MainPresenter? {
        return MainPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setMedalDialogLevel(3)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initTabs()

        // 检查更新
        presenter?.checkNewVersion(this)
        presenter?.getUserInfo()
        presenter?.getAdvertInfo(this)
        presenter?.showAdvertDialog()
        presenter?.getWelcomeInfo(this)
        presenter?.acquireMedal()
        presenter?.queryNewDynamicTime()
        presenter?.queryEnableScreenShot()
        queryMsgCount()
        // unread_msg re-reads the interaction count for tab 3, while click_msg and live_push_dot
        // recount the stored messages.
        LiveEventBus.get().with("unread_msg", Any::class.java).observe(this, Observer {
            resetDynamicMsgCount()
        })
        LiveEventBus.get().with("click_msg", Any::class.java).observe(this, Observer {
            queryMsgCount()
        })
        LiveEventBus.get().with(ScoreChangeActivity.HOME_PAGE_CHANGE, Int::class.java)
            .observe(this, Observer {
                // Switches to the posted tab index, and showThisFragment drops out-of-range
                // values; index 0 also posts home_classify_move, just as a click on the first tab
                // does.
                it?.apply {
                    showThisFragment(this)
                    if (this == 0) {
                        LiveEventBus.get().with("home_classify_move").post(Any())
                    }
                }
            })
        LiveEventBus.get().with("token_not_work", String::class.java).observe(this, Observer {
            // Clears the stored token, opens login and asks StackActivitys to finish every
            // activity except LoginActivity.
            UserContext.setToken("")
            startActivity(LoginActivity::class.java)
            StackActivitys.getInstance().finishOtherActivity(LoginActivity::class.java)
        })

        LiveEventBus.get().with("home_down_menus", DownMenu::class.java).observe(this, Observer {
            initDownMenuInfo(it)
        })

        LiveEventBus.get().with("unit_change_success", Any::class.java).observe(this, Observer {
            presenter?.queryEnableScreenShot()
            // Applies the same unit-id rule as initTabs again after a unit change, so tab2 hides
            // or reappears.
            if (AppSetting.inst.unitId == "1003" || AppSetting.inst.unitId == "1004") {
                if (findViewById<TabItemView>(R.id.tab2).visibility == View.VISIBLE) {
                    findViewById<TabItemView>(R.id.tab2).visibility = View.GONE
                }
            } else {
                if (findViewById<TabItemView>(R.id.tab2).visibility == View.GONE) {
                    findViewById<TabItemView>(R.id.tab2).visibility = View.VISIBLE
                }
            }
        })

        LiveEventBus.get().with("live_push_dot", String::class.java).observe(this, Observer {
            queryMsgCount()
        })
    }

    private fun initTabs() {
        mTabViews[0] = findViewById(R.id.tab1)
        mTabViews[1] = findViewById(R.id.tab2)
        mTabViews[2] = findViewById(R.id.tab3)
        mTabViews[3] = findViewById(R.id.tab4)

        setItemTextAndIcon()
        // Only hides the second tab view; mTabViews still holds it, so the indexes stay aligned.
        if (AppSetting.inst.unitId == "1003" || AppSetting.inst.unitId == "1004") {
            findViewById<TabItemView>(R.id.tab2).visibility = View.GONE
        }
        showThisFragment(0)
        resetDynamicMsgCount()
    }

    fun showThisFragment(index: Int) {
        // Guards the array lookups below, so an index outside 0..3 coming from the event bus is
        // ignored.
        if (index < 0 || index >= mTabNames.size) {
            return
        }
        var fragment: Fragment? = mFragmentCache.get(index)
        // The first visit creates the fragment and caches it; a null from createFragment is cached
        // too, and the method then returns.
        if (fragment == null) {
            fragment = createFragment(index)
            mFragmentCache.put(index, fragment)
        }

        fragment ?: return
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added only once; later visits reuse the hidden instance.
        if (!fragment.isAdded()) {
            transaction.add(com.zy.ontt.R.id.container, fragment)
        }

        // 切换条只隐藏不移除
        val mLastFragment = mFragmentCache.get(mLastIndex)

        // Skipped when the current tab is shown again, so a fragment is never hidden and shown in
        // one transaction. Example: going from tab 0 to tab 2 hides fragment 0 and resets tab 0 to
        // its unselected icons, then marks tab 2 as selected.
        if (mLastFragment != null && mLastIndex != index) {
            transaction.hide(mLastFragment)
            mTabViews[mLastIndex]?.isSelected = false
            mTabViews[mLastIndex]?.setTabImage(
                mDefalutUnChooseIcon[mLastIndex],
                mThumbUnChooseIcon[mLastIndex]
            )
        }

        transaction.show(fragment)
        // Allows the commit even after onSaveInstanceState, where a plain commit would throw.
        transaction.commitAllowingStateLoss()

        mTabViews[index]?.isSelected = true
        mTabViews[index]?.setTabImage(mDefalutChoosedIcon[index], mThumbChoosedIcon[index])
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        // Updated last, so the next switch hides this fragment.
        mLastIndex = index
    }

    private fun createFragment(index: Int): Fragment? {
        var fragment: Fragment? = null
        when (index) {
            0 -> fragment = HomeFragment()
            1 -> {
                // May be null; it is passed to StudyHomeFragment.getInstance unchanged.
                val homeData = intent.getParcelableExtra<StudyHome>("data")
                fragment = StudyHomeFragment.getInstance(homeData)
            }
            2 -> fragment = DynamicIndexFragment()
            3 -> fragment = MeFragment()
            else -> {
            }
        }
        return fragment
    }


    private fun setItemTextAndIcon() {
        // initDownMenuInfo calls this again, so it resets every tab to its unselected image and
        // re-registers the listeners without touching isSelected.
        mTabViews.forEachIndexed { index: Int, tabItemView: TabItemView? ->
            tabItemView?.text = mTabNames[index]
            tabItemView?.setTabImage(
                mDefalutUnChooseIcon[index],
                mThumbUnChooseIcon[index]
            )
            tabItemView?.setOnClickListener {
                // A click on the tab that is already selected does nothing, so index 0 posts
                // home_classify_move only when switching to it.
                if (it.isSelected) {
                    return@setOnClickListener
                }
                showThisFragment(index)
                if (index == 0) {
                    LiveEventBus.get().with("home_classify_move").post(Any())
                }
            }
        }
    }

    private fun queryMsgCount() {
        var unReadCount = 0
        // Sums the count field over all stored MsgLocalData rows. Example: rows of 2 and 3 put 5
        // on tab1 and -1 on tab2, while no rows put 0 on tab1 and null on tab2.
        val dbList = DBManager.getInstacne().daoSession.queryBuilder(MsgLocalData::class.java).list()
        dbList?.forEach {
            unReadCount += it.count
        }
        findViewById<TabItemView>(R.id.tab1).msgCount = unReadCount
        if (unReadCount > 0) {
            findViewById<TabItemView>(R.id.tab2).msgCount = -1
        } else {
            findViewById<TabItemView>(R.id.tab2).msgCount = null
        }
    }

    private fun initDownMenuInfo(menu: DownMenu?) {
        if (menu == null) return
        // A name is replaced only when it is non-empty, but the icon URLs below are copied as
        // given, null included.
        if (!TextUtils.isEmpty(menu.menuName1)) {
            mTabNames[0] = menu.menuName1
        }
        if (!TextUtils.isEmpty(menu.menuName2)) {
            mTabNames[1] = menu.menuName2
        }
        if (!TextUtils.isEmpty(menu.menuName3)) {
            mTabNames[2] = menu.menuName3
        }
        if (!TextUtils.isEmpty(menu.menuName4)) {
            mTabNames[3] = menu.menuName4
        }
        mThumbUnChooseIcon[0] = menu.unselectUrl1
        mThumbUnChooseIcon[1] = menu.unselectUrl2
        mThumbUnChooseIcon[2] = menu.unselectUrl3
        mThumbUnChooseIcon[3] = menu.unselectUrl4
        mThumbChoosedIcon[0] = menu.selectUrl1
        mThumbChoosedIcon[1] = menu.selectUrl2
        mThumbChoosedIcon[2] = menu.selectUrl3
        mThumbChoosedIcon[3] = menu.selectUrl4
        setItemTextAndIcon()
        // setItemTextAndIcon left every tab on its unselected image, so this gives the current tab
        // its selected image back.
        mTabViews[mLastIndex]?.setTabImage(mDefalutChoosedIcon[mLastIndex], mThumbChoosedIcon[mLastIndex])
    }


    private fun resetDynamicMsgCount() {
        val interactcount = AppSetting.inst.interactMsgCount
        // Sets the raw count even when it is zero, unlike showNewDymicDot, which sets -1 for a
        // count of 0 or less.
        mTabViews[2]?.msgCount = interactcount
    }

    override fun showNewDymicDot() {
        val interactMsgCount = AppSetting.inst.interactMsgCount
        // Example: a count of 3 sets 3, and a count of 0 sets -1.
        if (interactMsgCount > 0) {
            mTabViews[2]?.msgCount = interactMsgCount
        } else {
            mTabViews[2]?.msgCount = -1
        }
    }

    override fun showWelcomeInfo(data: WelcomeBean?) {
        data ?: return
        // The dialog is built once with the first data; later calls queue that same instance again
        // and ignore the new data.
        if (mWelcomeDialog == null) {
            mWelcomeDialog = WelcomeDialog(this, data)
        }
        // Queued at level 4; the advert uses level 2, and onCreate passes 3 to
        // setMedalDialogLevel.
        mWelcomeDialog?.level = 4
        DialogSeqManager.getInstance().addDialog(mWelcomeDialog)
    }

    override fun showAdvert(advert: Advert?) {
        if (advert != null) {
            if (mAdvertDilaog == null) {
                mAdvertDilaog = AdvertDialog(this)
            }

            // The listener is set again on every call; a hit passes the advert to the presenter's
            // goToAdvert with this activity as context.
            mAdvertDilaog?.setAdvertHitListener(
                object : AdvertDialog.AdvertHitCallback {
                    override fun advertHit(advert: Advert?) {
                        presenter?.goToAdvert(this@MainActivity, advert)
                    }
                })
            mAdvertDilaog?.setAdvertPath(advert)
            mAdvertDilaog?.level = 2
            DialogSeqManager.getInstance().addDialog(mAdvertDilaog)
        } else {
            // With no advert, the sequencer is told to skip level 2, the level a shown advert
            // would take.
            DialogSeqManager.getInstance().skipDialog(2)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so it overwrites the fragment state the superclass has just stored
        // under this key.
        outState.putParcelable("android:support:fragments", null)
    }
}
