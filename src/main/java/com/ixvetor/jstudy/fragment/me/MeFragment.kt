/*
 * Runs the personal "me" screen: a RecyclerView whose adapter holds a header view, groups of
 * entrance rows and a footer, under a title bar that fades in as the list scrolls. Once the view
 * exists, the list is filled with a local default set of entrance groups, and the presenter is
 * asked for score, user info, sign state, background and server entrances. The presenter answers
 * through the MeContract.View callbacks, which update the header or set tag flags on entrances and
 * redraw. LiveEventBus events re-run queries or patch the header and tags. Entrance clicks
 * dispatch on skipValue, and the shop entry caches its open state and URL lazily.
 */
package com.ixvetor.jstudy.fragment.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.zxing.android.CaptureActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.AbilityListActivity
import com.ixvetor.jstudy.activity.LecLikeListActivity
import com.ixvetor.jstudy.activity.about.AboutActivity
import com.ixvetor.jstudy.activity.achieve.AchievementListActivity
import com.ixvetor.jstudy.activity.collection.CollectionActivity
import com.ixvetor.jstudy.activity.invatedl.InvateDownloadActivity
import com.ixvetor.jstudy.activity.learnreport.LearnReportActivity
import com.ixvetor.jstudy.activity.punch.PunchActivity
import com.ixvetor.jstudy.activity.setting.SettingActivity
import com.ixvetor.jstudy.activity.shopweb.ShopWebActivity
import com.ixvetor.jstudy.activity.study.course.buyed.CourseBuyedActivity
import com.ixvetor.jstudy.activity.study.learnrank.StudyTopActivity
import com.ixvetor.jstudy.activity.suggest.commit.SuggestCommitActivity
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.menu.MeEntrance
import com.ixvetor.jstudy.bean.menu.MeFunData
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.fragment.study.StudyHistoryActivity
import com.ixvetor.jstudy.fragment.study.home.mycourse.MyCourseActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.pay.record.PayRecordActivity
import com.ixvetor.jstudy.policy.PolicyCenterActivity
import com.ixvetor.jstudy.score.obtain.sign.ScoreSignActivity
import com.ixvetor.jstudy.spexercise.SpexerciseActivity
import com.ixvetor.jstudy.util.DisplayUtil
import com.zy.feedback.ui.FeedBackActivity
import com.zy.growtree.ui.myhome.TreeMyHomeActivity
import com.zy.medal.ui.medal.MyMedalActivity
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment:MvpFragment<MePresenter>(),MeContract.View,View.OnClickListener,MeModelAdapter.ItemCallback,MeHeaderView.MeHeaderCallback {

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    // Created on the first scan request and reused after that.
    private var mPermissionUtil : PermissionUtil?=null

    private var mItemAdapter : MeModelAdapter?=null

    // Null means the shop state has not been queried yet; "0" means open, and any other value
    // means closed.
    private var mShopOpen:String?=null

    // Cached by initShopUrl so that scoreShopping can open the shop later without querying again.
    private var mShopUrl:String?=null

    private var mHeaderView:MeHeaderView?=null

    // Pixel thresholds for the title fade, set in onViewCreated from 10dp and 41dp; both stay 0
    // until then.
    private var mDp_10 = 0
    private var mDp_41 = 0

    // Each channel of white is 255, so the title background is white with only its alpha changing.
    private val mR = Color.red(Color.WHITE)

    private val mG = Color.green(Color.WHITE)

    private val mB = Color.blue(Color.WHITE)

    // Becomes true once the header background image has loaded; the scroll listener reads it
    // before hiding the click layers at the top of the list.
    private var mHasBackGround = false

    override fun createPresenter(): MePresenter? {
        return MePresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click setup and initView run before the queries, so mHeaderView and mItemAdapter already
        // exist when any result arrives.
        registClick()
        initView()
        presenter?.queryScoreTotal()
        presenter?.queryUserInfo()
        presenter?.queryHasSign()
        presenter?.queryMyBackground()
        presenter?.queryEntrances()
        // The scroll listener is attached in initView before these are set; while mDp_41 is still
        // 0 it returns early.
        mDp_10 = DisplayUtil.dip2px(context!!,10f)
        mDp_41 = DisplayUtil.dip2px(context!!,41f)
        // Observers are bound to this fragment's view lifecycle and go away with the view.
        LiveEventBus.get().with(ScoreSignActivity.SIGN_SUCCESS,Any::class.java)
            .observe(viewLifecycleOwner,Observer { mHeaderView?.setSignNotMove() })
        // A unit change re-runs all five queries; queryEntrances in turn replaces the list and
        // re-runs the feedback and version checks through initEntrances.
        LiveEventBus.get().with("unit_change_success",Any::class.java).observe(viewLifecycleOwner, Observer {
            presenter?.queryHasSign()
            presenter?.queryUserInfo()
            presenter?.queryScoreTotal()
            presenter?.queryMyBackground()
            presenter?.queryEntrances()
        })
        // Re-reads the cached user from UserContext rather than querying the presenter.
        LiveEventBus.get().with("update_userInfo",Any::class.java).observe(viewLifecycleOwner, Observer {
            bindView()
        })
        LiveEventBus.get().with("user_info_change_headUrl",String::class.java)
            .observe(viewLifecycleOwner, Observer {
                mHeaderView?.setAvatar(it)
            })
        LiveEventBus.get().with("suggest_add_new",String::class.java)
            .observe(viewLifecycleOwner, Observer {
                // In each group only the first XSXZ entrance is tagged, because break leaves only
                // the inner loop; the remaining groups are still scanned. Tags are only ever set
                // here, never cleared.
                mItemAdapter?.datas?.apply {
                    this.forEach {data ->
                        data.entrances?.let { entrances ->
                            for (entrace in entrances) {
                                if (entrace.skipValue == "XSXZ") {
                                    if (!entrace.isShowTag) {
                                        entrace.isShowTag = true
                                    }
                                    break
                                }
                            }
                        }
                    }
                }
                mItemAdapter?.notifyDataSetChanged()
            })
    }

    private fun initView(){
        rv_me.layoutManager = LinearLayoutManager(context)
        // The listener is attached before the adapter is set; it works on whatever view sits at
        // adapter position 0.
        rv_me.addOnScrollListener(RecyclerScroller())
        mItemAdapter = MeModelAdapter(context!!)
        mHeaderView = MeHeaderView(context!!)
        mHeaderView?.setHeaderListener(this)
        mItemAdapter?.addHeaderView(mHeaderView)
        val footerView = MeFooterView(context!!)
        mItemAdapter?.addFooterView(footerView)
        mItemAdapter?.setOnItemClickListener(this)
        rv_me.adapter = mItemAdapter
        bindView()
        // The local groups are shown until initEntrances replaces them with the server list.
        createLocalItem()
    }

    // Builds three groups holding five, two and three entrances, each carrying its skipValue code
    // for onItemClick.
    private fun createLocalItem() {
        val funList = mutableListOf<MeFunData>()
        val learnMe = mutableListOf<MeEntrance>()
        val tradeMe = mutableListOf<MeEntrance>()
        val otherMe = mutableListOf<MeEntrance>()
        val MyStudyList = MeFunData()
        learnMe.add(MeEntrance("学习报告",R.drawable.icon_me_learn_report,"XXBG"))
        learnMe.add(MeEntrance("我的成绩",R.drawable.icon_me_cj,"WDCJ"))
        learnMe.add(MeEntrance("我的收藏",R.drawable.icon_me_collect,"WDSC"))
        learnMe.add(MeEntrance("我的关注",R.drawable.icon_me_focus,"WDGZ"))
        learnMe.add(MeEntrance("学习打卡",R.drawable.icon_me_learn_punch,"XXDK"))
        MyStudyList.entrances = learnMe

        val TradeList = MeFunData()
        tradeMe.add(MeEntrance("已购课程",R.drawable.icon_me_buyed,"YGKC"))
        tradeMe.add(MeEntrance("交易记录",R.mipmap.icon_change_record,"JYJL"))
        TradeList.entrances = tradeMe


        // The group is given otherMe before the items are added; because it holds the same list
        // reference, the three entrances added below still appear in it.
        val OtherList = MeFunData().apply {
            entrances = otherMe
        }
        otherMe.add(MeEntrance("问题反馈",R.mipmap.icon_me_pro_back,"WTFK"))
        otherMe.add(MeEntrance("关于尽学",R.mipmap.icon_me_zy_about1,"GYZY"))
        otherMe.add(MeEntrance("邀请下载",R.drawable.icon_me_invate,"YQXZ"))

        funList.add(MyStudyList)
        funList.add(TradeList)
        funList.add(OtherList)
        mItemAdapter?.refreshData(funList)
    }

    // A null user leaves the header to handle null, and the title text becomes null.
    private fun bindView(){
        val cUser = UserContext.getUser()
        mHeaderView?.setUserInfo(cUser)
        tv_me_title_name?.text = cUser?.userName
    }

    // Result of queryShopPermission. When the value is "0", the URL is fetched and initShopUrl
    // opens the shop; otherwise a toast is shown. The cached value lets scoreShopping skip this
    // query next time.
    override fun initShopPermission(data: SystemBean?) {
        mShopOpen = data?.paramValue
        if (mShopOpen == "0") {
            presenter?.queryShopUrl()
        }else{
            ToastUtil.showToast("商城暂未开放")
        }
    }

    override fun initShopUrl(data: SystemBean?) {
        mShopUrl = data?.paramValue
        val webIntent = Intent(context,ShopWebActivity::class.java)
        webIntent.putExtra("url",mShopUrl)
        startActivity(webIntent)
    }

    // Tags every matching entrance in all groups whenever its count is positive. For example,
    // wtfk=3 and xsxz=0 tag only WTFK. A count of 0 leaves any existing tag in place.
    override fun initFeedBackCount(wtfk: Int, xsxz: Int) {
        mItemAdapter?.datas?.apply {
            this.forEach {data ->
                data.entrances?.forEach{entrace ->
                    if (entrace.skipValue == "WTFK" && wtfk > 0) {
                        entrace.isShowTag = true
                    }
                    if (entrace.skipValue == "XSXZ" && xsxz > 0) {
                        entrace.isShowTag = true
                    }
                }
            }
        }
        mItemAdapter?.notifyDataSetChanged()
    }

    override fun initBackground(data: SystemBean?) {
        mHeaderView?.initBackground(data)
    }

    override fun initSignAnimation(data: ScoreRecord?) {
        mHeaderView?.initSignAnimation(data)
    }

    override fun checkNewVersionSuccess(data: AppNewVersion?) {
        data?.let {
            try {
                // versionCode is parsed as an Int; text that is not a number throws, the exception
                // is swallowed below, and no tag is set. For example, a server code of "12"
                // against an installed 11 tags the first GYZY entrance in each group, while a null
                // code sets nothing.
                val version_new = data.versionCode?.toInt()
                val version_old = PackageUtil.getVersionCode(context)
                if (version_new != null && version_new > version_old) {
                    mItemAdapter?.datas?.apply {
                        this.forEach { bean ->
                            bean.entrances?.let { entrances ->
                                for (model in entrances) {
                                    if (model.skipValue == "GYZY") {
                                        model.isShowTag = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                    mItemAdapter?.notifyDataSetChanged()
                }
            }catch (e:Exception){}
        }
    }

    // The order matters: the feedback and version checks run after refreshData, so their tags land
    // on the server list. Run earlier, those tags would be set on the local list that refreshData
    // then replaces.
    override fun initEntrances(entrance: List<MeFunData>?) {
        mItemAdapter?.refreshData(entrance)
        presenter?.getFeedBackCount()
        presenter?.checkNewVersion(context!!)
    }

    override fun loadImageFinish() {
        // Alpha 0 only stops the layers from being drawn; they still receive clicks.
        settingClickLayer.alpha = 0f
        messageClickLayer.alpha = 0f
        mHasBackGround = true
    }

    private fun registClick(){
        settingClickLayer.setOnClickListener(this)
        messageClickLayer.setOnClickListener(this)
    }

    override fun showMyScoreTotal(score: Int?) {
        mHeaderView?.showMyScoreTotal(score)
    }

    override fun showUserInfo(data: UserHomePageInfo?) {
        mHeaderView?.showUserInfo(data)
    }

    // Dispatches on the entrance code. Codes with no matching branch do nothing. Several codes
    // here, such as ZJZX or KSZX, are not in the local list and can only come from server
    // entrances.
    override fun onItemClick(data: MeEntrance) {
        when(data.skipValue){
            "ZJZX" -> {
                StudyHistoryActivity.nav(context!!)
            }
            "XXBG" -> {
                startActivity(LearnReportActivity::class.java)
            }
            "WDSC" -> {
                CollectionActivity.nav(context!!)
            }
            "KSZX" -> {
                startActivity(SpexerciseActivity::class.java)
            }
            "XXFX" -> {
                LSListActivity.startThisActivity(context!!,null, null)
            }
            "SCJH" -> {
                startActivity(AbilityListActivity::class.java)
            }
            "SZPM" -> {
                startActivity(StudyTopActivity::class.java)
            }
            "WDGZ" -> {
                LecLikeListActivity.nav(context!!)
            }
            "JYJL" -> {
                startActivity(PayRecordActivity::class.java)
            }
            "ZCZX" -> {
                startActivity(PolicyCenterActivity::class.java)
            }
            "YGKC" -> {
                startActivity(CourseBuyedActivity::class.java)
            }
            "WDKC" -> {
                startActivity(MyCourseActivity::class.java)
            }
            "YQXZ" -> {
                startActivity(InvateDownloadActivity::class.java)
            }
            "WTFK" -> {
                startActivity(FeedBackActivity::class.java)
            }
            "GYZY" -> {
                startActivity(AboutActivity::class.java)
            }
            "CZS" -> {
                startActivity(TreeMyHomeActivity::class.java)
            }
            "CZTG" -> {
                // CZTG and STZ open no screen directly; the presenter decides what follows.
                presenter?.checkGrowthPermission(context!!)
            }
            "WDCJ" -> {
                AchievementListActivity.startThisActivity(context!!)
            }
            "STZ" -> {
                presenter?.mentorRecognise(context!!)
            }
            "WDXZ" -> {
                startActivity(MyMedalActivity::class.java)
            }
            "ZQXB" -> {
                startActivity(LBHomeActivity::class.java)
            }
            "XXDK" -> {
                startActivity(PunchActivity::class.java)
            }
            "XSXZ" -> {
                startActivity(SuggestCommitActivity::class.java)
            }
        }
    }

    // The message layer starts the camera scan, not a message screen.
    override fun onClick(v: View?) {
        if (v?.id == R.id.settingClickLayer) {
            goSetting()
        }else if (v?.id == R.id.messageClickLayer) {
            goScan()
        }
    }

    override fun goSetting() {
        startActivity(SettingActivity::class.java)
    }

    override fun goScan() {
        requestCamerPermission()
    }

    // Handles three states. With no state cached, it queries permission and initShopPermission
    // continues. When open with a cached URL, it opens the shop directly. When open without a URL,
    // it fetches the URL and initShopUrl opens it. Any other state shows a toast.
    override fun scoreShopping() {
        if (mShopOpen == null) {
            presenter?.queryShopPermission()
        }else{
            if (mShopOpen == "0") {
                if (mShopUrl == null) {
                    presenter?.queryShopUrl()
                }else{
                    val webIntent = Intent(context,ShopWebActivity::class.java)
                    webIntent.putExtra("url",mShopUrl)
                    startActivity(webIntent)
                }
            }else{
                ToastUtil.showToast("商城暂未开放")
            }
        }
    }

    // Asks for camera and storage access together. When mPermissionUtil reports both as granted,
    // the capture screen opens at once; otherwise the system request uses code 1001, which
    // onRequestPermissionsResult handles.
    private fun requestCamerPermission(){

        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }

        val permission = arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)

        if (mPermissionUtil!!.checkPermission(context, permission)) {
            //具有权限
            startActivity(CaptureActivity::class.java)
        }else {
            //不具有权限
            requestPermissions(permission, 1001)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // The capture screen opens only when every permission in the result was granted.
            val granted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (granted) {
                startActivity(CaptureActivity::class.java)
            } else {
                ToastUtil.showToast("请在设置中打开相机权限和访问文件权限!")
            }
        }
    }

    // Fades the title bar in as the view at position 0 scrolls up. alpha = 255*|top|/mDp_41 in
    // integer math, capped at 255. For example, at a density of 3, mDp_41=123 and mDp_10=30;
    // top=-60 gives 15300/123=124, so the views get 124/255≈0.49 opacity.
    inner class RecyclerScroller : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearlayoutManager:LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Returns null once position 0 is scrolled out of layout; nothing then runs, and the
            // bar keeps its last alpha.
            val firstItem = linearlayoutManager.findViewByPosition(0)
            firstItem?.run {
                // run is inline, so this return leaves onScrolled itself.
                if(mDp_41 == 0){
                    return
                }
                val dis = Math.abs(top)
                var alpha = 255*dis/mDp_41
                if (alpha > 255) {
                    alpha = 255
                }
                // Below mDp_10 of offset, the title becomes fully transparent instead of showing a
                // faint tint.
                if(dis >= mDp_10){
                    if(alpha > 255){
                        alpha = 255
                    }
                    cl_title_bg.setBackgroundColor(
                        Color.argb(alpha, mR, mG, mB)
                    )

                    tv_me_title_name.setAlpha(alpha / 255f)
                    settingClickLayer.setAlpha(alpha / 255f)
                    messageClickLayer.setAlpha(alpha / 255f)
                }else{
                    cl_title_bg.setBackgroundColor(Color.TRANSPARENT)
                    tv_me_title_name.setAlpha(0f)
                    //这里只有当有背景图得时候才能去掉动画
                    if (mHasBackGround) {
                        settingClickLayer.setAlpha(0f)
                        messageClickLayer.setAlpha(0f)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwards teardown to the header created in initView.
        mHeaderView?.onDestory()
    }
}
