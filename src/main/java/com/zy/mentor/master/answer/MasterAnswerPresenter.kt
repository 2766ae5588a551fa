/*
 * Fetches class names and paged answer lists through one MasterModle and passes the results to the
 * view when one is attached.
 */
package com.zy.mentor.master.answer

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.Prentice
import com.zy.mentor.modle.MasterModle

class MasterAnswerPresenter : BasePresenter<MasterAnswerContract.View>(), MasterAnswerContract.Presenter {
    private val mMasterModle = MasterModle()
    override fun getClassList() {
        // Uses the base showLoading indicator, unlike getAnswerList, which uses the page loading
        // view.
        getView()?.showLoading()
        addSubscrib(mMasterModle.getClassList(object : SubscribCallback<MutableList<String>>() {
            override fun onSuccess(response: BaseResponse<MutableList<String>>, data: MutableList<String>?) {
                getView()?.hideLoading()
                // A null list is treated as having no class info and is only toasted; an empty
                // list still reaches the view.
                if (data == null) {
                    ToastUtil.showToast("暂无班级信息")
                } else {
                    getView()?.initClassData(data)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun getAnswerList(mark: String, categoryBatch: String?, startNum: Int, showLoading: Boolean) {
        if (showLoading)
            getView()?.showLoadingPage()
        addSubscrib(mMasterModle.getAnswerList(mark, categoryBatch, startNum, object : SubscribCallback<ListResponse<Prentice>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<Prentice>>, data: ListResponse<Prentice>?) {
                // refreshComplete runs before the data or the error on both outcomes, so the pull
                // layout is told to finish either way; the view then chooses between the empty,
                // error and content states.
                getView()?.refreshComplete()
                getView()?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }

        }))
    }

}
