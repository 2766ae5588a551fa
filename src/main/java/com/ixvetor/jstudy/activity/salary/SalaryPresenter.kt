/*
 * Loads the salary for a "yyyy-MM" month through HomeModle and reports the result to the view. The
 * flat fields of SalaryInfos are turned into four fixed groups, each with its own items, and
 * passed to the view with rhair as the total. A failure shows the error page, and a null payload
 * clears the list. The view reference is used with safe calls, so callbacks after the view is gone
 * do nothing.
 */
package com.ixvetor.jstudy.activity.salary

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Salary
import com.ixvetor.jstudy.bean.SalaryInfos
import com.ixvetor.jstudy.modle.HomeModle

class SalaryPresenter : BasePresenter<SalaryContract.View>(), SalaryContract.Presenter {
    private val mSalaryModle = HomeModle()

    override fun getSalaryByMonth(wTimes: String?, showLoading: Boolean) {
        // A null or empty month returns at once, with no loading page and no request.
        if (wTimes == null || wTimes.isEmpty()) return
        if (showLoading) view?.showLoadingPage()
        addSubscrib(mSalaryModle.getSalaryInfos(wTimes,object : SubscribCallback<SalaryInfos>(){
            override fun onSuccess(response: BaseResponse<SalaryInfos>, data: SalaryInfos?) {
                // A successful response without data still moves the view to the content page,
                // with no groups and a total of "0".
                if (data == null){
                    view?.initSalarys(null,null)
                }else{
                    createSalaryData(data)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showErrorPage(errorMsg)
            }

        }))
    }


    /**
     * Groups are added in this order: payable, deductions, withholdings, tax. createSalary never
     * returns null, so each let block runs and all four groups appear even when every amount is
     * blank, for example as "0.00".
     */
    private fun createSalaryData(data: SalaryInfos){
        val salarys:MutableList<Salary> = ArrayList()
        createSalary("应发小计",data.should)?.let {
            it.detail = createChildSalary(
                    createSalary("应发基础工资",data.sbasis),
                    createSalary("应发超时工资",data.stimeout),
                    createSalary("应发通讯补贴",data.stx),
                    createSalary("应发其他补贴",data.sother),
                    createSalary("其他奖金",data.sotherBonus),
                    createSalary("其他补贴福利",data.swelfare),
                    createSalary("绩效奖金",data.sperformance)
            )
            salarys.add(it)
        }
        createSalary("应扣小计",data.buckle)?.let {
            it.detail = createChildSalary(
                    createSalary("考勤类扣款",data.battendance),
                    createSalary("其他类扣款",data.bother)
            )
            salarys.add(it)
        }
        createSalary("代扣代缴",data.dkActing)?.let {
            it.detail = createChildSalary(
                    createSalary("个人养老险",data.dkProvide),
                    createSalary("个人医疗险",data.dkMedical),
                    createSalary("个人失业险",data.dkUnemployment),
                    createSalary("个人大病医疗险",data.dkDisease),
                    createSalary("公积金合计",data.dkAf)
            )
            salarys.add(it)
        }
        createSalary("个税合计",data.tax)?.let {
            it.detail = createChildSalary(
                    createSalary("工资个税",data.wageTax),
                    createSalary("工资个税调整",data.wageTaxA)

            )
            salarys.add(it)
        }
        // rhair is passed through unchanged; the activity shows "0" when it is null.
        view?.initSalarys(salarys,data.rhair)
    }

    /**
     * A null or empty amount becomes "0.00"; any other string is kept as is, so "3500" stays
     * "3500".
     */
    private fun createSalary(title:String,total:String?):Salary{
        val st = Salary()
        st.title = title
        st.total = if (total == null || total.isEmpty()) "0.00" else total
        return st
    }

    /**
     * Copies the arguments into a new list in call order, which becomes the display order of the
     * children.
     */
    private fun createChildSalary(vararg salarys:Salary):List<Salary>{
        val salary:MutableList<Salary> = ArrayList()
        salary.addAll(salarys)
        return salary
    }
}
