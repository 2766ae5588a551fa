/*
 * Hosts the ability-check screen, which swaps one of two fragments into fl_content. onCreate asks
 * the presenter to check permission, and the presenter answers through showLoadingPage,
 * showErrorPage, hasPermission or noPermission. With permission, the screen shows a once-a-day
 * tips popup, adds a top-right button that opens AbilityFunPop, and starts on AbilityerFragment;
 * the popup toggles between the two fragments or opens the record screen. Without permission, only
 * AbilityeeFragment is shown and no button is added. mInWhichView records which fragment is
 * showing and decides whether the popup offers the record entry.
 */
package com.ixvetor.jstudy.abilitycheck.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.list.abilityee.AbilityeeFragment
import com.ixvetor.jstudy.abilitycheck.list.abilityer.AbilityerFragment
import com.ixvetor.jstudy.abilitycheck.record.AbilityRecordActivity
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.pop.PrenTipsPop

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AbilityListActivity : MvpActvity<AbilityListPresenter>(), AbilityListContract.View {
    private var mFunPop: AbilityFunPop? = null
    private var mTipsPop: PrenTipsPop? = null
    /**
     * This flag limits the tips popup to one showing per activity instance, on top of the stored
     * per-day check.
     */
    private var mIsFirstIn = true
    //目前谁再显示 1:能进能出 2:能力考核
    private var mInWhichView = 1
    //现实能进能出Fragment
    private var mAbilityerFragment: AbilityerFragment? = null
    //能力考核Fragment
    private var mAbilityeeFragment: AbilityeeFragment? = null


    /**
     * Supplies the presenter that the MvpActvity base exposes as presenter.
     */
    override fun createPresenter(): AbilityListPresenter {
        return AbilityListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_list)
        //首先检查是否有权限
        presenter?.checkAbilityPermission()
    }

    override fun hasPermission() {
        //显示内容
        findViewById<ProgressLayout>(R.id.fl_ability).showContent()
        //显示提示弹窗
        showTipsPop()
        //显示右上角按钮
        findViewById<TitleBarView>(R.id.tbv_ab_list).setRightIv(R.drawable.men_fun_black) { showFunPop(it) }
        //进行后续操作
        showAbilityerUi()
    }

    /**
     * 显示能进能出
     */
    private fun showAbilityerUi() {
        // The fragment is created on first use and kept, so toggling back replaces fl_content with
        // the same instance instead of a new one.
        mAbilityerFragment = if (mAbilityerFragment == null) AbilityerFragment() else mAbilityerFragment

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_content, mAbilityerFragment!!)
        // commit schedules the replacement; it is not applied synchronously.
        transaction.commit()
    }

    private fun showAbilityeeUi() {
        mAbilityeeFragment = if (mAbilityeeFragment == null) AbilityeeFragment() else mAbilityeeFragment

        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_content, mAbilityeeFragment!!)
        transaction.commit()
    }

    /**
     * The right-hand icon is never set on this path, so the function popup and view toggling
     * cannot be reached.
     */
    override fun noPermission() {
        //显示内容
        findViewById<ProgressLayout>(R.id.fl_ability).showContent()
        //只有能考核视图 不显示右上角
        showAbilityeeUi()
    }

    private fun showFunPop(it: View) {
        // The popup and its callback are built on the first tap only; the callback reads and
        // writes mInWhichView on this activity.
        if (null == mFunPop) {
            mFunPop = AbilityFunPop(this)

            mFunPop?.apply {
                setMasterFunListener(object : AbilityFunPop.MasterFunCallback {
                    override fun changeIds() {
                        // For example, with mInWhichView at 1, a tap on change ids sets it to 2
                        // and puts AbilityeeFragment in place; a second tap restores 1 and
                        // AbilityerFragment.
                        if (mInWhichView == 1) {
                            //隐藏成能力考核界面
                            mInWhichView = 2
                            showAbilityeeUi()
                        } else {
                            //变成能进能出界面
                            mInWhichView = 1
                            showAbilityerUi()
                        }
                    }

                    override fun prenticeFroms() {
                    }

                    override fun abilityRecord() {
                        startActivity(AbilityRecordActivity::class.java)
                    }
                })
            }
        }

        // A tap while the popup is already showing does nothing. The record entry is toggled right
        // after showing, so it is visible only while mInWhichView is 1.
        mFunPop?.let { pop ->
            if (!pop.isShowing) {
                pop.showAsDropDown(it)

                pop.showRecordBtn(mInWhichView)
            }
        }
    }

    override fun showLoadingPage() {
        findViewById<ProgressLayout>(R.id.fl_ability).showLoading()
    }

    /**
     * A null message falls back to a default network-error text. Retry reruns the permission
     * check, which again ends in hasPermission or noPermission.
     */
    override fun showErrorPage(errorMsg: String?) {
        showErrorStatus(findViewById<ProgressLayout>(R.id.fl_ability),
            R.mipmap.common_bad_net,
            errorMsg ?: "网络错误", "点击重试",
            View.OnClickListener {
                //重新checkPermission
                presenter?.checkAbilityPermission()
            }
        )
    }

    /**
     * 显示提示弹窗
     */
    private fun showTipsPop() {
        // Both guards must pass: the stored date must differ from today and this instance must not
        // have shown the tips yet. Today's date is then stored, so a later instance on the same
        // day skips the popup.
        if (isTodayFirstLaunch() && mIsFirstIn) {
            showPop()
            AppSetting.inst.setFristInAbility(getToadyDate())
            mIsFirstIn = false
        }
    }

    /**
     * Any stored value other than today's string counts as the first launch of the day.
     */
    private fun isTodayFirstLaunch(): Boolean {
        val firstDate = AppSetting.inst.firstInAbility
        val thisDate = getToadyDate()
        if (thisDate == firstDate) {
            return false
        }

        return true
    }


    private fun getToadyDate(): String {
        val date = Date()
        // The yyyyMMdd pattern compares at whole-day granularity in the device's default time
        // zone; the fixed locale keeps the digits stable.
        val format = SimpleDateFormat("yyyyMMdd", Locale.SIMPLIFIED_CHINESE)
        return format.format(date)
    }

    private fun showPop() {
        if (null == mTipsPop) {
            mTipsPop = PrenTipsPop(this@AbilityListActivity)
        }

        // The tips popup is anchored to the title bar's right-hand icon view.
        mTipsPop?.showPop(findViewById<TitleBarView>(R.id.tbv_ab_list).rightIv)
    }

    companion object {
        /**
         * Static entry point that other screens use to open this activity.
         */
        fun startThisActivity(context: Context) {
            context.startActivity(Intent(context, AbilityListActivity::class.java))
        }

    }
}
