/*
 * Sends the search through CourseModle.searchData and registers it with addSubscrib. On success
 * the view gets refreshComplete and then initData; on failure it gets refreshComplete and a toast
 * of the error, and initData is not called.
 */
package com.ixvetor.jstudy.activity.search

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SearchBean
import com.ixvetor.jstudy.modle.CourseModle

class SearchPresenter : BasePresenter<SearchContract.View>(), SearchContract.Presenter {

    private val mSearchModle = CourseModle()

    override fun startSearch(type: String, name: String?, startNum: Int) {
        addSubscrib(mSearchModle.searchData(type, name, startNum, object : SubscribCallback<SearchBean>() {
            override fun onSuccess(response: BaseResponse<SearchBean>, data: SearchBean?) {
                // refreshComplete runs first, so SearchActivity finishes the refresh or load-more
                // animation before initData calls pageLoaded; view is nullable, so nothing reaches
                // the screen when it is null.
                view?.refreshComplete()
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
