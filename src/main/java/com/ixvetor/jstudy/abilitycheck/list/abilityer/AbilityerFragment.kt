/*
 * Builds a tabbed screen where each ability type gets a tab title and a content page.
 * onViewCreated wires up the pager adapter, the indicator adapter and the indicator, then asks the
 * presenter for the types. The presenter answers through initTypesData on success or showErrorPage
 * on failure, and the retry button on the error page repeats the same request. The corner view
 * animates only while the fragment is resumed and opens another screen when tapped.
 */
package com.ixvetor.jstudy.abilitycheck.list.abilityer

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.content.AbilityContentFragment
import com.ixvetor.jstudy.abilitycheck.list.other.AbilityOtherActivity
import com.ixvetor.jstudy.adapter.AbilityTypesAdapter
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.bean.ability.AbilityTypes
import kotlinx.android.synthetic.main.fragment_abilityer.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class AbilityerFragment : MvpFragment<AbilityerPresenter>(),AbilityerContract.View,View.OnClickListener{

    private var mHomePagerAdapter: CreditFragmentAdapter? = null
    private var mIndicatorAdapter: AbilityTypesAdapter? = null

    override fun createPresenter(): AbilityerPresenter {
        return AbilityerPresenter()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager adapter starts with null data; its pages arrive later through updateData in
        // initTypesData.
        mHomePagerAdapter = CreditFragmentAdapter(childFragmentManager,null)
        vp_ability_list.adapter = mHomePagerAdapter

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false//不自动适应屏幕

        mIndicatorAdapter = AbilityTypesAdapter()
        mIndicatorAdapter?.setViewpager(vp_ability_list)

        commonNavigator.adapter = mIndicatorAdapter
        mic_ability_list.navigator = commonNavigator

        // Binding runs after both the pager and the indicator have their adapters attached, so the
        // indicator follows the pager's scrolling and page changes.
        ViewPagerHelper.bind(mic_ability_list, vp_ability_list)

        hcv_ability.setImageRes(R.mipmap.hm_green, Color.BLACK)
        hcv_ability.setOnClickListener(this)
        // The presenter shows the loading page before it starts this request.
        presenter?.getAbilityTypes()
    }

    override fun onResume() {
        super.onResume()
        // The animation restarts on every resume and is stopped in onPause.
        hcv_ability?.startMove()
    }

    override fun onPause() {
        // The ?. skips the call if the synthetic view lookup returns null.
        hcv_ability?.stopAllAnimate()
        super.onPause()
    }

    override fun onDestroy() {
        // The animation is stopped here as well as in onPause.
        hcv_ability?.stopAllAnimate()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.fragment_abilityer

    /**
     * Each type adds one title and one content page built from its zoneCode, so the two lists stay
     * the same length and tab i labels page i. For example, types A and B give titles [A, B] and
     * two content fragments. With null or empty data the loop never runs, so both adapters receive
     * null.
     */
    override fun initTypesData(data: List<AbilityTypes>?) {
        // Content is shown before the lists are built, even when data is null.
        pl_ab_list.showContent()
        var fragments : ArrayList<Fragment>? = null
        var titles : ArrayList<String?>? = null
        if(data!=null){
            for(i in data){
                if(titles==null){
                    titles = ArrayList()
                }
                if(fragments==null){
                    fragments = arrayListOf()
                }
                titles.add(i.zoneName)
                fragments.add(AbilityContentFragment.getInstance(i.zoneCode))
            }
        }
        mHomePagerAdapter?.updateData(fragments)
        mIndicatorAdapter?.addData(titles)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.hcv_ability ->{
                startActivity(AbilityOtherActivity::class.java)
            }
        }
    }

    override fun showLoadingPage() {
        pl_ab_list?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // A null message falls back to the default network-error text. The retry listener reissues
        // the same request, which shows the loading page again first.
        showErrorStatus(pl_ab_list, R.mipmap.common_bad_net,errorMsg?:"网络错误!","点击重试",
            View.OnClickListener {
                presenter?.getAbilityTypes()
            })
    }
}
