/*
 * Shows one tab per work status, each holding a PrenWorkListFragment, above a label that reads
 * completed/total tasks. onCreate reads the identity and id extras from the launching intent and
 * hands the same values to every fragment; only the status value differs per tab. The count label
 * starts at 0/0 and is filled in by one request that is held in mComposite until onDestroy
 * disposes it.
 */
package com.zy.mentor.prentice.work

import android.os.Bundle

import com.ixvetor.core.adapter.FragmentAdapter
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.zy.mentor.R
import com.zy.mentor.modle.PrenticeModle

import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.men_activity_pren_work_list.*

/**
 * 导师作业list
 */
class PrenWorkListActivity : BaseMvpActivity() {

    // Tab titles; position i pairs with mTabValues[i] and with the fragment built from it, so both
    // lists must keep the same length and order.
    private val mTabStrings = mutableListOf("全部", "待提交", "待点评", "已点评", "已过期")
    // Status handed to each tab's fragment; the first entry is null, so that tab requests with a
    // null status.
    private val mTabValues = mutableListOf(null, "1", "2", "3", "5")
    // Holds the count request so it can be disposed when the activity is destroyed.
    private val mComposite = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_pren_work_list)

        val isMasterIdentity = intent.getBooleanExtra("isMasterIdentity", false)
        val discipleUserId = intent.getStringExtra("discipleUserId")
        val masterId = intent.getStringExtra("masterId")
        val studyStatus = intent.getStringExtra("studyStatus")
        val relationId = intent.getStringExtra("relationId")
        // Placeholder that stays when relationId is null or the count request fails, since
        // onFailure does nothing.
        tv_ms_total.text = "0/0"
        getCompleteCount(relationId)
        val fragments = mutableListOf<PrenWorkListFragment>()
        // Builds one fragment and one tab per status value, in list order.
        for (value in mTabValues) {
            fragments.add(
                PrenWorkListFragment.getInstance(value, isMasterIdentity, discipleUserId, masterId, studyStatus, relationId)
            )
            tab_work_list.addTab(tab_work_list.newTab())
        }
        vp_work_list.adapter = FragmentAdapter(supportFragmentManager, fragments, mTabStrings)
        tab_work_list.setupWithViewPager(vp_work_list)
    }

    // With a non-null relationId, writes "completed/total" from the returned map, e.g.
    // taskCompleteCount "3" and taskCount "8" give "3/8"; a missing key or null map shows 0 for
    // that side.
    private fun getCompleteCount(relationId: String?) {
        if (null == relationId) {
            return
        }
        mComposite.add(
            PrenticeModle().getCompleteCount(relationId, object : SubscribCallback<Map<String, String>>() {
                override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                    val taskCount = data?.get("taskCount")
                    val taskCompleteCount = data?.get("taskCompleteCount")
                    tv_ms_total.text = "${taskCompleteCount ?: "0"}/${taskCount ?: "0"}"
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                }

            })
        )
    }

    override fun onDestroy() {
        // Disposes pending requests before the base class tears the activity down.
        mComposite.clear()
        super.onDestroy()
    }
}
