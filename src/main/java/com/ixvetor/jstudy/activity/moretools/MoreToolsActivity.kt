/*
 * Shows a grouped list of menus loaded through the presenter, above a row of the current user's
 * recently used menus read from the local greenDAO database. A tap in either list goes through
 * menuGroupCallback. It picks a target by menu type: an in-app screen, a web page, an external app
 * or a presenter request. It then saves the entry as recently used and rebuilds the row. Presenter
 * results come back through initData, goShopping and recogniseResult. A missing external app
 * brings up a dialog that offers an APK download or an H5 page instead.
 */
package com.ixvetor.jstudy.activity.moretools

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.bean.MenuBean
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.greendao.MenuBeanDao
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.SystemUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.AbilityListActivity
import com.ixvetor.jstudy.activity.CourseWorkActivity
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.college.BSListActivity
import com.ixvetor.jstudy.activity.knowsupermarket.KSuperActivity
import com.ixvetor.jstudy.activity.lecture.LecturerListActivity
import com.ixvetor.jstudy.activity.recommend.ToolsActivity
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.course.classify.CourseClassifyActivity
import com.ixvetor.jstudy.activity.study.course.limit.LimitCourseActivity
import com.ixvetor.jstudy.activity.study.recommend.NewsListActivity
import com.ixvetor.jstudy.activity.suggest.commit.SuggestCommitActivity
import com.ixvetor.jstudy.activity.weeklyRecom.WeeklyRecomActivity
import com.ixvetor.jstudy.adapter.menu.MenuGroupAdapter
import com.ixvetor.jstudy.bean.menu.MenuGroup
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.policy.PolicyCenterActivity
import com.ixvetor.jstudy.spexercise.list.SpexerciseListActivity
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.update_app.DownloadApkUtil
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity
import com.zy.ontt.ui.campinfo.OnttCampActivity

import kotlinx.android.synthetic.main.activity_tools_more.*

class MoreToolsActivity : MvpActvity<MoreToolsPresenter>(), MoreToolsContract.View, MenuGroupAdapter.MenuGroupCallback {
    // Built in onCreate and filled only through initData.
    private var mAdapter: MenuGroupAdapter? = null

    // Created on the first missing-app tap and reused afterwards; its listener is replaced on
    // every use so it acts on the latest addresses.
    private var mTipsMsgDialog: CommonMsgDialog? = null

    override fun createPresenter(): MoreToolsPresenter? {
        return MoreToolsPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tools_more)

        mAdapter = MenuGroupAdapter(this)
        // Taps in the grouped list reach the same menuGroupCallback as taps in the recent row, so
        // both record usage the same way.
        mAdapter?.setMenuGroupListener(this)
        rv_search_all.layoutManager = LinearLayoutManager(this)
        rv_search_all.isFocusableInTouchMode = false
        rv_search_all.adapter = mAdapter
        rv_search_all.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.common_divider_rv10))

        // The grouped list is filled through initData, while the recent row is built straight from
        // local storage.
        presenter?.getAllMenus()
        initNeastMenu()
    }

    // Each stored menu becomes one inflated tool item, a quarter of the display wide: a 1080 px
    // display gives 270 px per item.
    private fun initNeastMenu() {
        val menuList = queryLocalMenus()
        // Four recently used menus fit across the screen
        val mWidth = DisplayUtil.getDisplayWidth(this) / 4
        val layoutParams = ViewGroup.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        // The container is only ever made visible here, never hidden, so an empty result leaves
        // its visibility as the layout or an earlier call set it.
        if (menuList.isNotEmpty()) {
            ll_neast_content.visibility = View.VISIBLE
        }
        // Clearing first lets this run again after every tap without duplicating items.
        ll_search_neast.removeAllViews()
        menuList.forEach { menus ->
            val menuItemView = LayoutInflater.from(this).inflate(R.layout.item_rv_home_tools, null)
            ll_search_neast.addView(menuItemView, layoutParams)
            ImageLoaderUtil.loadImage(this, menus.menuUrl, menuItemView.findViewById<ImageView>(R.id.iv_tools))
            val tvTitle = menuItemView.findViewById<TextView>(R.id.tv_tools)
            tvTitle.text = menus.menuName
            // A recent item goes through the same dispatch, which stamps a new use time and so
            // moves it to the front on rebuild.
            menuItemView.setOnClickListener { menuGroupCallback(menus) }
        }
    }

    override fun initData(data: List<MenuGroup>?) {
        mAdapter?.refreshData(data)
    }

    // Returns the current user's menus, newest use first; any database error is logged and yields
    // an empty list, so the row stays empty instead of crashing.
    private fun queryLocalMenus(): MutableList<MenuBean> {
        val userName = AppSetting.getInst().userName
        return try {
            // The Id column holds the user name, written by addToNeast, which is what scopes this
            // query to one user.
            DBManager.getInstacne().daoSession.queryBuilder(MenuBean::class.java)
                    .where(MenuBeanDao.Properties.Id.eq(userName))
                    .orderDesc(MenuBeanDao.Properties.UseTime)
                    .list()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    // Stores the menu as recently used by the current user
    private fun addToNeast(menus: MenuBean) {
        // This timestamp is the sort key for queryLocalMenus.
        menus.useTime = System.currentTimeMillis()
        menus.id = AppSetting.getInst().userName
        try {
            // A failed write is only logged; the tap itself has already been handled.
            DBManager.getInstacne().daoSession.insertOrReplace(menus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Types: "1" opens the tools screen, "2" a web page at menuValue, "3" a named built-in
    // feature, "4" an external app by package name, "5" a course category. Any other type opens
    // nothing but is still saved as recent.
    override fun menuGroupCallback(menus: MenuBean) {
        when (menus.menuType) {
            "1" -> ToolsActivity.startThisActivity(this, menus.menuValue, menus.menuName)
            "2" -> WebActivity.nav(this, menus.menuValue)
            "3" -> {
                // Every check runs, and applicationTo then gets the same value. The two code sets
                // do not overlap, so at most one screen opens: "ZSK" matches none of these and
                // opens CourseWorkActivity through applicationTo.
                if (menus.menuValue == "XFSC") {
                    // The address comes back through goShopping.
                    presenter?.getShopUrl()
                }
                if (menus.menuValue == "STZ") {
                    // The identity comes back through recogniseResult.
                    presenter?.mentorRecognise()
                }
                if (menus.menuValue == "CZTG") {
                    presenter?.checkGrowthPermission(this)
                }
                if (menus.menuValue == "ZSCS") {
                    startActivity(KSuperActivity::class.java)
                }
                if (menus.menuValue == "ZCZX") {
                    startActivity(PolicyCenterActivity::class.java)
                }
                if (menus.menuValue == "XSXZ") {
                    startActivity(SuggestCommitActivity::class.java)
                }
                if (menus.menuValue == "SXY") {
                    startActivity(BSListActivity::class.java)
                }
                if (menus.menuValue == "XB") {
                    startActivity(LBHomeActivity::class.java)
                }
                if (menus.menuValue == "1933") {
                    startActivity(OnttCampActivity::class.java)
                }
                if (menus.menuValue == "NLPG") {
                    startActivity(AbilityListActivity::class.java)
                }
                applicationTo(menus.menuValue)
            }
            "4" -> {
                val androidPkg = menus.android
                // A blank package name shows an error toast. An installed package is launched;
                // otherwise the download dialog is offered.
                if (!TextUtils.isEmpty(androidPkg)) {
                    if (SystemUtil.checkPackInfo(this, androidPkg)) {
                        SystemUtil.launchOtherApp(this, androidPkg)
                    } else {
                        downloadApk(menus.androidUrl, menus.h5Url)
                    }
                } else {
                    ToastUtil.showToast("未知应用，打开失败!")
                }
            }
            "5" -> {
                val bundle = Bundle()
                bundle.putString("title", menus.menuName)
                bundle.putString("id", menus.menuValue)
                startActivity(CourseClassifyActivity::class.java, bundle)
            }
        }
        // Runs for every type, even after the error toast, so any tapped entry moves to the front
        // of the recent row.
        addToNeast(menus)
        initNeastMenu()
    }

    // A second lookup for type "3" values; a value not listed here does nothing.
    private fun applicationTo(appletValue: String?) {
        when (appletValue) {
            "MFHK" -> {
                CourseListActivity.navToFreeCourse(this, "免费好课")
            }
            "XSKC" -> {
                CourseListActivity.navToNew(this, "新上课程")
            }
            "XZKT" -> {
                startActivity(SpexerciseListActivity::class.java)
            }
            "XXFX" -> {
                LSListActivity.startThisActivity(this, null, null)
            }
            "XSTH" -> {
                startActivity(LimitCourseActivity::class.java)
            }
            "TOP20" -> {
                CourseListActivity.navToHot(this, "TOP20")
            }
            "ZSK" -> {
                startActivity(CourseWorkActivity::class.java)
            }
            "YHTT" -> {
                NewsListActivity.nav(this)
            }
            "XMTJ" -> {
                startActivity(WeeklyRecomActivity::class.java)
            }
            "MSTJ" -> {
                startActivity(LecturerListActivity::class.java)
            }
        }
    }

    // The dialog appears if at least one address is an http or https URL. On confirm, the APK URL
    // is preferred, with h5Url as the fallback. Example: an empty APK URL plus an https h5Url
    // shows the dialog, and confirming opens the page in a browser.
    private fun downloadApk(apkDownloadPath: String?, h5Url: String?) {
        if (!URLUtil.isNetworkUrl(apkDownloadPath) && !URLUtil.isNetworkUrl(h5Url)) {
            ToastUtil.showToast("下载地址出错!")
            return
        }

        if (mTipsMsgDialog == null) {
            mTipsMsgDialog = CommonMsgDialog(this)
        }
        mTipsMsgDialog?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
            override fun onPositiveClick() {
                if (URLUtil.isNetworkUrl(apkDownloadPath)) {
                    val downloadApkUtil = DownloadApkUtil(this@MoreToolsActivity)
                    downloadApkUtil.downloadAPK(apkDownloadPath)
                    ToastUtil.showToast("下载中..")
                } else {
                    // Given the check above, h5Url is a network URL in this branch; the elvis
                    // return only satisfies the nullable type.
                    h5Url ?: return
                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(h5Url))
                    startActivity(intent)
                }
            }
        })
        mTipsMsgDialog?.setMsgTitle("未安装")
        mTipsMsgDialog?.setConfirmText("去下载")
        mTipsMsgDialog?.setMsgContent("是否立即下载?")
        mTipsMsgDialog?.showDialog()
        mTipsMsgDialog?.getMsgTitle()?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    companion object {
        /**
         * Starts the screen with no extras, since all its data comes from the presenter and the
         * database.
         */
        fun startThisActivity(context: Context) {
            context.startActivity(Intent(context, MoreToolsActivity::class.java))
        }
    }
    override fun goShopping(url: String) {
        // The address is passed under the "url" extra.
        val intent = Intent(this, ShopWebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun recogniseResult(data: IdentityInfo?) {
        // Only mentorType "1" opens the master home; any other value, or null data, opens the
        // prentice home, possibly with a null mentorRead.
        if (data?.mentorType == "1") {
            MasterHomeActivity.nav(this, data.mentorRead)
        } else {
            PrenticeHomeActivity.startThisActivity(this, data?.mentorRead)
        }
    }
}
