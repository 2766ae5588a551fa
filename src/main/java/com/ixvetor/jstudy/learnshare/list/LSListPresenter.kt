/*
 * Drives the post list screen: network calls go through a CircleModle instance with
 * SubscribCallback handlers that update the passed Dynamic objects and then tell the view to
 * refresh, while edits to caller-owned lists run as one-item Flowable chains that mutate the list
 * in place before calling notifyDynamicData. Every request and chain is registered with
 * addSubscrib. The calendar builder keeps a Calendar, a Date, a placeholder day and its result
 * list as fields and reuses them across calls, so the same month list object is handed to the view
 * each time.
 */
package com.ixvetor.jstudy.learnshare.list

import android.os.Looper
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LSDay
import com.ixvetor.jstudy.bean.LSMonths
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.modle.CircleModle

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LSListPresenter : BasePresenter<LSListContract.View>(), LSListContract.Presenter {

    private val mCircleModle = CircleModle()
    /**
     * Result list for createDataByYear, created once and cleared on later calls rather than
     * replaced.
     */
    private var mAllDays: MutableList<LSMonths>? = null
    private var mDate: Date? = null
    /**
     * One blank LSDay shared by every leading placeholder slot in every month.
     */
    private var mEmptyDay: LSDay? = null
    private var mCalendar: Calendar? = null
    /**
     * Produces yyyy-MM-dd keys; the startDate and endDate given to createDataByYear are compared
     * against these as plain strings, so they must use the same pattern to be flagged.
     */
    var mTargetFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Today's key, fixed when the presenter is constructed.
     */
    private val mToadayDate = mTargetFormat.format(Date())

    /**
     * Month labels indexed from 0 for January, matching the loop index in createDataByYear.
     */
    private val mMonthsArray = arrayOf("一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月")

    override fun getLearnShareList(orderType: String,
                                   queryBeginDate: String?,
                                   queryEndDate: String?,
                                   courseId: String?,
                                   startNum: Int,
                                   showLoading: Boolean) {
        // With showLoading false no loading page is shown; refreshComplete is still called on both
        // outcomes below.
        if (showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(mCircleModle.getLearnShareList(orderType, queryBeginDate, queryEndDate, courseId, startNum, object : SubscribCallback<ListResponse<Dynamic>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Dynamic>>, data: ListResponse<Dynamic>?) {
                view?.refreshComplete()
                // A null response body passes a null list to the view.
                view?.initLearShareData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun dynamicShare(dynamic: Dynamic) {
        // Without a societyId no request is sent.
        val id = dynamic.societyId ?: return

        addSubscrib(mCircleModle.dynamicShare(id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Bumps the count on the caller's own object, so the view only needs a redraw, not
                // new data; a failed share changes nothing.
                dynamic.shareNum += 1
                view?.notifyDynamicData()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    override fun deleteDynamic(dynamic: Dynamic) {
        val id = dynamic.societyId ?: return

        // Only the server request is made here: a failure is toasted and success changes no local
        // state, while removal from a list is done by the societyId overload.
        addSubscrib(mCircleModle.deleteDynamic(id, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }
        }))
    }

    override fun goodDynamic(dynamic: Dynamic, position: Int) {
        val praiseStatus = dynamic.praiseStatus
        val societyId = dynamic.societyId ?: return
        //当前状态为"0"时发起取消，否则发起点赞
        val type = if (praiseStatus == "0")
            "1" else "0"

        addSubscrib(mCircleModle.goodDynamic(type, societyId, object : SubscribCallback<DynamicLike>() {
            override fun onSuccess(response: BaseResponse<DynamicLike>, data: DynamicLike?) {
                val headUrl = data?.headUrl ?: ""
                // headUrls holds comma-joined URLs and is kept in step with the like count below.
                val headUrlList = dynamic.headUrls?.split(",")
                // Type "0" is a like: the status becomes "0", the count rises and the returned URL
                // is appended unless already present, e.g. "a" plus "b" gives "a,b".
                if (type == "0") {
                    dynamic.praiseStatus = "0"
                    dynamic.praiseNum += 1
                    dynamic.doGoodAnimation = true
                    if (headUrlList.isNullOrEmpty()) {
                        dynamic.headUrls = headUrl
                    } else if (!headUrlList.contains(headUrl)) {
                        dynamic.headUrls = dynamic.headUrls + "," + headUrl
                    }
                } else {
                    dynamic.praiseStatus = "1"
                    dynamic.praiseNum -= 1
                    // Unlike rebuilds headUrls without the returned URL, e.g. "a,b,c" minus "b"
                    // builds "a,c," and the trailing comma is cut to give "a,c"; removing the only
                    // URL sets headUrls to null.
                    if (!headUrlList.isNullOrEmpty() && headUrlList.contains(headUrl)) {
                        val builder = StringBuilder()
                        for (item in headUrlList) {
                            if (item != headUrl) {
                                builder.append(item)
                                builder.append(",")
                            }
                        }
                        if (builder.isNotEmpty()) {
                            dynamic.headUrls = builder.substring(0, builder.length - 1)
                        } else {
                            dynamic.headUrls = null
                        }
                    }
                }
                view?.goodSuccess(dynamic, position)
            }

            // A failed like leaves the post untouched and tells the view nothing.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * Removes only the first post whose societyId matches, from the caller's list in place, then
     * asks the view to redraw; a null id or empty list does nothing.
     */
    override fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?) {
        societyId ?: return
        if (dynamic.isNullOrEmpty()) return
        addSubscrib(
                Flowable.just(dynamic)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { data ->
                            val iterator = data.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                if (item.societyId == societyId) {
                                    iterator.remove()
                                    break
                                }
                            }
                            data
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.notifyDynamicData()
                        }, {
                            it?.printStackTrace()
                        })
        )
    }

    /**
     * Copies counters, like state, liker URLs and comments from an edited post onto the first list
     * item with the same societyId; a null post or empty list does nothing.
     */
    override fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?) {
        dynamic ?: return
        if (list.isNullOrEmpty()) return
        addSubscrib(
                Flowable.just(list)
                        .observeOn(Schedulers.io())
                        .map {
                            for (item in it) {
                                if (item.societyId == dynamic.societyId) {
                                    item.praiseNum = dynamic.praiseNum
                                    item.shareNum = dynamic.shareNum
                                    item.commentNum = dynamic.commentNum
                                    item.headUrls = dynamic.headUrls
                                    item.praiseAmount = dynamic.praiseAmount
                                    item.praiseStatus = dynamic.praiseStatus
                                    item.commentList = dynamic.commentList
                                    break
                                }
                            }
                            it
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.notifyDynamicData()
                        }, {
                            it?.printStackTrace()
                        })
        )
    }

    /**
     * Searches only the first post whose societyId equals the comment's dynamicId and drops its
     * first comment with the same commentId; errors in the chain are ignored.
     */
    override fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?) {
        if (dynamic.isNullOrEmpty() || comment == null) return
        addSubscrib(
                Flowable.just(dynamic)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            for (item in it) {
                                if (item.societyId == comment.dynamicId) {
                                    val iterator = item.commentList?.iterator()
                                    if (iterator != null) {
                                        while (iterator.hasNext()) {
                                            val next = iterator.next()
                                            if (next.commentId == comment.commentId) {
                                                iterator.remove()
                                                break
                                            }
                                        }
                                    }
                                    break
                                }
                            }
                            it
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.notifyDynamicData()
                        }, {

                        })
        )
    }

    /**
     * Builds twelve LSMonths for the year, each a Sunday-first grid: blank placeholders, then one
     * LSDay per date with a yyyy-MM-dd key, a display label and a range flag.
     */
    override fun createDataByYear(year: Int, startDate: String?, endDate: String?) {

        addSubscrib(
                Flowable.just(year)
                        // Posted to the main thread, so the days arrive once the dialog shows.
                        .observeOn(AndroidSchedulers.from(Looper.getMainLooper()))
                        .map {
                            if (mCalendar == null) {
                                mCalendar = Calendar.getInstance()
                            }
                            if (mDate == null) {
                                mDate = Date()
                            }
                            if (mAllDays == null) {
                                mAllDays = ArrayList()
                            } else {
                                mAllDays?.clear()
                            }
                            mCalendar?.let {
                                it.set(year, Calendar.JANUARY, 1)
                                for (m in 0..11) {
                                    val lsMonths = LSMonths()
                                    lsMonths.month = mMonthsArray[m]
                                    val eachMonthData = ArrayList<LSDay>()
                                    // Reset to day 1 each month because the previous pass leaves
                                    // the calendar on the prior month's last day, which the month
                                    // roll may clamp, e.g. 31 January becomes 28 February.
                                    it.set(Calendar.DATE, 1)
                                    //月初第一天之前用空白日期占位
                                    val dayOfWeek = it.get(Calendar.DAY_OF_WEEK) - 1
                                    if (dayOfWeek > 0) {
                                        if (mEmptyDay == null) {
                                            mEmptyDay = LSDay()
                                        }
                                        for (i in 0 until dayOfWeek) {
                                            eachMonthData.add(mEmptyDay!!)
                                        }
                                    }
                                    // roll changes only the date field, so rolling day 1 back
                                    // wraps to the last day of the same month, giving 31 for
                                    // January or 28 or 29 for February; rolling forward returns to
                                    // day 1.
                                    it.roll(Calendar.DATE, -1)
                                    val dateCount = it.get(Calendar.DATE)
                                    it.roll(Calendar.DATE, 1)
                                    for (d in 0 until dateCount) {
                                        mDate?.let { date ->
                                            date.time = it.timeInMillis
                                            val format = mTargetFormat.format(date)
                                            val tagDate = LSDay()
                                            tagDate.day = format
                                            // Today's cell gets a fixed label instead of its day
                                            // number.
                                            if (format == mToadayDate) {
                                                tagDate.showDay = "今天"
                                            } else {
                                                tagDate.showDay = it[Calendar.DAY_OF_MONTH].toString()
                                            }
                                            if (format == startDate) {
                                                tagDate.flag = 1
                                            }
                                            // Flag 1 marks startDate and 2 marks endDate; when
                                            // both name the same day, 2 wins because it is set
                                            // last.
                                            if (format == endDate) {
                                                tagDate.flag = 2
                                            }
                                            eachMonthData.add(tagDate)
                                            // The last date is not rolled, since rolling would
                                            // wrap back to day 1 of the same month.
                                            if (d < dateCount - 1) {
                                                it.roll(Calendar.DAY_OF_MONTH, 1)
                                            }
                                        }
                                    }
                                    lsMonths.days = eachMonthData
                                    mAllDays?.add(lsMonths)
                                    // No roll after December: rolling MONTH would wrap to January
                                    // of the same year, as roll never changes the year.
                                    if (m < 11) {
                                        it.roll(Calendar.MONTH, 1)
                                    }
                                }
                            }

                            return@map mAllDays!!
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The view receives the shared mAllDays list itself, on the main
                            // thread.
                            view?.setMonthsData(it)
                        }, {
                            it?.printStackTrace()
                        })
        )
    }
}
