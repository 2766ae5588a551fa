/*
 * Fetches the college list for the view and turns a tapped AdvertModule into navigation.
 * showDetail branches on the entry's type: most types open a screen directly with moveId. Types 6
 * and 7 first make a network request and choose the screen from its reply, with the view's loading
 * state shown meanwhile. All three requests are registered through addSubscrib.
 */
package com.ixvetor.jstudy.activity.college

import android.content.Context
import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.BigPhotoActivity
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.recommend.AdvertModule
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.GrowthModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

class BSListPresenter : BasePresenter<BSListContract.View>(), BSListContract.Presenter {

    private val mCollegeModle: RecomentModle = RecomentModle()
    /**
     * This is created lazily on the first type 7 tap, in checkGrowthPermission.
     */
    private var mGrowthModle: GrowthModle? = null
    private val mRecommendModle: RecomentModle = RecomentModle()


    override fun getCollegeList() {

        // The loading page is shown before each fetch, including retries from the error page.
        view?.showLoadingPage()
        addSubscrib(mCollegeModle.getCollegeList(object : SubscribCallback<List<AdvertModule>>(){
            override fun onSuccess(response: BaseResponse<List<AdvertModule>>, data: List<AdvertModule>?) {

                view?.initData(data)

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.showError(errorMsg)
            }
        }))

    }

    override fun showDetail(context: Context, data: AdvertModule) {

        // A type outside 1 to 8 matches no branch, so the tap does nothing.
        when(data.type){

            1->  WebActivity.nav(context,data.moveId,data.title)
            2-> {
                // Only this branch checks moveId; an empty id shows a toast instead of opening the
                // lesson.
                if (!TextUtils.isEmpty(data.moveId))
                    LessonDetailActivity.startThisActivity(context, data.moveId)
                else
                    ToastUtil.showToast("数据错误，请重试!")
            }
            3-> CheckCourseUtil().startCheckCourse(context,data.moveId)
            4->CourseListActivity.navToType(context,data.moveId,data.typeName)
            5-> TeacherDetailActivity.start(context,data.moveId)
            6-> mentorRecognise(context)
            7-> checkGrowthPermission(context)
            8-> BigPhotoActivity.startThisActivity(context,data.image)

        }
    }

    private fun checkGrowthPermission(context: Context){

        if (mGrowthModle == null){
            mGrowthModle = GrowthModle()
        }

        view?.showLoading()
        addSubscrib(mGrowthModle?.growthCheckPermisson(object : SubscribCallback<GrowthPostRight>() {

            override fun onSuccess(response: BaseResponse<GrowthPostRight>, data: GrowthPostRight?) {
                view?.hideLoading()
                // The captured context is used once the reply arrives, so navigation happens some
                // time after the original tap.
                LevelChooseActivity.startThisActivity(context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // Error code 1028 opens GrowSplashActivity, and 1085 opens LevelChooseActivity,
                // the same screen as on success. A null code or any other code only shows the
                // error message.
                if (errorCode != null && errorCode == 1028) {
                    GrowSplashActivity.startThisActivity(context)

                } else if (errorCode != null && errorCode == 1085) {
                    LevelChooseActivity.startThisActivity(context)
                } else {
                    ToastUtil.showToast(errorMsg)
                }
            }

        }))

    }

    private fun mentorRecognise(context: Context){

        view?.showLoading()
        addSubscrib(mRecommendModle.mentorRecognise(object : SubscribCallback<IdentityInfo>(){
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                view?.hideLoading()
                recogniseResult(data, context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

                view?.hideLoading()
                // On failure no screen opens; only the message is shown as a toast.
                ToastUtil.showToast(errorMsg)

            }
        }))

    }

    private fun recogniseResult(data: IdentityInfo?, context: Context){
        // Only mentorType "1" opens MasterHomeActivity, and the smart cast makes data non-null
        // there. Any other type, or a null reply, opens PrenticeHomeActivity with a possibly null
        // mentorRead.
        if (data?.mentorType == "1"){

            MasterHomeActivity.nav(context, data.mentorRead)

        }else{

            PrenticeHomeActivity.startThisActivity(context,data?.mentorRead)

        }
    }


}
