/*
 * Shows a two-pane screen with ability types on the left and the jobs for the selected type on the
 * right. onCreate wires both lists and asks the presenter for the types. initAbilityType then
 * selects the first type and requests its content. initContentData caches each zone's filtered
 * jobs by zone code, but shows them only if that zone is still selected. Tapping a type reaches
 * chooseThisType, which uses the cache or fetches again, and each pane has its own loading, empty
 * and error state.
 */
package com.ixvetor.jstudy.abilitycheck.list.other

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import com.ixvetor.jstudy.bean.ability.AbilityTypes
import kotlinx.android.synthetic.main.activity_ability_other.*

class AbilityOtherActivity : MvpActvity<AbilityOtherPresenter>(), AbilityOtherContract.View,
    AbilityOtherTypeAdapter1.TypeCallback {
    // Left pane adapter. This activity registers itself as its TypeCallback, so taps on a type
    // reach chooseThisType.
    private var mTypeAdapter: AbilityOtherTypeAdapter1? = null
    private var mContentAdapter: AbilityOtherTypeAdapter2? = null
    // The type whose content the right pane should show. Each content reply's zone code is checked
    // against it so that replies for other zones are not displayed.
    private var mCurrentType: AbilityTypes? = null
    //缓存右边的数据
    private var mCacheContent: MutableMap<String?, List<AbilityListJob>?>? = null

    override fun createPresenter(): AbilityOtherPresenter? {
        return AbilityOtherPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<MvpActvity>.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_other)
        mTypeAdapter = AbilityOtherTypeAdapter1(this@AbilityOtherActivity)
        mTypeAdapter?.setTypeListener(this)
        rv_other_type.layoutManager = LinearLayoutManager(this@AbilityOtherActivity)
        rv_other_type.adapter = mTypeAdapter
        mContentAdapter = AbilityOtherTypeAdapter2(this@AbilityOtherActivity)
        rv_other_content.layoutManager = LinearLayoutManager(this@AbilityOtherActivity)
        rv_other_content.adapter = mContentAdapter

        // Only the types are requested here. Content is requested once initAbilityType has picked
        // the first type.
        presenter?.getAbilityTypes()
    }

    // For a null or empty list, no type is selected and no content is requested. The first entry's
    // isSelected is set before refreshData so the adapter draws it highlighted.
    override fun initAbilityType(types: List<AbilityTypes>?) {
        pl_ability_other.showContent()
        if (!types.isNullOrEmpty()) {
            mCurrentType = types[0]
            types[0].isSelected = true
            presenter?.getAbilityContent(types[0].zoneCode)
        }
        mTypeAdapter?.refreshData(types)
    }

    override fun initContentData(zoneCode: String?, data: List<AbilityListJob>?) {
        // The cache is created when the first content reply arrives.
        if (mCacheContent == null) {
            mCacheContent = mutableMapOf()
        }
        // Removes, in place, every job whose abilityInfoRespVoList is null or empty. For example,
        // 3 jobs where one has an empty list leave 2 rows, and that filtered list is what gets
        // cached.
        data?.apply {
            val iterator = iterator() as MutableIterator<AbilityListJob>
            while (iterator.hasNext()) {
                val job = iterator.next()
                if (job.abilityInfoRespVoList.isNullOrEmpty()) {
                    iterator.remove()
                }
            }
        }
        // The list is stored even when it is null or its zone is no longer selected. A later tap
        // on that zone is then served from the cache without a request.
        mCacheContent?.put(zoneCode, data)
        // A reply for a zone that is no longer selected is cached only, so a slow reply for one
        // zone cannot overwrite another zone's list.
        if (zoneCode != mCurrentType?.zoneCode) return
        mContentAdapter?.refreshData(data)

        checkContentData()
    }

    // Chooses the right pane's state from what the adapter now holds: the empty placeholder for
    // null or empty data, otherwise the content.
    private fun checkContentData() {
        val datas = mContentAdapter?.getDatas()
        if (datas.isNullOrEmpty()) {
            showEmptyStatus(pl_ability_other2, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            pl_ability_other2.showContent()
        }
    }

    // Tapping the type already shown does nothing, because types are compared with equals.
    override fun chooseThisType(data: AbilityTypes) {
        if (mCurrentType != data) {
            mCurrentType = data
            // A cached null or empty list still counts as a hit, so it is shown as empty without
            // fetching again.
            if (mCacheContent?.containsKey(data.zoneCode) == true) {
                mContentAdapter?.refreshData(mCacheContent?.get(data.zoneCode))
                checkContentData()
            } else {
                presenter?.getAbilityContent(data.zoneCode)
            }
        }
    }

    override fun showLoadingPage() {
        pl_ability_other.showLoading()
    }

    override fun showContentLoadingPage() {
        pl_ability_other2.showLoading()
    }

    // This is the error state for the left pane, and its retry starts over from getAbilityTypes.
    override fun showErrorPage(errorMsg: String?) {
        showErrorStatus(
            pl_ability_other,
            R.mipmap.common_bad_net,
            errorMsg ?: "网络错误",
            "点击重试",
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    presenter?.getAbilityTypes()
                }
            })
    }

    // The retry fetches for whichever type is selected when the button is clicked.
    override fun showContentErrorPage(errorMsg: String?) {
        showErrorStatus(
            pl_ability_other2,
            R.mipmap.common_bad_net,
            errorMsg ?: "网络错误",
            "点击重试",
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    presenter?.getAbilityContent(mCurrentType?.zoneCode)
                }
            })
    }
}
