/*
 * Shows one assigned task, read from the "data" MasterWork extra, above a paged list of its
 * submissions that can be filtered by class and by status. Every list request goes through
 * presenter.getWorkInfo with the task id, the current class filter, the status filter and the
 * RefreshManager start number. The presenter answers through initData and refreshComplete. Both
 * filter pickers are built on first tap, and a choice calls XRecyclerView.refresh(), which
 * re-enters onRefresh so paging resets before the filtered fetch. Editors get a title-bar menu to
 * change or delete the task; the screen closes after a delete or when CHANGE_WORK_SUCCESS arrives.
 */
package com.zy.mentor.master.work.list

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.TitleBarView
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.R
import com.zy.mentor.adapter.MasterWorkInfoAdapter
import com.zy.mentor.bean.MasterWork
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.master.work.assign.AssignWorkActivity
import com.zy.mentor.pop.DeleteWorkPop

import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * @Page 班主作业列表界面
 * @Theme Mentor
 */
class AssignWorkListActivity : MvpActvity<AssignWorkListPresenter>(), AssignWorkListContract.View, XRecyclerView.LoadingListener {

    /**
     * Set from the extra in onCreate, which returns before wiring any listener when it is empty,
     * so the non-null assertions in later fetches depend on that early return.
     */
    private var mTaskId: String? = null
    /**
     * Holds the page start and whether the pending request is a refresh or a load-more;
     * refresh/loadNextPage run before each request and pageLoaded runs in initData.
     */
    private val mRefreshManager = RefreshManager()
    private var mAdapter: MasterWorkInfoAdapter? = null
    /**
     * Class filter sent with each request; null means no class filter, which is what the "全部班级"
     * entry is mapped to.
     */
    private var mCategoryBatch: String? = null
    /**
     * Picker items: "全部班级" at index 0, then the class names from the presenter; it is filled only
     * while empty.
     */
    private val mClass = mutableListOf<String>()
    /**
     * Status filter value, taken from presenter.valueList at the picked index; null until a status
     * is chosen.
     */
    private var mTaskStatus: String? = null
    private var mFunPop: DeleteWorkPop? = null
    private var mOptionPicker: OptionsPickerView<String>? = null
    private var mStatusOption : OptionsPickerView<String>? = null

    companion object {
        /**
         * Event key that makes this screen finish when received, so it does not keep showing the
         * task as it was before the change.
         */
        val CHANGE_WORK_SUCCESS = "change_work_success"
    }

    override fun createPresenter(): AssignWorkListPresenter? {
        return AssignWorkListPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_assign_work_list)

        // The "data" extra must be present; the non-null assertion throws otherwise.
        val parcelableExtra = intent.getParcelableExtra<MasterWork>("data")!!
        // The menu icon is added only when canEdit is "1"; otherwise no edit or delete entry
        // exists on this screen.
        if (parcelableExtra.canEdit == "1") {
            findViewById<TitleBarView>(R.id.tbv_ms_assign).setRightIv(R.mipmap.men_fun_gray, object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The pop is created once and reused, while its callback object is set again
                    // on every tap.
                    if (mFunPop == null) {
                        mFunPop = DeleteWorkPop(this@AssignWorkListActivity)
                    }
                    mFunPop?.onDeleteWorkListener(object : DeleteWorkPop.DeleteWorkCallback {
                        override fun changeCallback() {
                            mFunPop?.dismiss()
                            val intent = Intent(this@AssignWorkListActivity, AssignWorkActivity::class.java)
                            intent.putExtra("taskId", parcelableExtra.taskId)
                            startActivity(intent)
                        }

                        override fun deleteCallback() {
                            mFunPop?.dismiss()
                            // On success the presenter calls deleteSuccess, which notifies other
                            // screens and closes this one.
                            presenter?.deleteWorkTask(parcelableExtra.taskId, parcelableExtra.taskSubject, parcelableExtra.taskTarget, parcelableExtra.endTime, "123")
                        }

                        override fun shareToMentorBar() {

                        }
                    })

                    mFunPop?.showPop(findViewById<LinearLayout>(R.id.ll_ms_work_rootview))
                    // The share entry is hidden right after showing, so the empty shareToMentorBar
                    // callback is not reached from this menu.
                    mFunPop?.hideShareBar()
                }
            })
        }

        mTaskId = parcelableExtra.taskId

        // With no task id, the header, filters, list and event observers are all left unset.
        if (TextUtils.isEmpty(mTaskId)) {
            return
        }

        findViewById<TextView>(R.id.tv_lis_class).setOnClickListener {
            chooseClass()
        }
        findViewById<LinearLayout>(R.id.ll_list_status).setOnClickListener {
            chooseStatus()
        }

        ImageLoaderUtil.loadLittleAvatar(this, parcelableExtra.masterHead, findViewById<CircleImageView>(R.id.civ_detail))

        findViewById<TextView>(R.id.tv_detail_name).text = parcelableExtra.masterName
        findViewById<TextView>(R.id.tv_detail_subtime).text = DateUtil.formatIMDate(parcelableExtra.createTime)
        findViewById<TextView>(R.id.tv_detail_dept).text = parcelableExtra.dept
        findViewById<TextView>(R.id.tv_list_title).text = UnicodeUtil.unicodeToString(parcelableExtra.taskSubject)
        findViewById<TextView>(R.id.tv_list_content).text = UnicodeUtil.unicodeToString(parcelableExtra.taskTarget)
        findViewById<TextView>(R.id.tv_detail_date).text = "截止日期:${formatDate(parcelableExtra.endTime)}"

        findViewById<XRecyclerView>(R.id.xrv_list).layoutManager = LinearLayoutManager(this)
        mAdapter = MasterWorkInfoAdapter(this)
        findViewById<XRecyclerView>(R.id.xrv_list).adapter = mAdapter
        findViewById<XRecyclerView>(R.id.xrv_list).setLoadingListener(this)

        // First load: no class or status filter, start number from a fresh RefreshManager.
        presenter?.getWorkInfo(mTaskId!!, mCategoryBatch, mTaskStatus, mRefreshManager.startNum)

        // A comment posted elsewhere refreshes the list; refresh() drives onRefresh, so the first
        // page is fetched again.
        LiveEventBus.get().with("live_comment_suc", String::class.java).observe(this, Observer<String> {
            findViewById<XRecyclerView>(R.id.xrv_list).refresh()
        })

        LiveEventBus.get().with(CHANGE_WORK_SUCCESS, Any::class.java).observe(this, Observer {
            finish()
        })
    }

    /**
     * pageLoaded runs first, then isRefresh picks replace or append. The empty view shows only
     * when the adapter holds no rows at all, so an empty load-more page keeps the rows already
     * shown.
     */
    override fun initData(data: List<MasterWorkInfo>?) {
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(findViewById<ProgressLayout>(R.id.pl_master_list), R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            findViewById<ProgressLayout>(R.id.pl_master_list)?.showContent()
        }
    }

    override fun deleteSuccess() {
        // Notifies listeners on "live_assign_suc" before the screen closes.
        LiveEventBus.get().with("live_assign_suc").post(Any())
        finish()
    }

    /**
     * Stops the header or footer spinner once the presenter reports the request finished.
     */
    override fun refreshComplete() {
        findViewById<XRecyclerView>(R.id.xrv_list).refreshComplete()
    }

    override fun onRefresh() {
        // Resets to the first page so initData replaces rather than appends.
        mRefreshManager.refresh()
        presenter?.getWorkInfo(mTaskId!!, mCategoryBatch, mTaskStatus, mRefreshManager.startNum)
    }

    override fun onLoadMore() {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getWorkInfo(mTaskId!!, mCategoryBatch, mTaskStatus, mRefreshManager.startNum)
    }

    /**
     * Reply to getClassList. Prepending "全部班级" makes index 0 clear the filter. On an empty reply
     * only a toast shows and mClass stays empty, so the next tap asks the presenter again.
     */
    override fun initClassData(data: List<String>) {
        if (data.isNotEmpty()) {
            mClass.add("全部班级")
            mClass.addAll(data)
            mOptionPicker?.setPicker(mClass)
            mOptionPicker?.show()
        } else {
            ToastUtil.showToast("暂无班级信息")
        }
    }

    /**
     * The picker is built on first use. With no classes loaded it fetches them and initClassData
     * shows the picker; otherwise it shows at once.
     */
    private fun chooseClass() {
        if (mOptionPicker == null) {
            mOptionPicker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                if (options1 >= 0 && options1 < mClass.size) {
                    // Example: with classes A and B, mClass is ["全部班级", A, B]; index 2 sends B,
                    // index 0 shows "全部班级" as the label but sends null.
                    mCategoryBatch = mClass[options1]
                    findViewById<TextView>(R.id.tv_lis_class).text = mCategoryBatch
                    // The label is set before the value is cleared, so the text shows the
                    // all-classes entry while the request carries null.
                    if (mCategoryBatch == "全部班级") {
                        mCategoryBatch = null
                    }
                    // refresh() calls onRefresh, which resets paging and fetches with the new
                    // filter.
                    findViewById<XRecyclerView>(R.id.xrv_list).refresh()
                }
            }).setLayoutRes(R.layout.men_option_picker, object : CustomListener {
                override fun customLayout(view: View?) {

                    var tvFinish: TextView? = view?.findViewById(R.id.tv_finish)
                    var tvCancel: TextView? = view?.findViewById(R.id.tv_cancel)
                    // The cancel view is reused as the picker title and gets no click handler.
                    tvCancel?.text = "请选择班级"

                    tvFinish?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // returnData fires the select listener with the current wheel
                            // position; the custom layout replaces the picker's own confirm
                            // button.
                            mOptionPicker?.returnData()
                            mOptionPicker?.dismiss()
                        }
                    })
                }
            })
                    .build()
        }

        if (mClass.isEmpty()) {
            presenter?.getClassList(mTaskId!!)
        } else {
            mOptionPicker?.show()
        }
    }

    private fun chooseStatus() {
        if (mStatusOption == null) {
            mStatusOption = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                var nameList: List<String>? = presenter?.nameList
                var valueList: List<String?>? = presenter?.valueList

                if (options1 >= 0 && options1 < valueList!!.size) {
                    mTaskStatus = valueList!![options1]
                    findViewById<TextView>(R.id.tv_list_status).text = nameList!![options1]
                    findViewById<XRecyclerView>(R.id.xrv_list).refresh()
                }
            }).setLayoutRes(R.layout.men_option_picker, object : CustomListener {
                override fun customLayout(view: View?) {

                    var tvFinish: TextView? = view?.findViewById(R.id.tv_finish)
                    var tvCancel: TextView? = view?.findViewById(R.id.tv_cancel)
                    tvCancel?.text = "请选择状态"

                    tvFinish?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            mStatusOption?.returnData()
                            mStatusOption?.dismiss()
                        }
                    })
                }
            }).build()
            // Items are set once when the picker is built, from nameList as it is at that moment.
            mStatusOption?.setPicker(presenter?.nameList)
        }
        mStatusOption?.show()
    }

    /**
     * Turns a "yyyy-MM-dd" string into "yyyy.MM.dd"; null or empty gives "", and text that does
     * not start with a parsable date gives "" after printing the stack trace. Any text after the
     * date is ignored by parse.
     */
    private fun formatDate(time: String?): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        } else {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val format = SimpleDateFormat("yyyy.MM.dd")
                return  format.format(sdf.parse(time))
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }
        }
    }

}
