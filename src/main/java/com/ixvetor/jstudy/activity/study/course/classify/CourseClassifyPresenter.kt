/*
 * Fetches a page of category courses through HomeModle and drives the view's loading, list and
 * error states.
 */
package com.ixvetor.jstudy.activity.study.course.classify

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.HomeModle

class CourseClassifyPresenter : BasePresenter<CourseClassifyContract.View>(), CourseClassifyContract.Presenter {

	private val mHomeModle = HomeModle()

	override fun getCourseList(typeId: String?, type: String, startNum: Int, isFirstIn: Boolean) {
		// Only the first load and retries show the full-page loading; gesture requests rely on the
		// refresh indicator.
		if (isFirstIn)
			view?.showLoading()
		addSubscrib(mHomeModle.getCourseBySpecial(null, typeId, type, startNum, object : SubscribCallback<ListResponse<Course>>() {
			override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
				// Both calls read the view's isRefresh, so the indicator that is closed matches
				// the replace-or-append choice.
				view?.refreshComplete()
				view?.initData(data?.typeName, data?.list)
			}

			override fun onFailure(errorMsg: String?, errorCode: Int?) {
				view?.refreshComplete()
				// Any failure, a load-more included, replaces the list with the error page.
				view?.showErrorPage(errorMsg)
			}
		}))
	}
}
