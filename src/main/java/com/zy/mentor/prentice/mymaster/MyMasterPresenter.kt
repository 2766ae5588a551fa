/*
 * Fetches one page of the user's masters from PrenticeModle, starting at startNum, and hands it to
 * the view. Both callbacks end the view's refresh first. Success then passes the page's list,
 * which may be null, to initData. Failure only shows a toast, so the displayed list stays as it
 * was.
 */
package com.zy.mentor.prentice.mymaster

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterList
import com.zy.mentor.modle.PrenticeModle

class MyMasterPresenter : BasePresenter<MyMasterContract.View>(), MyMasterContract.Presenter {

    private val mPrenticeModle = PrenticeModle()

    override fun getMyMasterList(startNum: Int) {
        addSubscrib(mPrenticeModle.getMyMasterList(startNum, object : SubscribCallback<ListResponse<MasterList>>() {
            override fun onSuccess(response: BaseResponse<ListResponse<MasterList>>, data: ListResponse<MasterList>?) {
                view?.refreshComplete()
                view?.initData(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
