/*
 * Shows weekly reports as a paged list with pull-to-refresh and load-more, filtered by class and
 * by the disciple and master ids from the intent. onCreate reads the extras, narrows the ids by
 * identity and type, and asks the presenter for the first page. The presenter answers through
 * refreshComplete and initData, which replace or append the adapter and decoration data depending
 * on the RefreshManager state. Picking a class sets mTimeBatch and triggers a refresh.
 */
package com.zy.mentor.master.week

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zy.mentor.R
import com.zy.mentor.adapter.WeekAdapter
import com.zy.mentor.bean.WeekInfo
import com.zy.mentor.prentice.week.WeekCommitActivity
import com.zy.mentor.widget.WeekItemDecor
import kotlinx.android.synthetic.main.men_activity_master_week.*

/**
 * 学员周报等
 */
class MasterWeekActivity : MvpActvity<MasterWeekPresenter>(), MasterWeekContract.View, OnRefreshListener,
        OnLoadMoreListener {

    // Report list modes. The raw intent type goes to the adapter, while mType, which the server
    // request uses, may be forced to TYPE_MASTER in onCreate.
    companion object {
        val TYPE_MASTER = 1
        val TYPE_PRENTICE = 2
    }

    private var mType: Int = TYPE_MASTER
    private var mAdapter: WeekAdapter? = null
    // Selected class name, sent as the timeBatch filter. It is null at start and after the
    // catch-all entry is picked, and null means no class filter.
    private var mTimeBatch: String? = null
    private var mDiscipleUserId: String? = null
    private var mMasterUserId: String? = null
    private var mRelationId: String? = null
    private var mItemDecor: WeekItemDecor? = null

    private val mRefreshManager = RefreshManager()


    override fun createPresenter(): MasterWeekPresenter? {
        return MasterWeekPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_week)

        val type = intent.getIntExtra("type", TYPE_MASTER)
        mMasterUserId = intent.getStringExtra("masterId")
        mRelationId = intent.getStringExtra("relationId")
        mDiscipleUserId = intent.getStringExtra("discipleUserId")
        val isMasterIdentity = intent.getBooleanExtra("isMasterIdentity", false)
        val studyStatus: String? = intent.getStringExtra("studyStatus")
        xrv_ms_week.layoutManager = LinearLayoutManager(this)
        mAdapter = WeekAdapter(type, isMasterIdentity, studyStatus, this)
        xrv_ms_week.adapter = mAdapter
        srl_refresh.setOnRefreshListener(this)
        srl_refresh.setOnLoadMoreListener(this)
        mItemDecor = WeekItemDecor(this)
        xrv_ms_week.addItemDecoration(mItemDecor!!)

        ll_week_class.setOnClickListener {
            chooseClass()
        }
        // In prentice mode the class filter is hidden. The edit icon that opens WeekCommitActivity
        // appears only for a non-master viewer whose studyStatus is "1".
        if (type == TYPE_PRENTICE) {
            ll_week_class.visibility = View.GONE
            if (!isMasterIdentity && studyStatus == "1") {
                tvb_week.setRightIv(R.mipmap.icon_task_edit) {

                    startActivity(WeekCommitActivity::class.java, Bundle().apply {
                        putString("masterId", mMasterUserId)
                    })

                }
            }

        }
        // A posted live_pren_week_suc event calls autoRefresh, which reaches onRefresh through the
        // listener set above.
        LiveEventBus.get().with("live_pren_week_suc", Any::class.java)
                .observe(this, Observer { srl_refresh.autoRefresh() })
        // Narrows the request ids. A non-master viewer drops the disciple id, and also the master
        // id in master mode, while a master viewer always queries in master mode with only the
        // disciple id. Example: isMasterIdentity true and type 2 give mType 1, masterId null and
        // discipleUserId kept.
        if (!isMasterIdentity) {
            mType = type
            if (type == TYPE_MASTER) {
                mDiscipleUserId = null
                mMasterUserId = null
            } else {
                mDiscipleUserId = null
            }
        } else {
            mType = TYPE_MASTER
            mMasterUserId = null
        }

        presenter?.getWeekList(mType, mTimeBatch, mDiscipleUserId, mMasterUserId,
                mRefreshManager.getStartNum(), mRelationId)

    }

    // isRefresh decides whether this page replaces the list or is appended to it. A null
    // totalCount clears the total text.
    override fun initData(totalCount: Int?, data: List<WeekInfo>?) {
        mRefreshManager.pageLoaded()
        tv_ms_total.text = totalCount?.toString()

        if (mRefreshManager.isRefresh) {
            mItemDecor?.refreshDecor(data)
            mAdapter?.refreshData(data)

        } else {
            mItemDecor?.loadMoreDecor(data)
            mAdapter?.loadMoreData(data)
        }
    }

    // Called on both success and failure, so the spinner of whichever gesture started the request
    // always stops.
    override fun refreshComplete() {

        if (mRefreshManager.isRefresh) {
            srl_refresh.finishRefresh()
        } else {
            srl_refresh.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getWeekList(mType, mTimeBatch, mDiscipleUserId, mMasterUserId,
                mRefreshManager.getStartNum(), mRelationId);
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getWeekList(mType, mTimeBatch, mDiscipleUserId, mMasterUserId,
                mRefreshManager.getStartNum(), mRelationId);
    }

    // Cached class names with a catch-all entry prepended, filled by the first non-empty reply.
    // While the cache stays empty, each picker open asks the server again.
    private val mClass = ArrayList<String>()
    override fun initClassData(data: MutableList<String>) {
        if (data.isNotEmpty()) {
            mClass.add("全部班级")
            mClass.addAll(data)
            mOptionPicker?.setPicker(mClass)
            mOptionPicker?.show();
        } else {
            ToastUtil.showToast("暂无班级信息")
        }
    }

    internal var mOptionPicker: OptionsPickerView<String>? = null//条件选择器

    /**
     * 选择班级
     */
    private fun chooseClass() {
        if (mOptionPicker == null) {
            mOptionPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                if (options1 in 0 until mClass.size) {
                    mTimeBatch = mClass[options1]
                    tv_week_class.text = mTimeBatch
                    if (mTimeBatch == "全部班级") {
                        mTimeBatch = null
                    }
                    srl_refresh.autoRefresh()

                }

            })
                    .setLayoutRes(R.layout.men_option_picker, object : CustomListener {

                        // The cancel view is relabelled as a prompt, and only the finish view gets
                        // a listener here. returnData fires the selection listener above before
                        // the picker closes.
                        override fun customLayout(v: View?) {
                            val tvCancel = v?.findViewById<View>(R.id.tv_cancel) as TextView?
                            val tvFinish = v?.findViewById<View>(R.id.tv_finish) as TextView?
                            tvCancel?.text = "请选择班级"
                            tvFinish?.setOnClickListener {
                                //点击确定
                                mOptionPicker?.returnData()
                                mOptionPicker?.dismiss()
                            }
                        }
                    })
                    .build()
        }
        if (mClass.isEmpty()){
            presenter?.getClassList()
        }else {
            mOptionPicker?.show()
        }
    }
}
