/*
 * Requests study-bar data and type info through a LearnBarModle instance, and hands results or
 * errors back to the view. Each request is registered with addSubscrib. getStudyBar ends the
 * view's refresh in both outcomes before passing on data or showing an error page. getTypeInfo
 * sends a request only when a province is given.
 */
package com.ixvetor.jstudy.learnbar.area

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo
import com.ixvetor.jstudy.modle.LearnBarModle

 class LBAreaPresenter : BasePresenter<LBAreaContract.View>(), LBAreaContract.Presenter {

    override fun getStudyBar(cityName: String?, secondTypeId: String?, startNum: Int) {
        addSubscrib(mLearnBarModle.getLearnBarData("2", null, cityName , null, secondTypeId, startNum, null, object : SubscribCallback<LBDatas>() {
            override fun onSuccess(response: BaseResponse<LBDatas>, data: LBDatas?) {
                // Both callbacks call refreshComplete first, so the refresh indicator stops
                // whether the request succeeds or fails.
                getView()?.refreshComplete()
                getView()?.initStudyBar(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg)
            }
        }))
    }

    override fun getTypeInfo(province: String?) {
        // A null province sends no request, and the view gets no callback at all.
        province?.let {
            addSubscrib(mLearnBarModle.getTypeInfo(it, object : SubscribCallback<List<LBTypeInfo>>(){
                override fun onSuccess(response: BaseResponse<List<LBTypeInfo>>, data: List<LBTypeInfo>?) {
                    getView()?.initTypeInfoData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.getTypeError(errorMsg)
                }

            }))
        }
    }

    /**
     * This field is declared after the methods but is set during construction, so it is ready
     * before any method runs.
     */
    private val mLearnBarModle: LearnBarModle = LearnBarModle()

}
