/*
 * Runs the splash screen's decisions: it picks a birthday greeting or an advert, logs in silently,
 * sends advert taps to a target screen, records advert hits and loads the study home data. Each
 * network call is passed a SubscribCallback and registered through addSubscrib. Results go back to
 * the view through the nullable `view`, so a callback that arrives when no view is attached
 * changes nothing on screen. Three models are built when the presenter is constructed. The home
 * and system models are built on first use and then reused.
 */
package com.ixvetor.jstudy.activity.splash

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHome
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.HomeModle
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.SplashModle
import com.ixvetor.jstudy.modle.SystemModle
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

import java.text.SimpleDateFormat
import java.util.Date

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {

    private val mSplashModle = SplashModle()

    private val mLoginModle = LoginModle()

    private val mRcomentModle = RecomentModle()

    /**
     * Built on the first checkHasFlags call and reused by later calls.
     */
    private var mHomeModle: HomeModle? = null
    /**
     * Built on the first getBirthdayImage call and reused by later calls.
     */
    private var mSystemModle: SystemModle? = null


    /**
     * Only month and day are compared, using the last five characters of the stored birthday. For
     * example, "1990-06-15" yields "06-15", which matches today only if today formats as "06-15".
     * A missing birthday, or one shorter than five characters, goes straight to the advert.
     */
    override fun checkIsBirthday() {
        val user = UserContext.getUser()
        val birthday = user?.birthday
        // TextUtils.isEmpty is true for null, so the `!!` here only runs on a non-empty string.
        if (TextUtils.isEmpty(birthday) || birthday!!.length < 5) {
            view?.initAdvert()
            return
        }
        val birthdayDay = birthday.substring(birthday.length - 5)
        // The format uses the device's default locale and time zone. Both fields are zero-padded,
        // so the stored birthday must use the same zero-padded month-day layout to match.
        val simpleDateFormat = SimpleDateFormat("MM-dd")
        val currentDay = simpleDateFormat.format(Date())
        if (birthdayDay == currentDay) {
            view?.initBirthdayView(user)
            // The birthday view is shown at once, and the image arrives later. On failure the view
            // gets null instead of an image URL.
            getBirthdayImage()
        } else {
            view?.initAdvert()
        }
    }

    private fun getBirthdayImage() {
        if (mSystemModle == null) {
            mSystemModle = SystemModle()
        }
        addSubscrib(mSystemModle?.getSystemParams("BIRTH_DAY_IMAGE", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.initBirthdayImage(data?.paramValue)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.initBirthdayImage(null)
            }

        }))
    }

    /**
     * A login succeeds only when the response envelope has type 1 and a non-empty token. The token
     * comes from the response, not from `data`. Every other outcome, including a network failure,
     * ends in loginFailure.
     */
    override fun slientLogin(context: Context) {
        addSubscrib(mSplashModle.slientLogin(context, object : SubscribCallback<String>() {
            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                val token = response.token
                val type = response.type
                if (type != null && type == 1) {
                    if (TextUtils.isEmpty(token)) {
                        view?.loginFailure()
                    } else {
                        // The unit id is stored only for a successful login.
                        AppSetting.inst.putUnitId(response.unitId)
                        UserContext.setToken(token!!)
                        view?.loginSuccess()
                    }
                } else {
                    view?.loginFailure()
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.loginFailure()
            }
        }))
    }

    /**
     * The hit is recorded before routing, for every non-null advert, even when its type code
     * matches no branch. Each branch that opens a screen also stops the countdown. A branch whose
     * required id is empty opens nothing and leaves the countdown running.
     */
    override fun goToAdvert(context: Context, advert: Advert?) {
        if (advert == null) {
            return
        }
        clickAdvert(advert.id)
        when (advert.type) {
            "1" -> {
                if (!TextUtils.isEmpty(advert.link)) {
                    // Example: the link "…?u={userId}" becomes "…?u=42" when the userId is 42.
                    // When the userId is null, the placeholder is replaced by an empty string.
                    val link = advert.link?.replace("{userId}", AppSetting.inst.userId.orEmpty())
                    WebActivity.nav(context, link, advert.title)
                    view?.stopCountDownTime()
                }
            }
            "2" -> {
                if (!TextUtils.isEmpty(advert.lessonId)) {
                    LessonDetailActivity.startThisActivity(context, advert.lessonId)
                    view?.stopCountDownTime()
                }
            }
            "3" -> {
                if (!TextUtils.isEmpty(advert.courseId)) {
                    CheckCourseUtil().startCheckCourse(context, advert.courseId)
                    view?.stopCountDownTime()
                }
            }
            "4" -> {
                if (!TextUtils.isEmpty(advert.courseTypeId)) {
                    CourseListActivity.navToType(context, advert.courseTypeId!!, advert.typeName)
                    view?.stopCountDownTime()
                }
            }
            "5" -> {
                if (!TextUtils.isEmpty(advert.lecturerId)) {
                    TeacherDetailActivity.start(context, advert.lecturerId)
                    view?.stopCountDownTime()
                }
            }

            "6" -> {
                // Types 6 and 7 first wait for a request. The countdown is stopped only when that
                // request's result leads to a new screen.
                mentorRecognise(context)
            }

            "7" -> {
                checkGrowthPermission(context)
            }

            "10" -> {
                // For type 10 the lesson id is carried in `link`, and the H5 page uses
                // `lessonPath` instead. The lessonType values checked are disjoint, so at most one
                // of these blocks runs. A null lessonType, or one not listed, runs none of them.
                if (advert.lessonType.equals("1")) {//视频课程
                    LessonDetailActivity.startThisActivity(context, advert.link)
                    view?.stopCountDownTime()
                }
                if (advert.lessonType.equals("3") || advert.lessonType.equals("4") || advert.lessonType.equals("6")) {//文档和音频、直播
                    val intent = Intent(context, LBLessonDetailActivity::class.java)
                    intent.putExtra("id", advert.link)
                    context.startActivity(intent)
                    view?.stopCountDownTime()
                }
                if (advert.lessonType.equals("5")) {//h5
                    val intent = Intent(context, LBWebActivity::class.java)
                    intent.putExtra("url", advert.lessonPath)
                    intent.putExtra("title", advert.title)
                    context.startActivity(intent)
                    view?.stopCountDownTime()
                }
            }
            "11" -> {
                // Types 11, 12 and 13 navigate without checking whether `link` is empty.
                context.startActivity(Intent(context, LBHomeActivity::class.java))
                view?.stopCountDownTime()
            }
            "12" -> {
                SpCourseDetailActivity.startThisActivity(context, advert.link)
                view?.stopCountDownTime()
            }
            "13" -> {//练习卷
                PaperInfoActivity.startThisActivity(advert.link,null,context)
                view?.stopCountDownTime()

            }
        }

    }

    /**
     * The loading indicator is shown before the request and hidden on both the success and the
     * failure path. A successful request always opens the level choice.
     */
    private fun checkGrowthPermission(context: Context) {
        view?.showLoading()
        addSubscrib(mRcomentModle.getGrowPermission(object : SubscribCallback<PostRight>() {
            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                view?.hideLoading()
                view?.stopCountDownTime()
                LevelChooseActivity.startThisActivity(context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // Error 1085 still opens the level choice and 1028 opens the growth splash. On
                // these paths the countdown is stopped. Any other code only shows the message.
                when (errorCode) {
                    1085 -> {
                        view?.stopCountDownTime()
                        LevelChooseActivity.startThisActivity(context)
                    }

                    1028 -> {
                        view?.stopCountDownTime()
                        GrowSplashActivity.startThisActivity(context)
                    }

                    else -> ToastUtil.showToast(errorMsg)
                }
            }
        }))
    }

    /**
     * On success the countdown is stopped and recogniseResult picks the home screen. On failure
     * only the message is shown, and the splash countdown keeps running.
     */
    private fun mentorRecognise(context: Context) {
        view?.showLoading()
        addSubscrib(mRcomentModle.mentorRecognise(object : SubscribCallback<IdentityInfo>() {
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                view?.hideLoading()
                view?.stopCountDownTime()
                recogniseResult(data, context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Only mentorType "1" opens the master home. Any other value, or null data, opens the prentice
     * home with a mentorRead that may be null.
     */
    private fun recogniseResult(data: IdentityInfo?, context: Context) {
        if (data?.mentorType == "1") {
            MasterHomeActivity.nav(context, data.mentorRead)
        } else {
            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
        }
    }


    /**
     * Records a hit and ignores the result, since both callbacks are empty. A null or empty id
     * sends no request.
     */
    override fun clickAdvert(id: String?) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        addSubscrib(mLoginModle.advertHit(id!!, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

    /**
     * On success the view gets code 0 with the study home data. On failure it gets the server's
     * errorCode, which may be null, together with null data, so the view tells the outcomes apart
     * by the code.
     */
    override fun checkHasFlags() {
        if (mHomeModle == null) {
            mHomeModle = HomeModle()
        }
        addSubscrib(mHomeModle?.getStudyIndex(object : SubscribCallback<StudyHome>() {
            override fun onSuccess(response: BaseResponse<StudyHome>, data: StudyHome?) {
                view?.checkFlagsResult(0, data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.checkFlagsResult(errorCode, null)
            }

        }))
    }
}
