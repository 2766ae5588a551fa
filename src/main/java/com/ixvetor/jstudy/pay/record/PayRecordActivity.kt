/*
 * Builds the payment-record screen: one list fragment per tab title, placed in a view pager, with
 * a magic indicator tab bar bound to the same pager so tab taps and swipes stay in step.
 */
package com.ixvetor.jstudy.pay.record

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.adapter.IndicaterAdapter
import kotlinx.android.synthetic.main.activity_pay_record.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PayRecordActivity : BaseMvpActivity() {

    private val mTabTitles = mutableListOf("全部订单", "待支付", "已支付", "已失效")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_record)

        val fragments = mutableListOf<Fragment>()
        // Tab index maps to the order type given to the fragment: tab 0 gets ORDER_TYPE_NULL (-1)
        // and tab i gets i - 1, so tabs 1, 2 and 3 get types 0, 1 and 2. The fragment list and the
        // indicator titles both come from mTabTitles, so their order and count match.
        mTabTitles.forEachIndexed { index, _ ->
            fragments.add(
                when(index){
                    0 -> PayRecordFragment.getInstance(PayRecordFragment.ORDER_TYPE_NULL)
                    else -> PayRecordFragment.getInstance(index - 1)
                }
            )
        }

        val fragmentAdapter = CreditFragmentAdapter(supportFragmentManager, fragments)
        vp_pay_record.adapter = fragmentAdapter
        val commonNavigator = CommonNavigator(this)
        val indicatorAdapter = IndicaterAdapter()
        indicatorAdapter.addData(mTabTitles)
        indicatorAdapter.setViewpager(vp_pay_record)
        commonNavigator.adapter = indicatorAdapter
        // 控制tab头位置关紧，全部平分
        commonNavigator.isAdjustMode = true
        mi_pay_record.navigator = commonNavigator
        ViewPagerHelper.bind(mi_pay_record, vp_pay_record)
    }
}
