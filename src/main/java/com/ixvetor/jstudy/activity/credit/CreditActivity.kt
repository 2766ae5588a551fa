/*
 * Shows the user's credit totals in two tabs, one for credits gained and one for credits spent,
 * and lets the user pick a month to query. onCreate registers with RxBus, builds the tabs and then
 * shows the current month. setScorTotal receives CreditCount events on the main thread and writes
 * the per-tab subtitles and the animated total. Choosing a month updates the label and sends a
 * yyyy-MM string on RxBus for subscribers to reload. The registration made in onCreate is undone
 * in onDestroy.
 */
package com.ixvetor.jstudy.activity.credit

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.http.Constants
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.CreditFragmentAdapter
import com.ixvetor.jstudy.bean.credit.CreditCount
import com.ixvetor.jstudy.fragment.credit.CreditFragment
import gorden.rxbus2.RxBus
import gorden.rxbus2.Subscribe
import gorden.rxbus2.ThreadMode
import kotlinx.android.synthetic.main.activity_credit.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreditActivity : BaseMvpActivity(),View.OnClickListener {
    companion object {
        fun startThisActivity(context:Context){
            context.startActivity(Intent(context,CreditActivity::class.java))
        }
    }

    /**
     * Tab titles. Their order fixes the tab indexes used for fragments, icons and subtitles, and
     * their count sets how many tabs are built.
     */
    private val mTabName = mutableListOf("学分获取","学分消耗")
    /**
     * Icons by tab index, so this needs at least as many entries as mTabName.
     */
    private val mTabRes = arrayOf(R.mipmap.ic_credit_plus,R.mipmap.ic_credit_minu)
    /**
     * Subtitle views keyed by tab index; initTabs fills them and setScorTotal writes to them.
     */
    private val mTabSubtitle = SparseArray<TextView>()
    /**
     * Built on the first click and reused after that.
     */
    private var mTimePicker:TimePickerView?=null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit)

        RxBus.get().register(this)

        initTabs()
        initData()
    }

    private fun initTabs() {
        val list = mutableListOf<Fragment>()
        // Each tab gets its own fragment, numbered from 1, so tab index 0 passes 1 and tab index 1
        // passes 2.
        mTabName.forEachIndexed { index, _ ->
            list.add(CreditFragment.getInstance(index+1))
        }

        val adapter = CreditFragmentAdapter(supportFragmentManager,list)
        vp_credit.adapter = adapter

        tab_credit.setupWithViewPager(vp_credit)
        // Custom views are attached only after setupWithViewPager, because that call rebuilds the
        // tabs from the adapter and would drop any views set earlier.
        mTabName.forEachIndexed { index, s ->
            val tab = tab_credit.getTabAt(index)
            val contentView = View.inflate(this,R.layout.layout_tab_credit,null)
            val title = contentView.findViewById<TextView>(R.id.tv_credit_tab_title)
            val sub = contentView.findViewById<TextView>(R.id.tv_credit_tab_sub)
            mTabSubtitle.put(index,sub)

            title.text = s
            val drawable = resources.getDrawable(mTabRes[index])
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without bounds the icon would not appear.
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            title.setCompoundDrawables(drawable,null,null,null)
            tab?.customView = contentView
        }
    }

    private fun initData() {
        tv_credit_date.text = formatDateTxt(Date(System.currentTimeMillis()))
        ll_credit_date.setOnClickListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setScorTotal(data:CreditCount){
        val plusScor = data.acquireIntegral
        val minuScor = data.consumeIntegral
        // SparseArray.get returns null for a missing index, so a subtitle is skipped when no tab
        // view was stored for it.
        with(mTabSubtitle){
            get(0)?.text = plusScor.toString()
            get(1)?.text = minuScor.toString()
        }

        val total = data.total
        // A zero total is written directly; any other total is animated. For example, 30 counts up
        // from +0 to +30, and -12 counts down from 0 to -12.
        if (total == 0){
            tv_credit_scro.text = total.toString()
        }else{
            createAnimation(total)
        }
    }


    override fun onClick(v: View?) {
        // The picker is built once, on the first click; later clicks only show it again.
        if (mTimePicker==null){
            val stTime = Calendar.getInstance()
            // Lower bound of the selectable range (Calendar months are zero-based); the current
            // time is both the upper bound and the default selection.
            stTime.set(1900,1,23)
            val edTime = Calendar.getInstance()
            // The type flags enable only the year and month columns, so each selection carries a
            // month.
            mTimePicker = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                if (date!=null){
                    tv_credit_date.text = formatDateTxt(date)
                    // Sends the month as yyyy-MM on RxBus for subscribers to reload their data.
                    RxBus.get().send(Constants.QUERY_CREIDT_BY_DATE,formatDate_(date))
                }
            }).setType(booleanArrayOf(true,true,false,false,false,false))
                    .setRangDate(stTime,edTime)
                    .setDate(edTime)
                    .setLayoutRes(R.layout.layout_date_picker, CustomListener {
                        // These casts throw if the custom layout lacks either view.
                        val commitBt = it?.findViewById<TextView>(R.id.tv_finish) as TextView
                        val cancelBt = it?.findViewById<TextView>(R.id.tv_cancel) as TextView
                        cancelBt.text = "请选择月份"
                        commitBt.setOnClickListener {
                            // returnData fires the OnTimeSelectListener above with the chosen
                            // date, and then the picker is closed.
                            mTimePicker?.returnData()
                            mTimePicker?.dismiss()
                        }
                    })
                    .build()
        }
        mTimePicker?.show()
    }

    private fun createAnimation(score:Int){
        val animator = ValueAnimator.ofInt(0,score)
        // Counts from 0 to score over 500 ms; only positive scores get a leading +.
        animator.duration = 500
        animator.addUpdateListener {
            val value = it.animatedValue
            if (score>0){
                tv_credit_scro.text = "+$value"
            }else{
                tv_credit_scro.text = "$value"
            }
        }
        animator.start()
    }

    private fun formatDateTxt(date: Date):String{
        // Label form, holding year and month, for the date view.
        return SimpleDateFormat("yyyy年MM月").format(date)
    }

    private fun formatDate_(date: Date):String{
        // Query form sent on RxBus.
        return SimpleDateFormat("yyyy-MM").format(date)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed activity.
        RxBus.get().unRegister(this)
    }
}
