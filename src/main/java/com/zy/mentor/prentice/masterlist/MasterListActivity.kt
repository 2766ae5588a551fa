/*
 * Shows a paged, pull-to-refresh list of masters, optionally filtered by a department code built
 * from a three-level zone picker, and lets the user apply to one of them. Pull-down and load-more
 * go through mRefreshManager to the presenter's getMasterList, and the presenter returns results
 * through initData and refreshComplete. Opening the picker first asks the presenter for zones,
 * which arrive in initZones. Confirming a choice rebuilds mDeptCode and refreshes the list.
 * Applying from a row opens AsMasterApplyDialog, and its confirm callback sends the stored user id
 * to the presenter.
 */
package com.zy.mentor.prentice.masterlist

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.MasterListAdapter
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.dialog.AsMasterApplyDialog
import com.zy.mentor.master.search.MasterSearchActivity
import kotlinx.android.synthetic.main.men_activity_master_list.*
import java.util.ArrayList

/**
 * 寻找/我的导师
 */
class MasterListActivity : MvpActvity<MasterListPresenter>(), MasterListContract.View, MasterListAdapter.AsMasterCallback, AsMasterApplyDialog.AsMasterApplyCallback {
    companion object {
        val TYPE_MASTER = 1 //导师
        val TYPE_PRENTICE = 2 //徒弟
        fun startThisActivity(context: Context, type: Int) {
            val intent = Intent(context, MasterListActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): MasterListPresenter? {
        return MasterListPresenter()
    }

    /**
     * Holds the paging state: startNum is the offset sent with each request, and isRefresh tells
     * initData whether the latest page replaces the list or extends it.
     */
    private val mRefreshManager = RefreshManager()
    /**
     * Zone names cached from initZones; once it holds two or more entries, showZones reopens the
     * picker without asking the presenter again.
     */
    private val mZones:MutableList<String> = ArrayList()
    private var mAdapter: MasterListAdapter? = null
    var mZonePicker: OptionsPickerView<String>? = null
    /**
     * Filter passed to getMasterList; null means no zone filter, otherwise the zone codes are
     * joined by "-" in the picker's select listener.
     */
    private var mDeptCode:String? = null
    /**
     * A pull-down resets paging before its request, and a load-more advances paging before its
     * request; both pass the current mDeptCode, so the filter is kept while paging.
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            getPresenter()?.getMasterList(mDeptCode, mRefreshManager.startNum)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // A page that never arrived (the request failed) is asked for again.
            mRefreshManager.loadNextPage()
            getPresenter()?.getMasterList(mDeptCode, mRefreshManager.startNum)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_list)
        v_ms_list_rect.setOnClickListener {
            startActivity(MasterSearchActivity::class.java)
        }
        iv_ms_list_back.setOnClickListener {
            finish()
        }
        tv_fight.setOnClickListener {
            showZones()
        }
        tv_province.setOnClickListener {
            showZones()
        }
        tv_erae.setOnClickListener {
            showZones()
        }
        mAdapter = MasterListAdapter(this)
        mAdapter?.setMasterListener(this)
        rv_master_list.layoutManager = LinearLayoutManager(this)
        rv_master_list.adapter = mAdapter
        pull_ms_list.setPtrHandler(handler)
        getPresenter()?.getMasterList(mDeptCode, mRefreshManager.startNum)
        // Any "pren_ask_suc" event, whatever its payload, marks the adapter as already having a
        // master and redraws every row.
        LiveEventBus.get().with("pren_ask_suc", Any::class.java).observe(this, Observer {
            mAdapter?.setHasMaster(true)
            mAdapter?.notifyDataSetChanged()
        })
    }

    override fun initData(data: List<MasterInfo>?) {
        // The manager is told the page arrived, then its isRefresh flag chooses between replacing
        // the list and appending to it.
        mRefreshManager.pageLoaded()
        if(mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        // The count is checked after merging, so an empty load-more page on a non-empty list still
        // shows content; only an empty list overall shows the placeholder.
        if(mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_master_list, R.mipmap.icon_empty_bee, "暂无数据")
        } else
            pl_master_list.showContent()
    }

    override fun refreshComplete() {
        pull_ms_list.refreshComplete()
    }

    /**
     * 导师列表提拜师
     */
    private var mMasterUserId:String? = null
    private var mToMasterDilaog: AsMasterApplyDialog? = null
    /**
     * One dialog instance is reused, and the chosen user id is kept in mMasterUserId because
     * applyCallback fires later without it.
     */
    override fun asMaster(masterUserId:String, userName: String, status: String?) {
        if(mToMasterDilaog == null)
            mToMasterDilaog = AsMasterApplyDialog(this)
        mToMasterDilaog?.setAsMasterApplyListener(this)
        mMasterUserId = masterUserId
        mToMasterDilaog?.showDialog()
        val string = SpannableString("请确认你将拜${userName}为师")
        // The prefix before the name is six characters long, so the name starts at index 6; for a
        // two-character name the green span covers indices 6 to 8, with the end exclusive.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#30B871")), 6, 6 + userName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mToMasterDilaog?.setMessageNote(string)
    }

    override fun applyCallback() {
        // Depends on asMaster having run first to set mMasterUserId, and always sends "0" as the
        // status.
        getPresenter()?.asMaster(mMasterUserId!!, "0")
    }

    override fun initZones(options1Items: List<String>?, options2Items: List<String>?, options3Items: List<String>?) {
        // A null or empty first column stops here with a toast and leaves the picker hidden.
        if(options1Items == null || options1Items.isEmpty()) {
            ToastUtil.showToast("当前没有可选战区")
            return
        }
        // Zones are cached only while fewer than two are stored, so later calls do not append them
        // again once the cache is filled.
        if(mZones.size < 2)
            mZones.addAll(options1Items)
        mZonePicker?.setNPicker(options1Items, options2Items, options3Items)
        mZonePicker?.show()
    }

    private fun showZones() {
        if(mZonePicker == null) {
            mZonePicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                val optionItem1 = getPresenter()?.optionItem1
                val optionItem2 = getPresenter()?.optionItem2
                val optionItem3 = getPresenter()?.optionItem3
                var province:String? = null
                var city:String? = null
                var country:String? = null
                // A column is applied only if its index is inside the presenter's current list, so
                // an empty column leaves its label unchanged and its code null.
                if (options1 >= 0 && options1 < optionItem1!!.size) {
                    tv_fight.text = optionItem1[options1]
                    province = getPresenter()?.provice?.get(options1)?.orgUnitCode
                }
                if (options2 >= 0 && options2 < optionItem2!!.size) {
                    tv_province.text = optionItem2[options2]
                    city = getPresenter()?.city?.get(options2)?.orgUnitCode
                }
                if (options3 >= 0 && options3 < optionItem3!!.size) {
                    tv_erae.text = optionItem3[options3]
                    country = getPresenter()?.country?.get(options3)?.orgUnitCode
                }
                // Codes are joined from the top level down and stop at the first missing level:
                // province P and city C with no district give "P-C", and no province clears the
                // filter.
                if (TextUtils.isEmpty(province)) {
                    mDeptCode = null
                } else if (TextUtils.isEmpty(city)) {
                    mDeptCode = "$province"
                } else if (TextUtils.isEmpty(country)) {
                    mDeptCode = "$province" + "-" + city
                } else {
                    mDeptCode = "$province" + "-" + city + "-" + country
                }
                pull_ms_list.autoRefresh()
            }).setOptionsSelectChangeListener {
                    options1, options2, options3 ->
                mZonePicker?.setSelectOptions(options1, options2, options3)
                val option1 = getPresenter()?.positon1
                val option2 = getPresenter()?.positon2
                val option3 = getPresenter()?.positon3
                // A change in the first column, or no stored position yet, resets all three stored
                // positions and passes the new province's code to getCityData; the bounds check
                // keeps the index inside the province list.
                if (option1 == null || option1 != options1) {
                    getPresenter()?.setPosition1(options1)
                    getPresenter()?.setPosition2(options2)
                    getPresenter()?.setPosition3(options3)
                    if(getPresenter() != null && getPresenter()?.provice != null && options1 >= 0 && options1 < getPresenter()?.provice!!.size)
                         getPresenter()?.getCityData(getPresenter()?.provice?.get(options1)?.orgUnitCode)
                }
                // A change in the second column stores the new lower positions and passes the
                // chosen city's code to getCountryData.
                if (option2 == null || option2 != options2) {
                    getPresenter()?.setPosition2(options2)
                    getPresenter()?.setPosition3(options3)
                    if(getPresenter() != null && getPresenter()?.city != null && options2 >= 0 && options2 < getPresenter()?.city!!.size)
                        getPresenter()?.getCountryData(getPresenter()?.city?.get(options2)?.orgUnitCode)
                }
            }.setLayoutRes(R.layout.men_option_picker) { v ->
                v?.findViewById<TextView>(R.id.tv_cancel)?.text = "请选择"
                // The custom finish button sends the current wheel selection to the select
                // listener above through returnData, then closes the picker.
                v?.findViewById<TextView>(R.id.tv_finish)?.setOnClickListener {
                    mZonePicker?.returnData()
                    mZonePicker?.dismiss()
                }
            }.build()
        }
        // With at most one zone cached, the zones are fetched again with an empty parent code and
        // initZones shows the picker; otherwise the cached picker is shown directly.
        if(mZones.size <= 1)
            getPresenter()?.getZoneList("")
        else
            mZonePicker?.show()
    }
}
