/*
 * Fetches weekly report pages and the class list through two model objects and passes the results
 * to the attached view. Each view call is skipped when no view is attached. Both requests end the
 * view's waiting state on success and on failure, and a failure shows its error message as a
 * toast.
 */
package com.zy.mentor.master.week

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.WeeklyList
import com.zy.mentor.modle.DataModle
import com.zy.mentor.modle.MasterModle

class MasterWeekPresenter : BasePresenter<MasterWeekContract.View>(), MasterWeekContract.Presenter {
    private val mDataModle: DataModle

    private val mMasterModle = MasterModle()

    init {
        mDataModle = DataModle()
    }

    override fun getWeekList(type: Int, timeBatch: String?, discipleUserId: String?, masterUserId: String?, startNum: Int, relationId: String?) {
        addSubscrib(mDataModle.getWeekList(type, timeBatch, discipleUserId, masterUserId, startNum, relationId,
                object : SubscribCallback<WeeklyList>() {

                    // The refresh indicator is finished before the data is handed over. A missing
                    // weeklyList yields initData(null, null).
                    override fun onSuccess(response: BaseResponse<WeeklyList>, data: WeeklyList?) {
                        view?.refreshComplete()
                        val list = data?.weeklyList
                        view?.initData(list?.totalCount, list?.list)
                    }

                    // On failure initData is not called, so the shown list stays as it was.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }
                }))
    }

    override fun getClassList() {
        view?.showLoading()
        addSubscrib(mMasterModle.getClassList(object :SubscribCallback<MutableList<String>>(){
            override fun onSuccess(response: BaseResponse<MutableList<String>>, data: MutableList<String>?) {
                view?.hideLoading()
                // A null list gets a toast here, while an empty list is passed on and the view
                // shows the same toast.
                if (data==null){
                    ToastUtil.showToast("暂无班级信息")
                }else {
                    view?.initClassData(data)
                }

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

}
