/*
 * Binds a home-feed item that holds an auto-scrolling banner carousel and a row of shortcut tool
 * buttons, and sends each tap to a screen, a remote permission check, an external app or a
 * download prompt. While mIsFirstIn is true, onBindViewHolder sets up the banner once: its click
 * listener, its delay and a scroll listener that blends the colours of neighbouring banners and
 * posts the result on LiveEventBus. Later binds only refresh the images. initMenus rebuilds the
 * tool row on every bind, with at most four menu items plus a fixed "more" button. Taps that call
 * RecomentModle or SystemModle show the shared loading dialog first and hide it in both the
 * success and failure callbacks. Menu taps are saved to the local database, and banner taps report
 * the banner id.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.CommonLoadingDialog
import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.bean.MenuBean
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.SystemUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.AbilityListActivity
import com.ixvetor.jstudy.activity.BigPhotoActivity
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.college.BSListActivity
import com.ixvetor.jstudy.activity.knowsupermarket.KSuperActivity
import com.ixvetor.jstudy.activity.moretools.MoreToolsActivity
import com.ixvetor.jstudy.activity.recommend.ToolsActivity
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.course.classify.CourseClassifyActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.suggest.commit.SuggestCommitActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.Banner
import com.ixvetor.jstudy.bean.GalleryBean
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.SystemModle
import com.ixvetor.jstudy.policy.PolicyCenterActivity
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.update_app.DownloadApkUtil
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity
import com.zy.ontt.ui.campinfo.OnttCampActivity

import kotlinx.android.synthetic.main.item_rv_home_tools.view.*
import kotlinx.android.synthetic.main.layout_gallery.view.*

import me.drakeet.multitype.ItemViewBinder

/**
 * 推荐轮播图Binder。
 */
class GalleryBinder : ItemViewBinder<GalleryBean, GalleryBinder.ViewHolder>() {

    /**
     * Guards the one-time banner setup. Once it is false, binds only call banner.update, and
     * steIsFirstIn can set it back to true so the next bind attaches the listeners and delay
     * again.
     */
    private var mIsFirstIn = true
    /**
     * Shared by the growth-permission, mentor-identity and banner-report requests, across all
     * binds of this binder.
     */
    private val mRcomentModle = RecomentModle()
    private val mSystemModle = SystemModle()
    /**
     * Created lazily from the first Context passed to showLoading and reused after that. Every
     * network-backed tap shows and hides this one instance.
     */
    private var mLoadingDialog: CommonLoadingDialog? = null//请求加载弹窗
    /**
     * Created once from the first Context that reaches downloadApk. Its confirm listener is
     * replaced on each call, so it always acts on the latest URLs.
     */
    private var mTipsMsgDialog: CommonMsgDialog? = null//询问弹窗

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_gallery, parent, false)
        return ViewHolder(root)
    }

    /**
     * Reads the banners and menus from the item. It configures the carousel only when the list is
     * non-empty, then always rebuilds the tool row.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: GalleryBean) {
        val imgUrlList = item.banners
        val imgSize = imgUrlList?.size ?: 0
        val banner = holder.itemView.banner_home
        val context = holder.itemView.context
        val buttons = item.menus
        val toolsParentView = holder.itemView.findViewById<LinearLayout>(R.id.ll_tools_parent)
        // The click and scroll listeners capture imgUrlList and imgSize from this bind. Later
        // binds update only the images, so the listeners keep using the list from the first setup.
        if (imgUrlList != null && imgUrlList.isNotEmpty() && mIsFirstIn) {
            mIsFirstIn = false
            banner.setOnBannerListener { position ->
                bannerClick(context, imgUrlList[position])
            }
            // showTime is taken as seconds and converted to milliseconds for the first banner
            // only. For example, "3" gives 3000 ms. Any failure to convert, such as a non-numeric
            // or null value, falls back to 2000 ms.
            var time = try {
                imgUrlList[0].showTime.toInt() * 1000
            } catch (e: Exception) {
                2000
            }
            banner.delayTime = time
            banner.update(imgUrlList)
            banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Offsets above 1 are skipped, so the blend ratio passed to blendARGB stays
                    // within 0 to 1.
                    if (positionOffset > 1) return
                    var next = position + 1
                    try {
                        // Wraps the last page back to the first. With 3 banners, scrolling from
                        // position 2 blends toward banner 0.
                        if (next >= imgSize) {
                            next = 0
                        }
                        var currentColorStr = imgUrlList[position].colorValue
                        var nextColorStr = imgUrlList[next].colorValue
                        // An empty colour or one without a leading "#" becomes white. A malformed
                        // value that does start with "#" makes parseColor throw, and the catch
                        // below handles it, so no colour is posted for that frame.
                        val currentColor = if (TextUtils.isEmpty(currentColorStr) || !currentColorStr.startsWith("#")) {
                            Color.WHITE
                        } else {
                            Color.parseColor(currentColorStr)
                        }
                        val nextColor = if (TextUtils.isEmpty(nextColorStr) || !nextColorStr.startsWith("#")) {
                            Color.WHITE
                        } else {
                            Color.parseColor(nextColorStr)
                        }
                        // Mixes the two colours in proportion to the scroll. White to black at
                        // offset 0.5 gives 0xFF7F7F7F, because each channel is 127.5 truncated to
                        // 127.
                        var colorValue = ColorUtils.blendARGB(currentColor, nextColor, positionOffset)
                        // Subscribers to BANNER_COLOR_CALLBACK receive the blended colour on every
                        // scroll frame.
                        LiveEventBus.get().with(BANNER_COLOR_CALLBACK).post(colorValue)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }


                }

                override fun onPageSelected(position: Int) {
                }
            })
        } else {
            // Rebinds after the first setup refresh the images only. An empty or null list leaves
            // the banner as it was.
            if (imgUrlList != null && imgUrlList.isNotEmpty()) {
                banner.update(imgUrlList)
            }
        }
        //初始化角标菜单
        initMenus(toolsParentView, buttons, context)
    }

    /**
     * Setting this to true makes the next bind attach the banner listeners and delay again from
     * the new item's list.
     */
    fun steIsFirstIn(isFirstIn: Boolean) {
        mIsFirstIn = isFirstIn
    }

    /**
     * 初始化小工具按钮菜单
     */
    private fun initMenus(parentView: LinearLayout, mensu: List<MenuBean>?, context: Context) {
        // Bound views are recycled, so the row is cleared first. Without this, buttons would pile
        // up on each bind.
        if (parentView.childCount > 0) {
            parentView.removeAllViews()
        }
        val mInflater = LayoutInflater.from(context)
        //宽度，平分5
        val width = DisplayUtil.getDisplayWidth(context) / 5
        val params = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        var lastUrl: String? = null
        // Only indexes 0 to 3 are inflated. The loop still walks every item to find entries whose
        // menuValue is "GD", and the last such entry's menuUrl becomes the "more" icon.
        mensu?.forEachIndexed { index, menuBeanX ->
            if (index < 4) {
                val itemView = mInflater.inflate(R.layout.item_rv_home_tools, parentView, false)
                parentView.addView(itemView, params)
                val iv_icon = itemView.findViewById<ImageView>(R.id.iv_tools)
                ImageLoaderUtil.loadImage(context, menuBeanX.menuUrl, iv_icon)
                val tv_name = itemView.findViewById<TextView>(R.id.tv_tools)
                tv_name.text = menuBeanX.menuName
                toGoNext(context, itemView, menuBeanX)
            }
            if (menuBeanX.menuValue == "GD") {
                lastUrl = menuBeanX.menuUrl
            }
        }
        // The "more" button is always added, even when menus is null or empty. Without a "GD"
        // entry it shows the bundled rt_more image.
        val itemView = mInflater.inflate(R.layout.item_rv_home_tools, parentView, false)
        parentView.addView(itemView, params)
        if (TextUtils.isEmpty(lastUrl)) {
            itemView.iv_tools.setImageResource(R.mipmap.rt_more)
        } else {
            ImageLoaderUtil.loadImage(context, lastUrl, itemView.iv_tools)
        }
        itemView.tv_tools.text = "更多"
        itemView.setOnClickListener {
            MoreToolsActivity.startThisActivity(context)
        }
    }

    /**
     * 点击处理。
     */
    private fun toGoNext(context: Context, itemView: View, menus: MenuBean) {
        // Each tap is recorded as recently used before it is routed by menuType. An unknown type
        // is only recorded and opens nothing.
        itemView.setOnClickListener {
            addToNeast(menus)
            when (menus.menuType) {
                //根据type区分是跳转web还是专栏列表
                "1" -> {
                    ToolsActivity.startThisActivity(context, menus.menuValue, menus.menuName)
                }
                "2" -> {
                    WebActivity.nav(context, menus.menuValue)
                }
                "3" -> {
                    // Each code is checked on its own, so at most one matches. A code that matches
                    // none opens nothing here.
                    if (menus.menuValue == "XFSC") {
                        checkShopPermission(context)
                    }
                    if (menus.menuValue == "STZ") {
                        mentorRecognise(context)
                    }
                    if (menus.menuValue == "CZTG") {
                        checkGrowthPermission(context)
                    }
                    if (menus.menuValue == "ZSCS") {
                        val intent = Intent(context, KSuperActivity::class.java)
                        context.startActivity(intent)
                    }
                    if (menus.menuValue == "ZCZX") {
                        val intent = Intent(context, PolicyCenterActivity::class.java)
                        context.startActivity(intent)
                    }
                    if (menus.menuValue == "XSXZ") {//学员心愿
                        val intent = Intent(context, SuggestCommitActivity::class.java)
                        context.startActivity(intent)
                    }
                    if (menus.menuValue == "SXY") {
                        val intent = Intent(context, BSListActivity::class.java)
                        context.startActivity(intent)
                    }
                    if (menus.menuValue == "XB") {
                        val intent = Intent(context, LBHomeActivity::class.java)
                        context.startActivity(intent)
                    }
                    if (menus.menuValue == "1933") {
                        val intent = Intent(context, OnttCampActivity::class.java)
                        context.startActivity(intent)
                    }
                    if (menus.menuValue == "NLPG") {
                        val intent = Intent(context, AbilityListActivity::class.java)
                        context.startActivity(intent)
                    }
                    // Runs for every type "3" tap, including those that already opened a screen
                    // above. Nothing happens if no listener was set.
                    mCallback?.appToGo(menus.menuValue)
                }
                "4" -> {
                    // Launches the installed app named by the package. If it is not installed, the
                    // download prompt is shown instead. An empty package name only shows a toast.
                    val packageName = menus.android
                    if (!TextUtils.isEmpty(packageName)) {
                        if (SystemUtil.checkPackInfo(context, packageName)) {//本机有，就直接跳转
                            SystemUtil.launchOtherApp(context, packageName)
                        } else {//去下载
                            downloadApk(context, menus.androidUrl, menus.h5Url)
                        }
                    } else {
                        ToastUtil.showToast("未知应用，打开失败!")
                    }
                }
                "5" -> {
                    // The menu name and value are passed as the "title" and "id" extras.
                    val intent = Intent(context, CourseClassifyActivity::class.java)
                    intent.putExtra("title", menus.menuName)
                    intent.putExtra("id", menus.menuValue)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * 检查商城权限。
     */
    private fun checkShopPermission(context: Context) {
        // Uses two requests in a row. STORE_MENU_STATUS must return exactly "0" before the store
        // URL is fetched. Any other value, including null data, shows the "not open" toast.
        showLoading(context)
        mSystemModle.getSystemParams("STORE_MENU_STATUS", object : SubscribCallback<SystemBean>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                hideLoadingDialog()
                if (data?.paramValue == "0") {
                    queryShopUrl(context)
                } else {
                    ToastUtil.showToast("商城暂未开放")
                }
            }
        })
    }

    /**
     * 查询商城Url地址。
     */
    private fun queryShopUrl(context: Context) {
        showLoading(context)
        mSystemModle.getSystemParams("STORE_MENU_URL", object : SubscribCallback<SystemBean>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                hideLoadingDialog()
                val shopUrl = data?.paramValue
                // If the returned value is null, nothing opens, and the loading dialog has already
                // been hidden.
                shopUrl?.run {
                    val intent = Intent(context, ShopWebActivity::class.java)
                    intent.putExtra("url", shopUrl)
                    context.startActivity(intent)
                }
            }
        })
    }

    /**
     * 下载Apk。
     */
    private fun downloadApk(context: Context, apkDownloadPath: String?, h5Url: String?) {
        // Needs at least one http or https address. On confirm, the APK URL is preferred.
        // Otherwise the h5 page is opened through an ACTION_VIEW intent.
        if (!URLUtil.isNetworkUrl(apkDownloadPath) && !URLUtil.isNetworkUrl(h5Url)) {
            ToastUtil.showToast("下载地址出错!")
            return
        }
        if (mTipsMsgDialog == null) {
            mTipsMsgDialog = CommonMsgDialog(context)
        }
        mTipsMsgDialog?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
            override fun onPositiveClick() {
                if (URLUtil.isNetworkUrl(apkDownloadPath)) {
                    DownloadApkUtil(context).downloadAPK(apkDownloadPath)
                    ToastUtil.showToast("下载中..")
                } else {
                    h5Url ?: return
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(h5Url)
                    context.startActivity(intent)
                }
            }
        })
        mTipsMsgDialog?.setMsgTitle("未安装")
        mTipsMsgDialog?.setConfirmText("去下载")
        mTipsMsgDialog?.setMsgContent("是否立即下载?")
        mTipsMsgDialog?.showDialog()
        // The bold title is set after showDialog, on each call.
        mTipsMsgDialog?.findViewById<TextView>(R.id.title)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * 广告图片点击。
     */
    private fun bannerClick(context: Context, data: Banner?) {
        // Routes by banner type. Every non-null banner, including one with an unknown type, is
        // then reported through bannerTr.
        data ?: return
        when (data.type) {
            "1" -> {
                val userId = AppSetting.inst.userId
                // The "{userId}" placeholder is replaced with the current user id, or removed when
                // that id is null.
                WebActivity.nav(context, data.link?.replace("{userId}", userId
                        ?: ""), data.title)
            }
            "2" -> {
                LessonDetailActivity.startThisActivity(context, data.lessonId)
            }
            "3" -> {//跳转课程详情页
                CheckCourseUtil().startCheckCourse(context, data.courseId)
            }
            "4" -> {
                // courseTypeId must be non-null here, because the !! throws otherwise.
                CourseListActivity.navToType(context, data.courseTypeId!!, data.typeName)
            }
            "5" -> {
                TeacherDetailActivity.start(context, data.lecturerId)
            }
            "6" -> {
                mentorRecognise(context)
            }
            "7" -> {
                checkGrowthPermission(context)
            }
            "8" -> {
                BigPhotoActivity.startThisActivity(context, data.image)
            }
            "9" -> {
                CheckCourseUtil().startCheckCourse(context, data.courseId)
            }
            //跳转进学吧音频视频课程
            "10" -> {
                // Lesson types "1" and "2" open LessonDetailActivity. Types "3", "4" and "6" open
                // LBLessonDetailActivity with the lesson id. Type "5" opens lessonPath in
                // LBWebActivity. Any other type opens nothing.
                if (data.lessonType == "1") {
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
                if (data.lessonType == "2") {
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                }
                if (data.lessonType == "3" || data.lessonType == "4" || data.lessonType == "6") {
                    val intent = Intent(context, LBLessonDetailActivity::class.java)
                    intent.putExtra("id", data.lessonId)
                    context.startActivity(intent)
                }
                if (data.lessonType == "5") {
                    val intent = Intent(context, LBWebActivity::class.java)
                    intent.putExtra("url", data.lessonPath)
                    intent.putExtra("title", data.title)
                    context.startActivity(intent)
                }
            }
            //practicing learning bar进学吧
            "11" -> {
                context.startActivity(Intent(context, LBHomeActivity::class.java))
            }
            "12" -> {
                SpCourseDetailActivity.startThisActivity(context, data.link)
            }
            "13" -> {
                PaperInfoActivity.startThisActivity(data.link, null, context)
            }
        }
        // Runs after the navigation call for the matched type.
        bannerTr(data.id)
    }

    /**
     * 检查是否可跳转成长页面。如果未开通，则跳转开通页；如果未分类，跳转分类页。
     */
    private fun checkGrowthPermission(context: Context) {
        // Error code 1028 opens the splash page, and 1085 opens level choice. Other errors show
        // the message. A success also opens level choice.
        showLoading(context)
        mRcomentModle.getGrowPermission(object : SubscribCallback<PostRight>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                when (errorCode) {
                    1028 -> {
                        GrowSplashActivity.startThisActivity(context)
                    }
                    1085 -> {
                        LevelChooseActivity.startThisActivity(context)
                    }
                    else -> ToastUtil.showToast(errorMsg)
                }
            }

            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                hideLoadingDialog()
                LevelChooseActivity.startThisActivity(context)
            }
        })
    }

    /**
     * 识别导师/学员身份。
     */
    private fun mentorRecognise(context: Context) {
        showLoading(context)
        mRcomentModle.mentorRecognise(object : SubscribCallback<IdentityInfo>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                hideLoadingDialog()
                recogniseResult(data, context)
            }
        })
    }

    /**
     * 跳转导师/学员中心。
     */
    private fun recogniseResult(data: IdentityInfo?, context: Context) {
        // Only mentorType "1" opens the master home. Any other value, including null data, opens
        // the prentice home with whatever mentorRead is available.
        if (data != null && data.mentorType == "1") {
            MasterHomeActivity.nav(context, data.mentorRead)
        } else {
            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
        }
    }

    private fun bannerTr(id: String?) {
        id ?: return
        // Reports the banner tap without showing a loading dialog. Both callbacks are empty, so
        // the user never sees a failure.
        mRcomentModle.addHomeBannerAdsTr(id, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }
        })
    }

    /**
     * 显示加载弹窗。
     */
    private fun showLoading(context: Context) {
        // The isShowing check stops two requests in a row from calling show twice on the shared
        // dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = CommonLoadingDialog(context)
        }
        if (mLoadingDialog?.isShowing != true) {
            mLoadingDialog?.show()
        }
    }

    //隐藏弹窗动画
    fun hideLoadingDialog() {
        // Safe to call when the dialog was never created, because the null-safe check then simply
        // skips the dismiss.
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
    }

    //添加到最近使用
    private fun addToNeast(menus: MenuBean) {
        //将该条目加入最近使用
        menus.useTime = System.currentTimeMillis()
        // The use time and the user name are stamped onto the menu bean itself before
        // insertOrReplace. Database errors are printed and ignored, so the tap still goes on to
        // navigate.
        menus.id = AppSetting.inst.userName
        try {
            DBManager.getInstacne().daoSession.insertOrReplace(menus)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stays null until setGalleryListener is called. Calls go through ?., so having no listener is
     * allowed.
     */
    private var mCallback: GalleryCallback? = null

    fun setGalleryListener(listener: GalleryCallback) {
        mCallback = listener
    }


    /**
     * Keys for LiveEventBus channels. BANNER_COLOR_CALLBACK carries the blended banner colour
     * posted during scrolling.
     */
    companion object {
        //更改首页toolbar背景颜色
        val BANNER_COLOR_CALLBACK = "banner_color_callback"

        val BANNER_COLOR_SCROLL = "banner_color_scroll"
    }

    /**
     * Installs BannerImageLoader once, when the holder is created, before any bind calls
     * banner.update.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.banner_home.setImageLoader(BannerImageLoader())
        }
    }

    /**
     * Receives the menuValue of each type "3" menu tap, after any local screen for that value has
     * been started.
     */
    interface GalleryCallback {
        fun appToGo(appletValue: String?)
    }
}
