/*
 * Loads the course list through CourseModle and turns it into view state: loading first, then
 * error, empty, or filtered content. dealTitleData runs a second Rx chain that filters on the io
 * scheduler and delivers on the main thread, and both requests are registered through addSubscrib.
 */
package com.ixvetor.jstudy.fragment.study.courslearn

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.CourseType
import com.ixvetor.jstudy.modle.CourseModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class CoursePresenter : BasePresenter<CourseContract.View>(), CourseContract.Presenter {

    private val mCourseModle = CourseModle()

    override fun getCourseLearnData() {
        view?.showLoading()
        addSubscrib(mCourseModle.getCourseLearn(object : SubscribCallback<ListResponse<CourseType>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<CourseType>>, data: ListResponse<CourseType>?) {
                dealTitleData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError(errorMsg)
            }

        }))
    }

    /**
     * A null or empty response shows the empty state and starts no Rx work.
     */
    private fun dealTitleData(titles: List<CourseType>?) {
        if (titles == null || titles.isEmpty()) {
            view?.showEmpty()
            return
        }

        addSubscrib(Flowable.just(titles)
            .observeOn(Schedulers.io())
            .map(object : Function<List<CourseType>, List<CourseType>> {
                override fun apply(t: List<CourseType>): List<CourseType> {
                    // Filters in place: the incoming list is cast to MutableList and the same
                    // instance is returned, so entries with a null or empty lowerCurse are dropped
                    // from it.
                    val iterator = (t as MutableList<CourseType>).iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        if (next.lowerCurse.isNullOrEmpty()) {
                            iterator.remove() // 只能通过该方法删除
                        }
                    }
                    return t
                }

            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<CourseType>> {
                override fun accept(t: List<CourseType>?) {
                    view?.showContent()
                    // Marks the first remaining entry selected before both adapters receive the
                    // list, so the first title starts highlighted, matching content position 0.
                    if (t != null && !t.isEmpty()) {
                        t[0].isSelect = true
                    }
                    view?.initTitleData(t)
                    view?.initContentData(t)
                }

            }, object : Consumer<Throwable> {
                // Any exception from the filter step also lands here and shows its message.
                override fun accept(t: Throwable?) {
                    view?.showError(t?.message)
                }

            }))


    }
}
