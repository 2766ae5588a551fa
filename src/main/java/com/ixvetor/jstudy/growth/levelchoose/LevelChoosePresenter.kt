/*
 * Wraps GrowthModle requests for the level-choose screen, creating the model on first use. Each
 * request is passed to addSubscrib, and the result goes back to the view through initData or
 * hasCourse. The loading indicator is hidden on both success and failure, and failures are shown
 * only as a toast.
 */
package com.ixvetor.jstudy.growth.levelchoose

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthLevel
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.modle.GrowthModle

class LevelChoosePresenter : BasePresenter<LevelChooseContract.View>(), LevelChooseContract.Presenter {

    private var mGrowthModle:GrowthModle? = null

    override fun getGrowthPermisson(showLoading:Boolean) {
        mGrowthModle ?: run { mGrowthModle = GrowthModle() }
        // The indicator is optional here, but both callbacks hide it.
        if (showLoading) view?.showLoading()
        addSubscrib(mGrowthModle?.growthCheckPermisson(object :SubscribCallback<GrowthPostRight>(){
            override fun onSuccess(
                response: BaseResponse<GrowthPostRight>,
                data: GrowthPostRight?
            ) {
                view?.hideLoading()
                // A null payload is passed on unchanged, and the view then clears its list.
                view?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun checkHasCourse(barrier: GrowthLevel, barrierIndex: Int, intrudeType: Int) {
        // Without an id no request is sent and no loading indicator is shown.
        if (barrier.barrierId == null){
            ToastUtil.showToast("暂无关卡信息")
            return
        }
        mGrowthModle ?: run { mGrowthModle = GrowthModle() }
        view?.showLoading()
        addSubscrib(mGrowthModle?.growthCourseList(
            barrier.barrierId,
            object : SubscribCallback<ListResponse<GrowthCourseInfo>>() {
                override fun onSuccess(
                    response: BaseResponse<ListResponse<GrowthCourseInfo>>,
                    data: ListResponse<GrowthCourseInfo>?
                ) {
                    // The returned course list is not read here; a successful response alone leads
                    // the view to navigate, carrying the caller's index and intrude type.
                    view?.hideLoading()
                    view?.hasCourse(barrier,barrierIndex,intrudeType)
                }
                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showCustomToast(errorMsg)
                }
            }))
    }
}
