/*
 * Declares the category-course contract: a fetch by category id, sort type and start number,
 * answered with an optional title and list, a refresh-done signal, or an error page.
 */
package com.ixvetor.jstudy.activity.study.course.classify

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.Course

interface CourseClassifyContract {
	interface View : IBaseView {
		fun initData(title: String?, data: List<Course>?)
		fun refreshComplete()
		fun showErrorPage(errorMsg: String?)
	}

	interface Presenter : IPresenter {
		fun getCourseList(typeId: String?, type: String, startNum: Int, isFirstIn: Boolean)
	}

}
