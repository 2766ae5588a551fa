/*
 * Carries the screen's three requests to MasterModle and reports results back to the view. Each
 * request shows loading first and hides it in both the success and failure callbacks. Failures are
 * toasted with the returned message, and each subscription is handed to addSubscrib. Only success
 * moves the view on, through initData, changeSuccess or assignSuccess.
 */
package com.zy.mentor.master.work.assign

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterAddWork
import com.zy.mentor.modle.MasterModle

class AssignWorkPresenter: BasePresenter<AssignWorkContract.View>(), AssignWorkContract.Presenter{

  private  val mMasterModle = MasterModle()

    override fun getLastWorkInfo(taskId: String?) {
        // A null taskId returns before showLoading, so no loading indicator is left open.
        if (taskId == null) {
            return
        }
        view?.showLoading()
        addSubscrib(mMasterModle.getMasterWorkLastInfo(taskId, object : SubscribCallback<MasterAddWork>() {
            override fun onSuccess(response: BaseResponse<MasterAddWork>, data: MasterAddWork?) {
                view?.hideLoading()
                // data may be null here; initData then returns without touching the form.
                view?.initData(data)
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun changeWork(id: String, taskSubject: String, taskTarget: String, endTime: String, assignUserId: String) {
        view?.showLoading()
        addSubscrib(mMasterModle.updateOrDeleteTask(id, taskSubject, taskTarget, endTime, assignUserId, null,object : SubscribCallback<Any>(){
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                // The toast is shown before changeSuccess because that call finishes the activity.
                ToastUtil.showToast("修改成功")
                view?.changeSuccess()
            }
        }))
    }

    override fun assignWork(taskSubject: String, taskTarget: String, endTime: String, assignUserId: List<String>) {
        view?.showLoading()
        val ids = StringBuilder()
        assignUserId.forEach {
            ids.append(it).append(",")
        }

        // Expects at least one id, which the activity checks before calling; ids "3" and "5" build
        // "3,5," and are cut to "3,5".
        val splitIds = ids.substring(0, ids.length - 1)

        addSubscrib(mMasterModle.assignWork(taskSubject, taskTarget, endTime, splitIds, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("布置成功!")
                view?.assignSuccess()
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

}
