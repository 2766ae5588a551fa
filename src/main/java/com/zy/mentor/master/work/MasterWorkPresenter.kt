/*
 * Fetches one page of the master's work list and hands it to the view. refreshComplete is called
 * on success and on failure alike, so the list's indicator always stops. On failure, the error
 * message is shown as a toast and the view keeps its data.
 */
package com.zy.mentor.master.work

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterWork
import com.zy.mentor.modle.MasterModle

class MasterWorkPresenter :BasePresenter<MasterWorkContract.View>(), MasterWorkContract.Presenter {

    private val mMasterModle = MasterModle()

    override fun getWorkList(startNum: Int) {
        addSubscrib(mMasterModle.getWorkList(startNum, object : SubscribCallback<ListResponse<MasterWork>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<MasterWork>>, data: ListResponse<MasterWork>?) {
                view?.refreshComplete()
                // The response body may be null. In that case both the total and the list arrive
                // as null, and the view handles them.
                view?.initData(data?.totalCount, data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
