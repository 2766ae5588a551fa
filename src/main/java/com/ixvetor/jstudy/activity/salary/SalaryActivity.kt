/*
 * Shows one month's salary breakdown and lets the user pick another month. On creation it formats
 * the current month, shows it in both month labels and asks SalaryPresenter to load it. The
 * presenter answers through initSalarys, showLoadingPage or showErrorPage. initSalarys fills the
 * total and hands the groups to SalaryAdapter. mNowData is the shared state: the month picker
 * writes it and the error-page retry reads it, so every reload uses the last chosen month. The
 * picker is built on the first tap of the month selector and reused after that.
 */
package com.ixvetor.jstudy.activity.salary

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Salary
import kotlinx.android.synthetic.main.activity_salary.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SalaryActivity  : MvpActvity<SalaryPresenter>(),SalaryContract.View, View.OnClickListener{

    var mTimePicker: TimePickerView? = null
    /**
     * Current month as a "yyyy-MM" string, for example a four-digit year, a hyphen and a two-digit
     * month; it is assigned in onCreate before any load or retry can read it.
     */
    private lateinit var mNowData:String
    /**
     * One formatter serves both the initial month and picker results, so the presenter always
     * receives strings of the same shape.
     */
    private val mDataFormat = SimpleDateFormat("yyyy-MM")
    private var mAdapter: SalaryAdapter? = null
    override fun createPresenter(): SalaryPresenter? {
        return SalaryPresenter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salary)

        tv_salary_month_select.setOnClickListener(this)
        mAdapter = SalaryAdapter(this)
        elv_salary.setAdapter(mAdapter)
        elv_salary.setDividerHeight(0)
        elv_salary.setGroupIndicator(null) //把伸缩的那个小三角去掉
        // Must be assigned before the load below and before the error page can offer a retry,
        // because both read mNowData.
        mNowData = mDataFormat.format(Date())
        setTimeView(mNowData)
        // Passing true makes the presenter show the loading page before the request starts.
        getPresenter()?.getSalaryByMonth(mNowData,true)

    }

    /**
     * A null net total is shown as "￥ 0". A null list clears the adapter, so the content page then
     * shows no groups.
     */
    override fun initSalarys(salary: List<Salary>?, rHair: String?) {
        tv_salary_total.text = "￥ "+(rHair ?:"0")
        pl_salary.showContent()
        mAdapter?.updateData(salary)
    }

    override fun showLoadingPage() {
        pl_salary.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Retry reloads mNowData, which is the last month the user picked, not necessarily the
        // current month.
        showErrorStatus(pl_salary,R.mipmap.common_bad_net,errorMsg?:"未知错误","点击重试",object : View.OnClickListener{
            override fun onClick(v: View?) {
                getPresenter()?.getSalaryByMonth(mNowData,true)
            }
        })
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_salary_month_select->{
                // The picker is built once and reused, so the end of its range stays fixed at the
                // moment of the first tap.
                if (mTimePicker == null) {
                    val startDate = Calendar.getInstance()
                    startDate.set(1900, 1, 23)
                    val endDate = Calendar.getInstance()
                    // A null date is ignored; otherwise the month is stored, both labels are
                    // updated and the data for that month is reloaded with the loading page.
                    mTimePicker = TimePickerBuilder(this, OnTimeSelectListener{date, view ->
                        if (date != null) {
                            mNowData = mDataFormat.format(date)
                            setTimeView(mNowData)
                            getPresenter()?.getSalaryByMonth(mNowData,true)
                        }
                    })
                            .setType(booleanArrayOf(true, true, false, false, false, false))
                            .setRangDate(startDate, endDate)
                            .setDate(endDate)
                            .setLayoutRes(R.layout.layout_date_picker, CustomListener {
                                // The custom layout replaces the picker's own buttons: tv_finish
                                // confirms, and the tv_cancel view is reused to show the title
                                // text.
                                val tvSubmit_custom = it?.findViewById<View>(R.id.tv_finish) as TextView
                                val tvTitle = it?.findViewById<View>(R.id.tv_cancel) as TextView
                                tvTitle.text = "请选择月份"
                                // Confirm first has the picker deliver its current selection to
                                // the OnTimeSelectListener above, then closes the picker.
                                tvSubmit_custom.setOnClickListener {
                                    if (mTimePicker != null) {
                                        mTimePicker?.returnData()
                                    }
                                    if (mTimePicker != null) {
                                        mTimePicker?.dismiss()
                                    }
                                }
                            })
                            .build()

                }
                mTimePicker?.show()
            }
        }
    }

    /**
     * Both month labels always show the same value.
     */
    private fun setTimeView(time:String){
        tv_salary_month.text = time
        tv_salary_month2.text = time
    }



}
