/*
 * Shows one zone's jobs in a list, created through getInstance with the zone code stored in its
 * arguments. The first onViewCreated reads that code, attaches the adapter and requests the list;
 * the presenter replies with initData or showErrorPage. Choosing a detail in the adapter goes back
 * to the presenter as formatData over the adapter's current datas, and formatSuccess redraws after
 * the selection flags are updated.
 */
package com.ixvetor.jstudy.abilitycheck.list.content

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.AbilityListAdapter1
import com.ixvetor.jstudy.bean.ability.AbilityDetail
import com.ixvetor.jstudy.bean.ability.AbilityListJob
import kotlinx.android.synthetic.main.fragment_ability_content.*

class AbilityContentFragment : MvpFragment<AbilityContentPresenter>(),AbilityContentContract.View,AbilityListAdapter1.AbilityListCallback{

    companion object {
        /**
         * Stores zoneCode, which may be null, under the same key that onViewCreated reads back.
         */
        fun getInstance(zoneCode: String?) : Fragment{
            val fragment = AbilityContentFragment()
            val bundle = Bundle()
            bundle.putString("zoneCode",zoneCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mZoneCode: String? = null
    // Set on the first onViewCreated, so setup and the first request run only once per fragment
    // instance.
    private var mIsFirstIn = false

    private  var mAdapter: AbilityListAdapter1? = null

    override fun createPresenter(): AbilityContentPresenter {
        return AbilityContentPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!mIsFirstIn){
            mIsFirstIn = true
            mZoneCode = arguments?.getString("zoneCode")
            // context!! throws if the fragment is not attached at this point.
            mAdapter = AbilityListAdapter1(context!!)
            mAdapter?.setAbilityListCallback(this)
            rv_ability_content.layoutManager = LinearLayoutManager(context)
            rv_ability_content?.adapter = mAdapter
            presenter?.getAbilityList(mZoneCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_ability_content

    override fun refreshComplete() {

    }

    override fun initData(data: List<AbilityListJob>?) {
        // Null or empty data shows the empty page; otherwise the first job is marked expanded
        // before the adapter receives the list.
        if(data==null || data.isEmpty()){
            showEmptyStatus(pl_ability_content, R.mipmap.icon_empty_bee,"暂无数据")
        }else{
            data[0].isExpand = true
            pl_ability_content?.showContent()
            mAdapter?.refreshData(data)
        }
    }

    override fun chooseThisAbility(item: AbilityDetail) {
        // The presenter clears the old selection flags on the items it receives and sets the
        // chosen one; formatSuccess then redraws.
        presenter?.formatData(mAdapter?.datas,item)
    }

    override fun formatSuccess() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun showLoadingPage() {
        pl_ability_content?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // The full error page with retry appears only while there is nothing to show. Once items
        // are loaded, the message goes to a toast so the list stays visible.
        if(mAdapter==null || mAdapter?.itemCount==0){
            showErrorStatus(pl_ability_content, R.mipmap.common_bad_net, errorMsg?:"网络错误!","点击重试",
                View.OnClickListener {
                    presenter?.getAbilityList(mZoneCode)
                }
            )
        }else{
            ToastUtil.showToast(errorMsg)
        }
    }
}
