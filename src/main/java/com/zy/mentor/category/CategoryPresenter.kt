/*
 * Runs the four category requests through DataModle and hands the results to the view. Each
 * request shows loading first and hides it in both the success and failure callbacks. Failures
 * only toast the error message and leave the view unchanged. Every request's returned value is
 * passed to addSubscrib from BasePresenter. The two submit methods return at once on a null id,
 * before any loading is shown.
 */
package com.zy.mentor.category

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.CategoryChangeBean
import com.zy.mentor.bean.GrowCategory
import com.zy.mentor.modle.DataModle
import com.zy.mentor.modle.MasterModle

/**
 * description : 具体逻辑类
 */
class CategoryPresenter: BasePresenter<CategoryContract.View>() ,CategoryContract.Presenter {

    private val mDataModle = DataModle()
    private val mMasterModle = MasterModle()

    override fun queryCategoryChage() {
        getView()?.showLoading()
        addSubscrib(mDataModle.queryGrowChangeGory(object: SubscribCallback<CategoryChangeBean>(){
            override fun onSuccess(response: BaseResponse<CategoryChangeBean>, data: CategoryChangeBean?) {
                getView()?.hideLoading()
                // The list and the message go to the view as they are. A null body passes two
                // nulls, which leaves the pager empty.
                getView()?.initChangeCategory(data?.list, data?.msg)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun getGrowCategoy() {
        getView()?.showLoading()
        addSubscrib(mDataModle.getGrowCategory(object: SubscribCallback<GrowCategory>(){
            override fun onSuccess(response: BaseResponse<GrowCategory>, data: GrowCategory?) {
                getView()?.hideLoading()
                // The whole GrowCategory, possibly null, goes to the view, which takes both the
                // user header and the category list from it.
                getView()?.initGrowData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun chooseGrowCategory(categoryId: String?) {
        // A null id from the dialog stops here silently: no loading, no request and no toast.
        if (categoryId == null) return
        getView()?.showLoading()
        addSubscrib(mDataModle.chooseGrowCategory(categoryId, object: SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                // Only the success signal is passed on; the response body is not read.
                getView()?.chooseGrowCategorySuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun changeCtegory(categoryId: String?) {
        // Same null guard as chooseGrowCategory: a null id sends nothing.
        if (categoryId == null) return
        getView()?.showLoading()
        addSubscrib(mDataModle.changeCategory(categoryId, object: SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                // On success the view shows its toast, posts its event and finishes.
                getView()?.changeCategorySuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
