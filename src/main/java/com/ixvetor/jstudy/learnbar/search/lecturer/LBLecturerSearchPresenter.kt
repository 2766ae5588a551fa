/*
 * Presenter for a lecturer search screen. It lazily creates one LearnBarModle that both request
 * methods share, hands each request to addSubscrib, and turns every network result into View
 * calls. getLbLecturerList loads lecturers filtered by zone, province, region and a text
 * condition, starting at startNum. getZoneData loads child regions of a parent code for a region
 * type. Every callback reaches the view through the nullable view reference, so nothing happens
 * when no view is attached.
 */
package com.ixvetor.jstudy.learnbar.search.lecturer

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.learnbar.LBRegion
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer
import com.ixvetor.jstudy.modle.LearnBarModle

class LBLecturerSearchPresenter : BasePresenter<LBLecturerSearchContract.View>() ,LBLecturerSearchContract.Presenter{

    private var mLearbarModle: LearnBarModle? = null

    override fun getLbLecturerList(zoneCode:String?,provinceCode: String?, regionCode: String?, condition: String?, startNum: Int, showLoading: Boolean) {
        // A null code gives null from the safe call, which is not true, so null and empty zone
        // codes both get a toast and no request is sent.
        if (zoneCode?.isNotEmpty() != true){
            ToastUtil.showToast("战区不存在")
            return
        }
        if (mLearbarModle == null) {
            mLearbarModle = LearnBarModle()
        }
        // showLoading only decides whether the loading page appears; refreshComplete runs on both
        // success and failure either way.
        if ( showLoading) {
            view?.showLoadingPage()
        }
        addSubscrib(mLearbarModle?.getLbLecturerList(zoneCode,provinceCode,regionCode,condition,startNum,object : SubscribCallback<ListResponse<LBLecturer>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<LBLecturer>>, data: ListResponse<LBLecturer>?) {
                view?.refreshComplete()
                view?.initLecturerList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                view?.showErrorPage(errorMsg)
            }

        }))
    }

    override fun getZoneData(parentCode: String?, regionType: String) {
        // A null or empty parent code returns silently, with no toast, unlike the zone check
        // above.
        if (parentCode.isNullOrEmpty()){
            return
        }
        if (mLearbarModle == null) {
            mLearbarModle = LearnBarModle()
        }
        view?.showLoading()
        addSubscrib(mLearbarModle?.getDeptByRegion(parentCode,regionType,object : SubscribCallback<List<LBRegion>>(){
            override fun onSuccess(response: BaseResponse<List<LBRegion>>, data: List<LBRegion>?) {
                view?.hideLoading()
                // regionType is handed back with the data so the view can tell which request this
                // list answers.
                view?.initZoneData(regionType,data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // Failure shows a toast instead of an error page, so the current screen content
                // stays.
                ToastUtil.showCustomToast(errorMsg)
            }
        }))
    }
}
