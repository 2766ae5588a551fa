/*
 * Requests one page of courses from KnowledgeModle for KSuperFragment and reports the outcome to
 * its view. Unlike KSuperPresenter, it shows no loading state.
 */
package com.ixvetor.jstudy.activity.knowsupermarket.supermarket

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.modle.KnowledgeModle

class SuperPresenter : BasePresenter<SuperContract.View>(),SuperContract.Presenter{
    private val mKnowlegeModle = KnowledgeModle()

    override fun getData(typeId: String?, seqType: String?, startNum: Int) {
        addSubscrib(
            mKnowlegeModle.getChargeCourse(typeId, seqType, startNum,
                object : SubscribCallback<ListResponse<Course>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<Course>>,
                        data: ListResponse<Course>?
                    ) {
                        // refreshComplete runs before initData on success and alone on failure, so
                        // the list's indicator stops either way. On failure, initData and its
                        // pageLoaded call are skipped, so the adapter keeps the items it already
                        // has.
                        view?.refreshComplete()
                        view?.initData(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )
    }
}
