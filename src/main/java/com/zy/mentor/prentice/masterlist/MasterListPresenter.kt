/*
 * Backs the master list screen: it loads pages of masters, fills a three-level zone picker, and
 * submits a request to join a master, passing each result to the view through null-safe calls. The
 * picker keeps label lists and Zone lists side by side, each headed by an "all" entry so that one
 * index selects the same item in both. getZoneList fills the first level, and getCityData and
 * getCountryData refill the lower ones. Choosing a level resets every level below it.
 */
package com.zy.mentor.prentice.masterlist

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.bean.Zone
import com.zy.mentor.modle.DataModle
import com.zy.mentor.modle.MasterModle
import com.zy.mentor.modle.PrenticeModle
import io.reactivex.functions.Consumer

class MasterListPresenter : BasePresenter<MasterListContract.View>(), MasterListContract.Presenter {
    private val mMasterModle = MasterModle()
    private val mDataModle = DataModle()
    private val mPrenticeModle = PrenticeModle()

    private val options1Items = mutableListOf<String>()
    private val options2Items = mutableListOf<String>()
    private val options3Items = mutableListOf<String>()

    private var mPosition1 = 0
    private var mPosition2 = 0
    private var mPosition3 = 0

    /**
     * Index 0 is an empty Zone that matches the "all" label, so label i and zone i are the same
     * choice.
     */
    private val mProvince = mutableListOf<Zone>()
    private val mCity = mutableListOf<Zone>()
    private val mCountry = mutableListOf<Zone>()

    /**
     * 获取 师傅列表
     */
    override fun getMasterList(deptCode: String?, startNum: Int) {
        // Success and failure both stop the refresh indicator, and a null page reaches the view as
        // null.
        addSubscrib(mMasterModle.getMasterList(startNum, null, deptCode,
                object : SubscribCallback<ListResponse<MasterInfo>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<MasterInfo>>,
                                           data: ListResponse<MasterInfo>?) {
                        getView()?.refreshComplete()
                        getView()?.initData(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }
                }))
    }

    override fun getZoneList(parentCode: String) {
        view?.showLoading()
        addSubscrib(mDataModle.getZoneList(parentCode, Consumer {
            view?.hideLoading()
            it?.data?.let {
                // These lists are filled only while empty, so later calls keep the first level as
                // it is. Example: three zones give the labels [all, z1, z2, z3] and the zones
                // [Zone(), z1, z2, z3], so index 2 maps to z2.
                if (mProvince.isEmpty()) {
                    mProvince.add(Zone())
                    mProvince.addAll(it)
                }
                if (options1Items.isEmpty()) {
                    options1Items.add("全部战区")
                    it.forEach {
                        options1Items.add(it.orgUnitName)
                    }
                }
                view?.initZones(options1Items, options2Items, options3Items)
            }
        }, Consumer {
            it?.printStackTrace()
            view?.hideLoading()
        }))
    }

    fun getCityData(provincePid: String?) {
        // An empty id means "all" was chosen, so both lower levels drop to their "all" entry
        // without a request.
        if (TextUtils.isEmpty(provincePid)) {
            clearCity()
            clearCountry()
            view?.initZones(options1Items, options2Items, options3Items)
            return
        }
        addSubscrib(mDataModle.getZoneList(provincePid!!, Consumer {
            // This reset runs before the null check, so a reply without data leaves only the "all"
            // entry and the view is not redrawn.
            clearCity()
            it?.data?.let {
                mCity.addAll(it)
                it.forEach {
                    options2Items.add(it.orgUnitName)
                }
                clearCountry()
                view?.initZones(options1Items, options2Items, options3Items)
            }
        }, Consumer {
            // Errors are only logged, and this request shows no loading dialog.
            it?.printStackTrace()
        }))
    }

    fun getCountryData(cityPid: String?) {
        if (TextUtils.isEmpty(cityPid)) {
            clearCountry()
            view?.initZones(options1Items, options2Items, options3Items)
            return
        }
        addSubscrib(mDataModle.getZoneList(cityPid!!, Consumer {
            clearCountry()
            it?.data?.let {
                mCountry.addAll(it)
                it.forEach {
                    options3Items.add(it.orgUnitName)
                }
                view?.initZones(options1Items, options2Items, options3Items)
            }
        }, Consumer {
            it?.printStackTrace()
        }))
    }

    /**
     * Leaves one entry in each list, which keeps the labels and zones the same length.
     */
    private fun clearCity() {
        options2Items.clear()
        mCity.clear()
        mCity.add(Zone())
        options2Items.add("全部省区")
    }

    private fun clearCountry() {
        options3Items.clear()
        mCountry.clear()
        mCountry.add(Zone())
        options3Items.add("全部区域")
    }


    /**
     * These return the live lists, so changes made by callers alter the presenter's state.
     */
    val optionItem1 get() = options1Items
    val optionItem2 get() = options2Items
    val optionItem3 get() = options3Items
    /**
     * The positions are only stored for callers; this presenter never reads them.
     */
    val positon1 get() = mPosition1
    val positon2 get() = mPosition2
    val positon3 get() = mPosition3
    fun setPosition1(positon: Int) {
        mPosition1 = positon
    }
    fun setPosition2(positon: Int) {
        mPosition2 = positon
    }
    fun setPosition3(positon: Int) {
        mPosition3 = positon
    }
    val provice get() = mProvince
    val city get() = mCity
    val country get() = mCountry

    /**
     * Both outcomes hide the loading dialog, and success only confirms that the request was sent.
     */
    override fun asMaster(masterUserId: String, status: String) {
        view?.showLoading("拜师中..")
        addSubscrib(mPrenticeModle.asMaster(masterUserId, status, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("已提交申请，请等待师傅同意")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
