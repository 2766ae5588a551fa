/*
 * Presenter that fetches assigned-work pages and the class list of a task, and deletes a task, all
 * through MasterModle, pushing each result to the attached view. Every request is registered with
 * addSubscrib, and its callbacks reach the view only through view?., so they do nothing to the
 * view while it is null. Two getter lists supply the status filter labels and their matching query
 * values, kept in the same order.
 */
package com.zy.mentor.master.work.list

import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MasterWorkInfo
import com.zy.mentor.modle.MasterModle

class AssignWorkListPresenter : BasePresenter<AssignWorkListContract.View>(),
    AssignWorkListContract.Presenter {

    private val mMasterModle = MasterModle()
    private val mStatusNameList by lazy { mutableListOf<String>() }
    private val mStatusValueList by lazy { mutableListOf<String?>() }

    override fun getWorkInfo(
        taskId: String,
        categoryBatch: String?,
        taskStatus: String?,
        startNum: Int,
    ) {
        // No loading indicator is shown here; on success refreshComplete runs before initData, and
        // data?.list may pass null to the view.
        addSubscrib(
            mMasterModle.getWorkInfo(
                null, null, taskId, taskStatus, categoryBatch, startNum, null,
                object : SubscribCallback<ListResponse<MasterWorkInfo>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<MasterWorkInfo>>,
                        data: ListResponse<MasterWorkInfo>?,
                    ) {
                        view?.refreshComplete()
                        view?.initData(data?.list)
                    }

                    // Failure only ends the refresh and shows a toast; this callback never touches
                    // the current list.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    override fun getClassList(taskId: String) {
        view?.showLoading()
        addSubscrib(mMasterModle.getClassListOfWork(taskId, object : SubscribCallback<List<String>>() {
            override fun onSuccess(response: BaseResponse<List<String>>, data: List<String>?) {
                view?.hideLoading()
                // A null body shows a toast instead of calling initClassData, while an empty list
                // still reaches the view.
                if (data == null) {
                    ToastUtil.showToast("暂无班级信息")
                } else {
                    view?.initClassData(data)
                }
            }
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteWorkTask(id: String?, taskSubject: String, taskTarget: String, endTime: String, assignUserId: String) {
        // TextUtils.isEmpty covers both null and empty ids, which is what keeps the id!! below
        // from throwing.
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast("删除失败!请重试")
            return
        }
        view?.showLoading()
        addSubscrib(mMasterModle.updateOrDeleteTask(id!!, taskSubject, taskTarget, endTime, assignUserId, "1", object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("删除成功!")
                view?.deleteSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Filled on first read and reused afterwards; the isEmpty check stops a second fill. Index i
     * here pairs with index i of valueList, so index 4, "已过期", maps to "5".
     */
    val nameList: List<String> get() {
        if (mStatusNameList.isEmpty()){
            mStatusNameList.add("全部状态")
            mStatusNameList.add("待提交")
            mStatusNameList.add("待点评")
            mStatusNameList.add("已点评")
            mStatusNameList.add("已过期")
        }

        return mStatusNameList
    }

    val valueList: List<String?> get() {
        if (mStatusValueList.isEmpty()){
            // Index 0 stays null so it lines up with the first label, "全部状态".
            mStatusValueList.add(null)
            mStatusValueList.add("1")
            mStatusValueList.add("2")
            mStatusValueList.add("3")
            mStatusValueList.add("5")
        }
        return mStatusValueList
    }

}
