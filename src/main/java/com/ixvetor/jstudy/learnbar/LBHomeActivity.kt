/*
 * Shows a two-column staggered feed of study-bar courses under a header view, with the region
 * taken from device location, a map picker or a recommendation. Startup runs in a fixed order:
 * onCreate asks the presenter for zones, initLearbarZones stores them and checks location
 * permission, and then either a location fix in onLocationChanged or a permission denial triggers
 * the header and course requests. Presenter results come back through initHeaderData, initStudyBar
 * and the error callbacks, which switch pl_lb_home between loading, content, empty and error
 * states. The shared fields mCityName, mProvince, mSecondTypeId and mRefreshManager decide what
 * every refresh, load-more and retry asks for.
 */
package com.ixvetor.jstudy.learnbar

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBHomeAdapter
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBHomeHeaderBean
import com.ixvetor.jstudy.bean.learnbar.LBZones
import com.ixvetor.jstudy.dialog.learnbar.LBAreaChooseDialog
import com.ixvetor.jstudy.learnbar.map.LBMapActivity
import com.ixvetor.jstudy.learnbar.search.LBSearchActivity
import com.ixvetor.jstudy.util.LocationUtil
import com.ixvetor.jstudy.view.LBHomeHeaderView

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_lb_home.*

class LBHomeActivity : MvpActvity<LBHomePresenter>(), LBHomeContract.View, AMapLocationListener,
        LBHomeHeaderView.LBHeaderCallback {
    private var mAdapter: LBHomeAdapter? = null
    private var mHeaderView: LBHomeHeaderView? = null
    private var mLocationUtil: LocationUtil? = null
    private var mAraeaChooseDialog: LBAreaChooseDialog? = null
    private var mHeaderData: LBHomeHeaderBean? = null
    private var mPermissionUtil: PermissionUtil? = null

    // Registered at most once, only when the user is sent to the location source settings;
    // onDestroy unregisters it when it is set.
    private var mReceiver: LocationReceiver? = null

    // Set from firstTypeId when the city has no courses; while non-null, pull-to-refresh asks for
    // header data by this id instead of by city, and a map pick clears it.
    private var mSecondTypeId: String? = null
    // Region sent with requests: the stripped province name from a location fix, a map pick, one
    // of the two dialog choices, or null after a recommendation is accepted.
    private var mCityName: String? = null
    private var mProvince: String? = null
    // Used to look up the parent area (oneAreaName) of mCityName for the area label and the dialog
    // button text.
    private var mZones: List<LBZones>? = null

    // Paging state shared by refresh, load-more and retry; every request passes getStartNum(), and
    // initStudyBar uses isRefresh() to replace or append.
    private val mRefreshManager = RefreshManager()

    // Both location permissions are checked and requested together.
    private val mPerString = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()

            // The header is requested by type id when a recommendation set one, else by city; the
            // course list always gets both values.
            presenter?.let {
                if (mSecondTypeId != null) {
                    it.getLearnBarHeadData(null, mSecondTypeId)
                } else {
                    it.getLearnBarHeadData(mCityName, null)
                }
                it.getStudyBar(false, mCityName, mSecondTypeId, mRefreshManager.getStartNum())
            }
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()

            presenter?.let {
                it.getStudyBar(false, mCityName, mSecondTypeId, mRefreshManager.getStartNum())
            }
        }

    }

    override fun createPresenter(): LBHomePresenter? = LBHomePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_home)

        pull_lb_home.setPtrHandler(handler)
        pull_lb_home.disableWhenHorizontalMove(true)

        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // close gaps.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        rv_lb_home.layoutManager = layoutManager
        // No item animator, so replacing or appending list data is not animated.
        rv_lb_home.itemAnimator = null
        mHeaderView = LBHomeHeaderView(this)
        mHeaderView?.setHeaderListener(this)
        mAdapter = LBHomeAdapter(this)
        // The header occupies one adapter slot, so an itemCount of 1 or less means no courses are
        // shown; later checks rely on this.
        mAdapter?.addHeaderView(mHeaderView)
        rv_lb_home.adapter = mAdapter

        // With the GPS provider off at start, the header shows its location button, whose callback
        // is openGPS.
        if (!isOpenGPS()) {
            mHeaderView?.showLocationBtn(true)
        }

        rgv_lb_home.setOnClickListener {
            startActivity(LBSearchActivity::class.java)
        }

        iv_lb_home_back.setOnClickListener {
            finish()
        }

        tv_lb_eare.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("province", mProvince)
            bundle.putString("city", mCityName)
            // putParcelableArrayList needs an ArrayList, so the zones are copied; the result
            // returns through onActivityResult with code 1002.
            if (!mZones.isNullOrEmpty()) {
                val zones = arrayListOf<LBZones>()
                zones.addAll(mZones!!)
                bundle.putParcelableArrayList("zones", zones)
            }

            startActivityForResult(Intent(this, LBMapActivity::class.java).putExtras(bundle), 1002)
        }

        // Zones come first; permission checks and data loading wait for initLearbarZones.
        presenter?.getLearnBarZones()
    }

    private fun checkPermission() {
        // Created lazily; getCurrentData shares this instance.
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }
        mPermissionUtil?.let { util ->
            if (util.checkPermission(this, mPerString)) {
                getCurrentCity()
            } else {
                util.requestPermission(this, object : Consumer<Boolean> {
                    override fun accept(t: Boolean?) {
                        if (t != null && t) {
                            getCurrentCity()
                        } else {
                            // On denial, data still loads for whatever mCityName holds, which is
                            // null on first start.
                            mHeaderView?.showLocationBtn(true)
                            presenter?.let {
                                it.getLearnBarHeadData(mCityName, null)
                                it.getStudyBar(true, mCityName, null, mRefreshManager.getStartNum())
                            }
                        }
                    }

                }, mPerString)
            }
        }
    }

    private fun getCurrentCity() {
        if (mLocationUtil == null) {
            mLocationUtil = LocationUtil(this, this)
        }
        // Example: with only the header present (itemCount 1), the full loading page is shown;
        // with courses present, the list stays visible while locating.
        if (mAdapter == null || mAdapter?.itemCount ?: 0 <= 1) {
            pl_lb_home?.showLoading()
        }
        mLocationUtil?.startLocation()
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // errorCode 0 marks a usable fix; the region name is the province with three suffix
        // characters removed. On failure a toast is shown, but the code below still runs with the
        // previous mCityName.
        if (amapLocation != null && amapLocation.errorCode == 0) {
            mCityName = amapLocation.province?.replace("市", "")
                    ?.replace("省", "")?.replace("区", "")
            setAreareName()
        } else {
            ToastUtil.showToast("定位失败，请重新获取定位!")
        }

        // One province value opens a dialog to choose between two region variants instead of
        // loading at once.
        if (mCityName == "河北") {
            if (mAraeaChooseDialog == null) {
                mAraeaChooseDialog = LBAreaChooseDialog(this)
            }
            // Takes the last zone whose twoArea holds the name; when found, it prefixes both
            // button labels, e.g. area "X" gives "X·河北(上)" and "X·河北".
            val area = mZones?.lastOrNull { zone ->
                zone.twoArea?.any { it.twoAreaName == mCityName } == true
            }?.oneAreaName

            // The listener is replaced on each fix; each button sets mCityName to its variant and
            // requests the header and list for it.
            mAraeaChooseDialog?.setArearListener(object : LBAreaChooseDialog.AraeaChooseCallback {
                override fun onLeftBtnChoose() {
                    mCityName = "河北上"
                    presenter?.let {
                        it.getLearnBarHeadData(mCityName, null)
                        it.getStudyBar(false, mCityName, null, mRefreshManager.getStartNum())
                    }
                }

                override fun onRightBtnChoose() {
                    mCityName = "河北"
                    presenter?.let {
                        it.getLearnBarHeadData(mCityName, null)
                        it.getStudyBar(false, mCityName, null, mRefreshManager.getStartNum())
                    }
                }
            })

            // Shown only if not already visible, so repeated fixes do not stack dialogs; the
            // labels are updated either way.
            if (mAraeaChooseDialog?.isShowing == false) {
                mAraeaChooseDialog?.show()
            }
            mAraeaChooseDialog?.setBtnText((area?.let { "$it·" } ?: "") + "河北(上)",
                    (area?.let { "$it·" } ?: "") + "河北")
        } else {
            presenter?.let {
                it.getLearnBarHeadData(mCityName, null)
                it.getStudyBar(false, mCityName, null, mRefreshManager.getStartNum())
            }
        }
    }

    override fun initHeaderData(data: LBHomeHeaderBean?) {
        mHeaderData = data
        mHeaderView?.initHeaderData(data)
        // The empty page appears only when the header has no banners or types and the list holds
        // just the header row; otherwise the content is shown.
        if (bannerNotData()) {
            if (mAdapter != null && mAdapter?.itemCount ?: 0 <= 1) {
                pl_lb_home.showEmptyStatus(R.mipmap.icon_empty_bee, "暂无数据")
                pl_lb_home.emptyStateBtn?.visibility = View.GONE
                return
            }
        }

        pl_lb_home?.showContent()
    }

    // True when there is no header data, or when both the banner and type lists are null or empty.
    private fun bannerNotData(): Boolean {
        mHeaderData?.let {
            if (it.getBannerList()?.isNotEmpty() == true) {
                return false
            }
            if (it.getTypeList()?.isNotEmpty() == true) {
                return false
            }
        }
        return true
    }

    override fun initStudyBar(data: LBDatas?, errorCode: Int) {
        // pageLoaded is called before isRefresh() decides whether the page replaces or extends the
        // list; null results pass null to the adapter.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data?.getResults()?.getList())
        } else {
            mAdapter?.loadMoreData(data?.getResults()?.getList())
        }

        // A successful response with no results: a count above 0 offers the most-course province
        // as a recommendation, otherwise the header contents decide between empty and content.
        if (errorCode == 0 && data?.getResults() == null) {
            if (data?.getCount() != null && (data.getCount() ?: 0) > 0) {
                val recomCity = data.mostCourseProvince ?: ""
                pl_lb_home.showEmpty(null, "该地区尚无课程，已为您推荐“$recomCity”的课程")
                pl_lb_home.emptyStateBtn?.visibility = View.VISIBLE
                pl_lb_home.emptyStateBtn?.text = recomCity
                pl_lb_home.emptyStateBtn?.typeface = Typeface.DEFAULT_BOLD
                // Stored before any click, so later pull-to-refresh calls already use this type
                // id.
                mSecondTypeId = data.firstTypeId
                // Accepting the recommendation clears the city, shows the recommended region and
                // restarts from the first page by type id alone.
                pl_lb_home.emptyStateBtn?.setOnClickListener {
                    mProvince = recomCity
                    mCityName = null
                    tv_lb_eare.text = recomCity
                    mRefreshManager.refresh()
                    presenter?.let {
                        it.getLearnBarHeadData(null, mSecondTypeId)
                        it.getStudyBar(true, null, mSecondTypeId, mRefreshManager.getStartNum())
                    }
                }
            } else if (bannerNotData()) {
                pl_lb_home.showEmptyStatus(R.mipmap.icon_empty_bee, "暂无数据")
                pl_lb_home.emptyStateBtn?.visibility = View.GONE
            } else {
                pl_lb_home?.showContent()
            }

        } else {
            pl_lb_home?.showContent()
        }

        // The area label is refreshed after every list result, since mCityName may have changed.
        setAreareName()
    }

    // Uses the first zone whose twoArea contains mCityName and writes "oneAreaName·city"; with no
    // match, mProvince and the label stay unchanged.
    private fun setAreareName() {
        mZones?.let {
            it.find { zone ->
                zone.twoArea?.any { area ->
                    area.twoAreaName == mCityName
                } == true
            }?.let {
                mProvince = it.oneAreaName
                tv_lb_eare.text = it.oneAreaName + "·" + mCityName
            }
        }
    }

    // Receiving the zones starts the permission-then-location flow.
    override fun initLearbarZones(data: List<LBZones>?) {
        mZones = data
        checkPermission()
    }

    override fun showLoadingPage() {
        pl_lb_home?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With courses already shown, a failure is only toasted; with just the header, the full
        // error page appears and its retry restarts from the first page.
        if (mAdapter != null && mAdapter?.itemCount ?: 0 > 1) {
            ToastUtil.showToast(errorMsg)
            return
        }

        val drawable = resources.getDrawable(R.mipmap.img_bad_net)
        pl_lb_home?.showError(drawable, errorMsg ?: "加载失败", "点击重试!", View.OnClickListener {
            mRefreshManager.refresh()
            presenter?.let {
                it.getStudyBar(true, mCityName, mSecondTypeId, mRefreshManager.getStartNum())
            }
        })
    }

    // Zone loading gates the whole flow, so its retry asks for the zones again.
    override fun getZonesError(errorMsg: String?) {
        val drawable = resources.getDrawable(R.mipmap.img_bad_net)
        pl_lb_home?.showError(drawable, errorMsg ?: "加载失败", "点击重试!", View.OnClickListener {
            presenter?.getLearnBarZones()
        })
    }

    override fun refreshComplete() {
        pull_lb_home?.refreshComplete()
    }

    override fun openGPS() {
        // With GPS on, opens this app's settings page (code 1001, rechecked on return); with it
        // off, listens for provider changes and opens location settings.
        if (isOpenGPS()) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 1001)
        } else {
            registLocationReceiver()
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override fun recodeClickTr(courseId: String?) {
        presenter?.recodeClickTr(courseId)
    }

    // A filter is built on every call, but the receiver is registered only once.
    private fun registLocationReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.location.PROVIDERS_CHANGED")

        if (mReceiver == null) {
            mReceiver = LocationReceiver()
            registerReceiver(mReceiver, filter)
        }
    }

    private fun getCurrentData() {
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }
        // Does nothing unless permission is now granted; then it resets paging, hides the location
        // button and locates again.
        mPermissionUtil?.let { util ->
            if (util.checkPermission(this, mPerString)) {
                mRefreshManager.refresh()
                mHeaderView?.showLocationBtn(false)
                getCurrentCity()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Return from the app settings page opened by openGPS.
        if (requestCode == 1001) {
            getCurrentData()
        }

        // Map picker result: the "zones" extra becomes mProvince, the type id is cleared and the
        // list restarts from the first page for the chosen city.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            mProvince = data?.getStringExtra("zones")
            mCityName = data?.getStringExtra("city")
            tv_lb_eare.text = mProvince + "·" + mCityName
            mRefreshManager.refresh()
            mSecondTypeId = null
            presenter?.let {
                it.getLearnBarHeadData(mCityName, null)
                it.getStudyBar(false, mCityName, mSecondTypeId, mRefreshManager.getStartNum())
            }
        }
    }

    // Only the GPS provider is checked; other location providers are ignored.
    private fun isOpenGPS(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location is stopped before it is destroyed, and the receiver is unregistered only if it
        // was registered.
        mLocationUtil?.stopLocation()
        mLocationUtil?.destoryLocation()
        mReceiver?.let {
            unregisterReceiver(it)
        }
    }

    // Inner so it can call getCurrentData; each provider-change broadcast retries locating if
    // permission is granted.
    inner class LocationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.location.PROVIDERS_CHANGED") {
                getCurrentData()
            }
        }
    }
}
