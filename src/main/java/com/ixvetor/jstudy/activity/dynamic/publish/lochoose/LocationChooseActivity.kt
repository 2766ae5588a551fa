/*
 * Lets the user pick a nearby place or search for one by keyword, then posts the chosen place on
 * the event bus and closes. Once the fine-location permission is held, LocationUtil reports a fix
 * to onLocationChanged. That method builds a province-keyword query bounded around the fix and
 * calls poiSearch. poiSearch picks either that nearby query or a keyword query in the fix's city,
 * depending on which Group is visible. onPoiSearched then sends the async results to mAdapter or
 * mSearchAdapter. No search can run until a successful fix has created mPoiSearch, and mIsLoadMore
 * decides whether keyword results are appended or replace the list.
 */
package com.ixvetor.jstudy.activity.dynamic.publish.lochoose

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.util.LocationUtil
import com.nguyenhoanglam.progresslayout.ProgressLayout

/**
 * Acts as its own click, location and POI-search listener, so every callback arrives on this
 * instance.
 */
class LocationChooseActivity : BaseMvpActivity(), View.OnClickListener, AMapLocationListener,
    PoiSearch.OnPoiSearchListener {

    private var mLocation: LocationUtil? = null
    private var mAdapter: LocationChooseAdapter? = null
    private var mSearchAdapter: LocationChooseAdapter? = null
    private var mPoiSearch: PoiSearch? = null
    /**
     * Built on the first successful fix and kept, so poiSearch can restore it and onPoiSearched
     * can tell nearby results apart from keyword results.
     */
    private var mChooseQuery: PoiSearch.Query? = null
    /**
     * Latest successful fix. Its city scopes keyword searches, and it stays null until a fix
     * succeeds.
     */
    private var mAMapLocation: AMapLocation? = null
    /**
     * Place posted on finish. It is null when nothing was picked or the user chose not to show a
     * location.
     */
    private var mPoiItem: PoiItem? = null
    /**
     * True only while the keyword list is loading its next page. A text change resets it, so
     * results replace the list instead of being appended.
     */
    private var mIsLoadMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_choose)
        findViewById<ImageView>(R.id.iv_loc_choose).setOnClickListener(this)
        findViewById<View>(R.id.v_loc_choose).setOnClickListener(this)
        findViewById<RoundBgTextView>(R.id.rtv_loc_choose).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_loc_not_show).setOnClickListener(this)
        findViewById<PullLayout>(R.id.pull_loc_choose).mode = PtrFrameLayout.Mode.LOAD_MORE
        findViewById<PullLayout>(R.id.pull_loc_choose).ptrHandler = handler
        findViewById<RecyclerView>(R.id.rv_loc_choose).layoutManager = LinearLayoutManager(this)
        mAdapter = LocationChooseAdapter(this)
        // Makes the tapped row the single selection: the flag is cleared on every row and set on
        // the tapped one, and the adapter draws the tick from it. Picking here does not finish;
        // the confirm button does.
        mAdapter?.setLocationListener(
            object : LocationChooseAdapter.LocationCallback {
                override fun chooseThisAddr(data: PoiItem) {
                    mPoiItem = data
                    mAdapter?.datas?.forEach {
                        if (it.isIndoorMap) {
                            it.isIndoorMap = false
                        }
                    }
                    data.isIndoorMap = true
                    mAdapter?.notifyDataSetChanged()
                }
            }
        )
        findViewById<RecyclerView>(R.id.rv_loc_choose).adapter = mAdapter
        findViewById<PullLayout>(R.id.pull_loc_search).mode = PtrFrameLayout.Mode.LOAD_MORE
        findViewById<PullLayout>(R.id.pull_loc_search).ptrHandler = searchHandler
        mSearchAdapter = LocationChooseAdapter(this)
        // Tapping a keyword result picks it and finishes at once.
        mSearchAdapter?.setLocationListener(
            object : LocationChooseAdapter.LocationCallback {
                override fun chooseThisAddr(data: PoiItem) {
                    mPoiItem = data
                    locationFinish()
                }
            }
        )
        findViewById<RecyclerView>(R.id.rv_loc_search).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_loc_search).adapter = mSearchAdapter
        val per = PermissionUtil()
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // Location starts right away when the permission is already held. Otherwise it waits for
        // onRequestPermissionsResult with request code 1002.
        if (per.checkPermission(this, permissions)) {
            startLocation()
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1002)
        }
        // Replaces the listener set on this view above. It swaps the nearby list for the search
        // panel and gives the search area a tinted background while it holds no results.
        findViewById<View>(R.id.v_loc_choose).setOnClickListener {
            if (findViewById<Group>(R.id.gp_loc_search).visibility == View.GONE) {
                findViewById<Group>(R.id.gp_loc_search).visibility = View.VISIBLE
            }
            if (findViewById<Group>(R.id.gp_loc_choose).visibility == View.VISIBLE) {
                findViewById<Group>(R.id.gp_loc_choose).visibility = View.GONE
            }
            if (mSearchAdapter?.itemCount == 0) {
                findViewById<PullLayout>(R.id.pull_loc_search).setBackgroundColor(
                    Color.parseColor(
                        "#66181818"
                    )
                )
            } else {
                findViewById<PullLayout>(R.id.pull_loc_search).setBackgroundColor(
                    Color.WHITE
                )
            }
        }
        // Going back to the nearby list keeps the search text and results.
        findViewById<TextView>(R.id.tv_cancel_loc_choose).setOnClickListener {
            if (findViewById<Group>(R.id.gp_loc_search).visibility == View.VISIBLE) {
                findViewById<Group>(R.id.gp_loc_search).visibility = View.GONE
            }
            if (findViewById<Group>(R.id.gp_loc_choose).visibility == View.GONE) {
                findViewById<Group>(R.id.gp_loc_choose).visibility = View.VISIBLE
            }
        }
        // Every edit starts a fresh keyword search for page 1.
        findViewById<EditText>(R.id.edt_loc_choose).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mIsLoadMore = false
                poiSearch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * The visibility of this Group is the only thing poiSearch checks to choose between the nearby
     * query and a keyword query.
     */
    private fun isChooseAddr(): Boolean {
        return findViewById<Group>(R.id.gp_loc_choose).visibility == View.VISIBLE
    }

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
        }

        // Leaves mIsLoadMore untouched. The nearby page number comes only from how many rows
        // mAdapter already holds.
        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            poiSearch()
        }
    }

    private val searchHandler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // Set before searching, so both the page number and onPoiSearched take the append
            // path.
            mIsLoadMore = true
            poiSearch()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, since only one permission is requested.
        if (requestCode == 1002) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation()
            } else {
                ToastUtil.showToast("请在设置中打开定位权限!")
            }
        }
    }

    /**
     * LocationUtil is created once and reused. The loading view stays up until a search answers or
     * the fix fails.
     */
    private fun startLocation() {
        if (mLocation == null) {
            mLocation = LocationUtil(this, this)
        }
        findViewById<ProgressLayout>(R.id.pl_loc_choose).showLoading()
        mLocation?.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null location or any non-success error code ends loading and shows a toast.
        if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            mAMapLocation = location
            findViewById<Group>(R.id.gp_loc_choose).visibility = View.VISIBLE
            // Created once, with the province as keyword and the city code as scope; later fixes
            // reuse it.
            if (mChooseQuery == null) {
                mChooseQuery = PoiSearch.Query(location.province, "", location.cityCode)
            }
            mChooseQuery?.pageSize = 15 //每页数量
            // Also created once, with this activity as its listener; later fixes only move its
            // bound.
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch(this, mChooseQuery)
                mPoiSearch?.setOnPoiSearchListener(this)
            }
            val point = LatLonPoint(location.latitude, location.longitude)
            // The search bound is centred on the current fix with radius 1500.
            mPoiSearch?.bound = PoiSearch.SearchBound(point, 1500)
            // Puts the fix itself at the head of the nearby list, titled with the province.
            mAdapter?.addHeaderData(PoiItem("", point, location.province, ""))
            poiSearch()
        } else {
            findViewById<ProgressLayout>(R.id.pl_loc_choose).showContent()
            ToastUtil.showToast("定位失败，请重新获取定位!")
        }
    }

    /**
     * Before the first successful fix there is nothing to search, so this only stops the pull and
     * loading indicators.
     */
    private fun poiSearch() {
        if (mPoiSearch == null) {
            findViewById<PullLayout>(R.id.pull_loc_choose).refreshComplete()
            findViewById<ProgressLayout>(R.id.pl_loc_choose).showContent()
            return
        }
        if (isChooseAddr()) {
            mPoiSearch?.query = mChooseQuery
            // The next page is derived from the rows already shown. With 15 rows and a page size
            // of 15, 15 / 15 + 1 gives page 2.
            mPoiSearch?.query?.pageNum = (mAdapter?.itemCount ?: 0) / (mChooseQuery?.pageSize ?: 15) + 1
        } else {
            val key = findViewById<EditText>(R.id.edt_loc_choose).text.toString().trim()
            // A new query scoped to the fix's city is built for each keyword search. It is a
            // separate object from mChooseQuery, which onPoiSearched compares results against.
            val query = PoiSearch.Query(key, "", mAMapLocation?.city)
            query.pageSize = 15
            mPoiSearch?.query = query
            // Page 1 for a fresh keyword; when loading more, the next page comes from the current
            // row count, so 30 rows gives 30 / 15 + 1 = 3.
            mPoiSearch?.query?.pageNum =
                if (mIsLoadMore) (mSearchAdapter?.itemCount ?: 0) / query.pageSize + 1 else 1
        }
        // Runs asynchronously, and the answer arrives in onPoiSearched.
        mPoiSearch?.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Both pull layouts and the loading view are released before the result code is checked,
        // so a failed search still stops every indicator.
        findViewById<PullLayout>(R.id.pull_loc_choose).refreshComplete()
        findViewById<PullLayout>(R.id.pull_loc_search).refreshComplete()
        findViewById<ProgressLayout>(R.id.pl_loc_choose).showContent()
        // Clears the selection flag on each new result, so no row arrives already ticked.
        result?.pois?.let {
            it.forEach { poi ->
                poi.isIndoorMap = false
            }
        }
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            // Results go to the list whose query produced them, whichever list is showing now.
            if (result?.query == mChooseQuery) {
                // Nearby results are always appended, because the nearby page number grows with
                // the list.
                mAdapter?.loadMoreData(result?.pois)
            } else {
                // A load-more appends, and any other search replaces the list. The background then
                // reflects whether anything was found.
                if (mIsLoadMore) mSearchAdapter?.loadMoreData(result?.pois)
                else mSearchAdapter?.refreshData(result?.pois)
                if (mSearchAdapter?.itemCount == 0) {
                    findViewById<PullLayout>(R.id.pull_loc_search).setBackgroundColor(
                        Color.parseColor(
                            "#66181818"
                        )
                    )
                } else {
                    findViewById<PullLayout>(R.id.pull_loc_search).setBackgroundColor(
                        Color.WHITE
                    )
                }
            }
        }
    }

    /**
     * Only stops the indicators; nothing here handles a single-item result.
     */
    override fun onPoiItemSearched(search: PoiItem?, code: Int) {
        findViewById<PullLayout>(R.id.pull_loc_choose).refreshComplete()
        findViewById<PullLayout>(R.id.pull_loc_search).refreshComplete()
        findViewById<ProgressLayout>(R.id.pl_loc_choose).showContent()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Posting null tells the receiver that no location should be shown.
            R.id.tv_loc_not_show -> {
                mPoiItem = null
                locationFinish()
            }
            // Confirms the row picked in the nearby list, or posts null if none was picked.
            R.id.rtv_loc_choose -> {
                locationFinish()
            }
            // Back closes without posting anything.
            R.id.iv_loc_choose -> {
                finish()
            }
        }
    }

    /**
     * Posts the current pick, which may be null, under the location_finish key, then closes.
     */
    private fun locationFinish() {
        LiveEventBus.get()
            .with("location_finish")
            .post(mPoiItem)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the location client if startLocation created it.
        mLocation?.stopLocation()
        mLocation?.destoryLocation()
    }
}
