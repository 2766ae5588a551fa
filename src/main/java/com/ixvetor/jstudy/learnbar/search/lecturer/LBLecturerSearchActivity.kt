/*
 * Shows a searchable, filterable list of lecturers that is fetched again whenever the search text,
 * the province filter or the zone filter changes. Pull-to-refresh and load-more page through the
 * list, using the adapter's item count as the start offset. One shared options picker serves both
 * filters, and mCurrentType records which list it is showing so the selection callback updates the
 * right codes. Region lists are requested from the presenter and come back in initZoneData, which
 * adds an "all" entry with code "0" before showing the picker. The RefreshManager flag is set
 * before each request, and initLecturerList reads it to decide whether to replace or append
 * results.
 */
package com.ixvetor.jstudy.learnbar.search.lecturer

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.learnbar.LBRegion
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer
import kotlinx.android.synthetic.main.activity_lb_lecturer_search.*

/**
 * 讲师-搜索讲师结果页面
 */
class LBLecturerSearchActivity : MvpActvity<LBLecturerSearchPresenter>(), LBLecturerSearchContract.View,
        View.OnClickListener {

    // Taken from the "zoneId" intent extra; it is the parent code for the province list and is
    // sent with every lecturer query.
    private var mZoneCode: String? = null
    // Set to refresh or load-more before each request; initLecturerList reads it to choose between
    // replacing and appending.
    private val mRefreshManager = RefreshManager()
    private var mAdapter: LBLecturerListAdapter? = null
    // Trimmed search text; it stays null until the user types.
    private var mCondition: String? = null
    // "0" means the "all" entry is chosen; while this is null, empty or "0", the zone picker will
    // not open.
    private var mProvinceCode: String? = null
    /**
     * 区域编码
     */
    private var mRegionCode: String? = null
    /**
     * 地区（省省辖市/地市）
     */
    private var mProvicens: MutableList<LBRegion>? = null
    // Kept index for index with mProvicens, so a picker index maps straight back to its region.
    private var mProviceNames: MutableList<String>? = null
    /**
     * 区域（直辖县/区域）
     */
    private var mZones: MutableList<LBRegion>? = null
    // Kept index for index with mZones, in the same way as mProviceNames.
    private var mZoneNames: MutableList<String>? = null
    /**
     * 选择区域
     */
    var mZonePicker: OptionsPickerView<String>? = null
    // Set in showDataPicker before any data arrives, so the selection callback reads the list that
    // matches what the picker shows.
    private var mCurrentType = "2"

    // A refresh restarts at offset 0, while load-more starts at the current item count (with 20
    // items loaded it asks from 20); both pass showLoading false.
    private val handler: PtrDefaultHandlerWithLoadMore = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            getPresenter()?.getLbLecturerList(mZoneCode, mProvinceCode, mRegionCode, mCondition, 0, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            getPresenter()?.getLbLecturerList(mZoneCode, mProvinceCode, mRegionCode, mCondition,
                    mAdapter?.itemCount ?: 0, false)
        }

    }

    override fun createPresenter(): LBLecturerSearchPresenter? = LBLecturerSearchPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_lecturer_search)
        //区域地址编码
        mZoneCode = intent.getStringExtra("zoneId")
        //返回
        iv_lb_search_back.setOnClickListener(this)
        //地区
        rv_lb_search1.setOnClickListener(this)
        //行政区域
        rv_lb_search2.setOnClickListener(this)
        rv_lb_lec_search.layoutManager = LinearLayoutManager(this)
        rv_lb_lec_search.addItemDecoration(CommonItemDivider(this, false))
        mAdapter = LBLecturerListAdapter(this)
        rv_lb_lec_search.adapter = mAdapter
        //下拉刷新
        pull_lb_lec_search.setPtrHandler(handler)
        edt_lb_lec_search.filters = arrayOf<InputFilter>(EmojiFilter())
        edt_lb_lec_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit starts a fresh query at offset 0 marked as a refresh, so the new
                // results replace the list; the adapter also receives the text.
                mCondition = s?.toString()?.trim()
                mRefreshManager.refresh()
                mAdapter?.setSearchText(mCondition)
                getPresenter()?.getLbLecturerList(mZoneCode, mProvinceCode, mRegionCode, mCondition, 0, false)
            }

        })
        // First load, with showLoading true; the adapter is still empty here, so the offset is 0.
        getPresenter()?.getLbLecturerList(mZoneCode, mProvinceCode, mRegionCode, mCondition, mAdapter?.itemCount ?: 0, true)
    }

    override fun initLecturerList(lecturer: List<LBLecturer>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(lecturer)
        } else {
            mAdapter?.loadMoreData(lecturer)
        }
        // The check runs after the merge, so a load-more that returns nothing leaves existing
        // items on screen.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_lb_lec_search, R.mipmap.icon_empty_bee, "暂无讲师")
        } else {
            pl_lb_lec_search.showContent()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_lb_search_back -> finish()
            R.id.rv_lb_search1 -> showDataPicker("2")
            R.id.rv_lb_search2 -> {
                // Zones are fetched under the selected province, so there must be a real province
                // code first.
                if (mProvinceCode.isNullOrEmpty() || mProvinceCode == "0") {
                    ToastUtil.showCustomToast("请先选择省区")
                } else {
                    showDataPicker("3")
                }
            }
        }
    }


    // Rebuilds the chosen list from scratch: index 0 is the "all" entry with code "0", followed by
    // the server regions. For example, 3 provinces give 4 entries. Names are rebuilt in the same
    // order and handed to the picker, which is then shown. A null or empty result leaves only the
    // "all" entry.
    override fun initZoneData(regionType: String, zones: List<LBRegion>?) {
        if (regionType == "2") {
            if (mProvicens == null) {
                mProvicens = ArrayList()
            } else {
                mProvicens?.clear()
            }
            mProvicens?.add(LBRegion("0", "全部"))
            if (!zones.isNullOrEmpty()) {
                mProvicens?.addAll(zones)
            }
            if (mProviceNames == null) {
                mProviceNames = ArrayList()
            } else {
                mProviceNames?.clear()
            }
            for (province in mProvicens!!) {
                mProviceNames!!.add(province.deptName)
            }
            mZonePicker?.setPicker(mProviceNames)
        } else {
            if (mZones == null) {
                mZones = ArrayList()
            } else {
                mZones?.clear()
            }
            mZones?.add(LBRegion("0", "全部"))
            if (!zones.isNullOrEmpty()) {
                mZones?.addAll(zones)
            }
            if (mZoneNames == null) {
                mZoneNames = ArrayList()
            } else {
                mZoneNames?.clear()
            }
            mZones?.forEach {
                mZoneNames!!.add(it.deptName)
            }
            mZonePicker?.setPicker(mZoneNames)
        }
        mZonePicker?.show()
    }

    // Builds the picker once and reuses it. Province names are cached after the first fetch, so
    // reopening the province picker makes no request. Zones are fetched every time because they
    // depend on the current province.
    private fun showDataPicker(regionType: String) {
        mCurrentType = regionType
        if (mZonePicker == null) {
            mZonePicker = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    if (mCurrentType == "2") {
                        // The index is checked against the current list before use.
                        if (!mProvicens.isNullOrEmpty() && options1 >= 0 && options1 < mProvicens!!.size) {
                            val region = mProvicens!![options1]
                            // Choosing a different province clears the zone choice and its label,
                            // because the old zone belongs to the previous province; choosing the
                            // same province again keeps it.
                            if (region.deptCode != mProvinceCode) {
                                mRegionCode = null
                                tv_lb_search_con2.text = "区域"
                            }
                            mProvinceCode = region.deptCode
                            // Index 0 is the "all" entry: the label returns to its placeholder
                            // while mProvinceCode becomes "0".
                            tv_lb_search_con1.text = if (options1 == 0) "省区" else region.deptName
                        }
                    } else {
                        if (!mZones.isNullOrEmpty() && options1 >= 0 && options1 < mZones!!.size) {
                            val zone = mZones!![options1]
                            mRegionCode = zone.deptCode
                            // Picking "all" sets mRegionCode to "0" rather than null.
                            tv_lb_search_con2.text = if (options1 == 0) "区域" else zone.deptName
                        }
                    }
                    pull_lb_lec_search.autoRefresh()  //更新数据
                }
            })
                    .setLayoutRes(R.layout.men_option_picker,
                            object : CustomListener {
                                override fun customLayout(v: View?) {
                                    val tvFinish = v?.findViewById<TextView>(R.id.tv_finish)
                                    val cancel = v?.findViewById<TextView>(R.id.tv_cancel)
                                    cancel?.text = "请选择"
                                    // The custom finish button calls returnData to send the
                                    // current selection to onOptionsSelect, then dismisses the
                                    // picker.
                                    tvFinish?.setOnClickListener {
                                        mZonePicker?.returnData()
                                        mZonePicker?.dismiss()
                                    }
                                }
                            })
                    .build()
        }
        if (regionType == "2") {
            if (!mProviceNames.isNullOrEmpty()) {
                mZonePicker?.setPicker(mProviceNames)
                mZonePicker?.show()
            } else {
                getPresenter()?.getZoneData(mZoneCode, "2")
            }
        } else {
            getPresenter()?.getZoneData(mProvinceCode, "3")
        }
    }

    override fun showLoadingPage() {
        pl_lb_lec_search.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page with a retry appears only when nothing is loaded; otherwise a toast
        // keeps the loaded items visible.
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(pl_lb_lec_search, R.mipmap.common_bad_net, errorMsg
                    ?: "网络错误", "点击重试",
                    View.OnClickListener {
                        // The retry reloads with showLoading true, and the offset is 0 because the
                        // list is empty.
                        getPresenter()?.getLbLecturerList(mZoneCode, mProvinceCode, mRegionCode, mCondition,
                                mAdapter?.itemCount ?: 0, true)
                    })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        pull_lb_lec_search.refreshComplete()
    }


}
