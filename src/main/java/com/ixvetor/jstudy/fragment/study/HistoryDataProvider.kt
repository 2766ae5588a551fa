/*
 * Shows a paged learning history. Each page of StudyHItemBean items comes from LessonModle and is
 * appended to mNetDatas, then regrouped off the UI thread into rows, each group preceded by a
 * day-bucket header string. Deleting one item regroups the list at once and then asks the server
 * to delete it. Clearing all asks the server first and shows the empty-study row only on success.
 * Paging state lives in startNum and qs, and HisDataCallback is told when each page request ends,
 * whether it succeeds or fails.
 */
package com.ixvetor.jstudy.fragment.study

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import bolts.Continuation
import bolts.Task

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.http.Tasks
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LoadBean
import com.ixvetor.jstudy.bean.StudyHItemBean
import com.ixvetor.jstudy.dialog.LoadingDialog
import com.ixvetor.jstudy.holder.DayBinder
import com.ixvetor.jstudy.holder.StudyItemBinder
import com.ixvetor.jstudy.modle.LessonModle

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Callable

class HistoryDataProvider(context: Context, swipeRecycler: RecyclerView) : BaseProvider(context, swipeRecycler),
    StudyItemBinder.OnHisDelCallback {

    /**
     * Replaces the base binders, so history rows are either String day headers or StudyHItemBean
     * items; the base constructor still adds the loading row binder afterwards.
     */
    override fun registerHolders() {
        val binder = StudyItemBinder()
        binder.setDelListener(this)
        mAdapter.register(String::class.java, DayBinder())
        mAdapter.register(StudyHItemBean::class.java, binder)
    }

    /**
     * The item leaves the list before the server is asked, and both outcomes of that call are
     * ignored.
     */
    override fun hisDelCallback(item: StudyHItemBean) {
        filter(item)
        mLessonModle.deleteLearnHistory("1", item.id,
            object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {}
                override fun onFailure(errorMsg: String?, errorCode: Int?) {}
            })
    }

    fun removeAll() {
        // Every history item is shown under a header, so a list of one row can only hold the
        // loading or empty row.
        if (mAdapter.getItems().size == 1) return
        // The dialog cannot be closed by touching outside it and is dismissed on either outcome of
        // the request.
        val loadingDialog =
        LoadingDialog.Builder(mContext)
            .setMessage("请稍候...")
            .setCancelOutside(false).create()
        loadingDialog.show()
        mLessonModle.deleteLearnHistory("2", null, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                // filter leaves mDatas empty whenever it shows history rows, so adding here leaves
                // only the empty-state row.
                mDatas.add(LoadBean(1))
                mAdapter.setItems(mDatas)
                mAdapter.notifyDataSetChanged()
                loadingVh?.showEmptyStudy { }
                ToastUtil.showToast("已清空")
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                if (loadingDialog.isShowing) loadingDialog.dismiss()
                ToastUtil.showToast("清空失败")
            }
        })
    }

    private val mLessonModle = LessonModle()
    /**
     * Starts one page below zero, so the first bindNetData asks for offset 0; each later call
     * moves on by qs, giving 0, 10, 20.
     */
    var startNum = -10
    var qs = 10

    private var mCallback: HisDataCallback? = null

    override fun bindNetData() {
        startNum += qs
        // Only the first load, when nothing is shown yet, replaces the list with the loading row.
        if (mAdapter.getItems().isEmpty()) {
            showLoading()
        }
        mLessonModle.getLearnHistory(startNum, qs, object : SubscribCallback<ListResponse<StudyHItemBean>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<StudyHItemBean>>, data: ListResponse<StudyHItemBean>?) {
                mCallback?.refreshComplete()
                val list = data?.list
                if (list?.isNotEmpty() == true) {
                    mNetDatas.addAll(list)
                    notifyDatasetChange()
                }

                // Response code 9997 shows the empty-study state even when no rows were added.
                if (response.ret == 9997) {
                    loadingVh?.showEmptyStudy {  }
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                mCallback?.refreshComplete()
                // Rolls the offset back, so the next call asks for the same page again.
                startNum -= qs
                ToastUtil.showToast(errorMsg ?: "请求失败，请稍候再试！")
            }
        })
    }

    fun notifyDatasetChange() {
        filter()
    }

    /**
     * The pattern has no space between date and time; date2TimeStamp removes spaces from the input
     * before parsing.
     */
    val sdf = SimpleDateFormat("yyyy-MM-ddhh:mm:ss")

    // Buckets a history time into today, within the last week, or earlier.
    fun format(time: String): String {
        val now = System.currentTimeMillis()
        val nowDate = Date(now)
        // Subtracts the time already passed today: at 14:30:00 that is 52,200,000 ms, which gives
        // local midnight plus the current millisecond fraction.
        val todayStart = now - (nowDate.hours * 3600 + nowDate.minutes * 60 + nowDate.seconds) * 1000
        val lasttime = date2TimeStamp(time)
        // The week bucket covers the six days before today; a time that fails to parse becomes 0
        // and lands in the earliest bucket.
        return if (lasttime >= todayStart) {
            "今天"
        } else if (lasttime >= todayStart - 6 * 86400000) {
            "一周内"
        } else "更早"
    }

    // Rebuilds the list with day headers off the UI thread, dropping delCourse if given.
    fun filter(delCourse: StudyHItemBean? = null) {
        Task.call(Callable {
            val lists = mutableListOf<Any>()
            // A header is added whenever the bucket differs from the previous item's, so a run of
            // items in one bucket shares one header; the empty starting tag forces a header before
            // the first item.
            var tag = ""
            var delItem: Any? = null
            for (item in mNetDatas) {
                if (item is StudyHItemBean) {
                    // The item whose id matches the deleted course is left out of the rows and
                    // remembered for removal.
                    if (item.id == delCourse?.id) {
                        delItem = item
                        continue
                    }
                    val date = format(item.lastTime ?: "")
                    if (date != tag) {
                        tag = date
                        lists.add(date)
                    }
                    lists.add(item)
                } else {
                    lists.add(item)
                }
            }
            // Removal waits until the loop ends, because removing from mNetDatas while iterating
            // it would break the iteration.
            if (delItem != null) {
                mNetDatas.remove(delItem)
            }
            lists
        }, Tasks.COM_EXECUTOR).continueWith(Continuation<MutableList<Any>, Void?> { t ->
            val datas = t.result
            mDatas.clear()
            if (datas == null || datas.isEmpty()) {
                mDatas.add(LoadBean(1))
                mAdapter.setItems(mDatas)
                mAdapter.notifyDataSetChanged()
                loadingVh?.showEmptyStudy {}
            } else {
                // The adapter takes the grouped list directly, so mDatas stays empty in this
                // branch.
                mAdapter.setItems(datas)
                mAdapter.notifyDataSetChanged()
            }
            null
        }, Tasks.UI_EXECUTOR)

    }

    /**
     * Returns 0 when the text cannot be parsed, and format then puts that time in the earliest
     * bucket.
     */
    fun date2TimeStamp(date: String): Long {
        try {
            return sdf.parse(date.replace(" ", "")).time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun setHisListener(listener: HisDataCallback) {
        mCallback = listener
    }

    /**
     * Told once for every finished page request, on success and on failure.
     */
    interface HisDataCallback {
        fun refreshComplete()
    }

}
