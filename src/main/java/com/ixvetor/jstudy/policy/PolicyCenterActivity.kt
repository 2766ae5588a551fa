/*
 * Shows policy groups as swipeable tabs. onCreate asks the presenter for the groups, and the
 * presenter answers through initData. Each group becomes a PolicyListFragment keyed by its id plus
 * a tab title. The fragments fill the pager, and a MagicIndicator navigator is bound to the same
 * pager so tabs and pages stay in step.
 */
package com.ixvetor.jstudy.policy

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.adapter.NormalIndicaterAdapter
import com.ixvetor.jstudy.bean.policy.PolicyGroup
import com.ixvetor.jstudy.policy.policylist.PolicyListFragment
import kotlinx.android.synthetic.main.activity_policy_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PolicyCenterActivity : MvpActvity<PolicyCenterPresenter>(), PolicyCenterContract.View {
    override fun createPresenter(): PolicyCenterPresenter? {
        return PolicyCenterPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_center)

        // The PDF icon in the toolbar opens the list of downloaded files.
        tbv_policy_center.setRightIv(R.mipmap.icon_pdf_color, View.OnClickListener {
            startActivity(DownloadedListActivity::class.java)
        })
        presenter?.getPolicyGroup()
    }


    override fun initData(data: List<PolicyGroup>?) {
        // A null or empty result only shows a toast, and the pager and indicator stay unset.
        if (data == null || data.isEmpty()) {
            ToastUtil.showToast("暂无数据")
            return
        }
        val fragments = arrayListOf<Fragment>()
        val titles = arrayListOf<String>()
        data.forEach { group ->
            fragments.add(PolicyListFragment.getInstance(group.id))

            var currentName = group.name
            // Tab titles longer than four characters are cut, so "ABCDEFG" becomes "ABCD...".
            if (currentName.length > 4) {
                currentName = "${currentName.substring(0, 4)}..."
            }
            titles.add(currentName)
        }
        vp_policy.adapter = CreditFragmentAdapter(supportFragmentManager, fragments)

        val commonNavigator = CommonNavigator(this)
        // This uses the same four-item limit as the titles: up to four groups use adjust mode and
        // more groups leave it off.
        commonNavigator.isAdjustMode = data.size <= 4

        val adp = NormalIndicaterAdapter()
        adp.addData(titles)
        // The indicator adapter gets the same pager that ViewPagerHelper binds below.
        adp.viewpager = vp_policy
        commonNavigator.adapter = adp
        mi_policy.navigator = commonNavigator
        // bind makes the indicator follow the pager's scroll and page changes.
        ViewPagerHelper.bind(mi_policy, vp_policy)
    }
}
