/*
 * Presents the study home screen by turning model requests into view callbacks and screen
 * launches. Each public method builds a callback, hands it to a model call, and registers the
 * result with addSubscrib. Callbacks reach the view through getView(), so when there is no view
 * the update is dropped. The home index, the growth and mentor checks, and the three system
 * parameters each use their own model. The two optional models are created on first use and then
 * reused.
 */
package com.ixvetor.jstudy.fragment.study.home

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.modle.HomeModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.SystemModle
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

class StudyHomePresenter:BasePresenter<StudyHomeContract.View>(),StudyHomeContract.Presenter {
    private val mHomeModle:HomeModle=HomeModle()
    /**
     * Created lazily by checkGrowthPermission or mentorRecognise, whichever runs first, and shared
     * by both afterwards.
     */
    private var mRecommendMold: RecomentModle? = null
    /**
     * Created lazily by the first of the three query methods to run, and reused for every system
     * parameter lookup.
     */
    private var mSystemModle: SystemModle? = null

    override fun getStudyIndex(showLoading:Boolean) {
        // Only the full loading page depends on showLoading. refreshComplete is sent on both
        // success and failure, so a refresh indicator stops in either outcome.
        if(showLoading){
            getView()?.showLoadingPage()
        }
        addSubscrib(mHomeModle.getStudyIndex(object :SubscribCallback<StudyHome>(){
            override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                getView()?.refreshComplete()
                getView()?.initStudyInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                getView()?.showErrorPage(errorMsg,errorCode)
            }

        }))
    }

    override fun reloadData() {
        // This is a quiet reload: it shows no loading page, sends no refreshComplete and shows no
        // error page. The only failure the view hears about is code 1029.
        addSubscrib(mHomeModle.getStudyIndex(object :SubscribCallback<StudyHome>(){
            override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                getView()?.initStudyInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                if(errorCode!=null&&errorCode==1029){
                    getView()?.notSingle()
                }
            }

        }))
    }

    override fun checkGrowthPermission(context:Context) {
        if (mRecommendMold == null) {
            mRecommendMold = RecomentModle()
        }
        getView()?.showLoading()
        addSubscrib(mRecommendMold?.getGrowPermission(object :SubscribCallback<PostRight>(){
            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                getView()?.hideLoading()
                LevelChooseActivity.startThisActivity(context)
            }

            // Success and error code 1085 both open level choice, and code 1028 opens the growth
            // splash instead. Any other failure only shows its message.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                if(errorCode!=null&&errorCode==1028){
                    GrowSplashActivity.startThisActivity(context)
                }else if(errorCode!=null&&errorCode==1085){
                    LevelChooseActivity.startThisActivity(context)
                }else{
                    ToastUtil.showToast(errorMsg)
                }
            }
        }))

    }

    override fun mentorRecognise(context: Context) {
        if (mRecommendMold == null) {
            mRecommendMold = RecomentModle()
        }
        getView()?.showLoading()
        addSubscrib(mRecommendMold?.mentorRecognise(object :SubscribCallback<IdentityInfo>(){
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                getView()?.hideLoading()
                // Only a mentorType of exactly "1" opens MasterHomeActivity. Any other value, or
                // null data, opens PrenticeHomeActivity, which gets a null mentorRead in the null
                // case.
                if (data != null && data.mentorType == "1") {
                    MasterHomeActivity.nav(context, data.mentorRead)
                } else {
                    PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun queryGrowthPermission() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        // Requests the STUDY_GROW_SHOW_FLAG parameter and hands only its paramValue, possibly
        // null, to the view.
        addSubscrib(mSystemModle?.getSystemParams("STUDY_GROW_SHOW_FLAG", object :
            SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                getView()?.initGrowthPermission(data?.paramValue)
            }

            // Failure is ignored, so the view gets no initGrowthPermission call and keeps whatever
            // state it had.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

    override fun queryShopPermission() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        // Unlike the growth flag, the whole SystemBean is passed on, and a failure is shown as a
        // toast.
        addSubscrib(mSystemModle?.getSystemParams("STORE_MENU_STATUS", object :
            SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                getView()?.initShopPermission(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun queryShopUrl() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        // This is the only system query that shows the loading indicator, and both callbacks hide
        // it before reporting.
        getView()?.showLoading()
        addSubscrib(mSystemModle?.getSystemParams("STORE_MENU_URL", object :
            SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                getView()?.hideLoading()
                getView()?.initShopUrl(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)

            }

        }))
    }
}
