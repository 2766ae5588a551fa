/*
 * Loads learning bar home data through LearnBarModle and sends the results to the attached view.
 * Each request registers its disposable with the base presenter through addSubscrib. Every view
 * call goes through getView()?, so results that arrive while no view is attached are dropped.
 * Study bar loads end the refresh on both success and failure. Header and click-record failures
 * are ignored and not reported to the view.
 */
package com.ixvetor.jstudy.learnbar

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.learnbar.LBDatas
import com.ixvetor.jstudy.bean.learnbar.LBHomeHeaderBean
import com.ixvetor.jstudy.bean.learnbar.LBZones
import com.ixvetor.jstudy.modle.LearnBarModle
import com.ixvetor.jstudy.modle.RecomentModle

class LBHomePresenter : BasePresenter<LBHomeContract.View>(), LBHomeContract.Presenter {
    /**
     * Created with the presenter and shared by the zone, header and study bar requests.
     */
    private var mLBModle: LearnBarModle = LearnBarModle()
    /**
     * Created lazily on the first recorded banner click and reused afterwards.
     */
    private var mRecomentModle: RecomentModle? = null

    override fun getStudyBar(
        showLoading: Boolean,
        cityName: String?,
        firstTypeId: String?,
        startNum: Int
    ) {
        if (showLoading) {
            getView()?.showLoadingPage()
        }
        // The literal "2" and the null arguments go to the model unchanged; only city, type id and
        // start position vary per call.
        val disposable = mLBModle.getLearnBarData("2", null, cityName, firstTypeId, null,
            startNum, null, object : SubscribCallback<LBDatas>() {
                override fun onSuccess(response: BaseResponse<LBDatas>, data: LBDatas?) {
                    // The refresh is ended on both paths so a pull-to-refresh indicator cannot be
                    // left spinning.
                    getView()?.refreshComplete()
                    getView()?.initStudyBar(data, response.ret ?: 0)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.refreshComplete()
                    getView()?.showErrorPage(errorMsg)
                }
            })
        addSubscrib(disposable)
    }

    override fun getLearnBarZones() {
        // Zone loading always shows the loading page and never calls refreshComplete.
        getView()?.showLoadingPage()
        val disposable = mLBModle.getLearnBarZones(object : SubscribCallback<List<LBZones>>() {
            override fun onSuccess(response: BaseResponse<List<LBZones>>, data: List<LBZones>?) {
                getView()?.initLearbarZones(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.getZonesError(errorMsg)
            }
        })
        addSubscrib(disposable)
    }

    override fun getLearnBarHeadData(province: String?, firstTypeId: String?) {
        val disposable = mLBModle.getLearnBarHeaderData(province, firstTypeId, object : SubscribCallback<LBHomeHeaderBean>() {
            override fun onSuccess(response: BaseResponse<LBHomeHeaderBean>, data: LBHomeHeaderBean?) {
                getView()?.initHeaderData(data)
            }

            // Header failures are ignored, so the view keeps its previous header.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        })
        addSubscrib(disposable)
    }

    override fun recodeClickTr(id: String?) {
        if(null == id) return
        if(null == mRecomentModle) {
            mRecomentModle = RecomentModle()
        }
        val disposable = mRecomentModle?.addLearnbarBannerAdsTr(id, object : SubscribCallback<Any>() {
            // Both results are ignored; the request only records the click.
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        })
        // The safe call types the disposable as nullable even though the model was just created.
        addSubscrib(disposable)
    }
}
