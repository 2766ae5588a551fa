/*
 * Presenter for the main screen that sends requests through four model objects and turns each
 * result into stored settings, a database row, a screen change or a call on the view. View calls
 * use a safe call, so they are skipped while no view is attached. Several failure paths call
 * DialogSeqManager.skipDialog with a fixed number: 1 for the version check, 2 for the popup
 * advert, 3 for medals and 4 for welcome info. The cached advert flows from getAdvertInfo to
 * downloadCacheImage to updateAdvert, and goToAdvert opens a screen chosen by the advert's type.
 */
package com.ixvetor.jstudy.activity.main

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.bean.Advert
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.PackageUtil
import com.ixvetor.core.util.RxUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.WelcomeBean
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.SystemModle
import com.ixvetor.jstudy.util.update_app.UpdateAppManager
import com.mm.http.NetworkUtils
import com.zy.medal.model.MedalModle
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity
import io.reactivex.Flowable
import java.io.File
import java.text.SimpleDateFormat

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {

    private val mLoginModle = LoginModle()
    private val mRcomentModle = RecomentModle()
    private val mMedalModle = MedalModle()
    private val mSystemModle = SystemModle()
    /**
     * The stored time is parsed with mLocalFormat and the server time with mNewFormat. Both use
     * the same pattern, so both strings must be in that form.
     */
    private val mLocalFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mNewFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun getUserInfo() {
        addSubscrib(mLoginModle.getUserInfo(object : SubscribCallback<UserBaseInfo>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(
                response: BaseResponse<UserBaseInfo>,
                data: UserBaseInfo?
            ) {
                // A null body still runs both lines, so the stored userId becomes null. A failed
                // request leaves the old values in place.
                AppSetting.getInst().userId = data?.userId
                UserContext.setUser(data)
            }

        }))
    }

    override fun checkNewVersion(context: Activity) {
        addSubscrib(mLoginModle.checkVersion(context, object : SubscribCallback<AppNewVersion>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // A failed check and an empty answer both skip slot 1, so the dialog sequence does
                // not wait for an update prompt that will never come.
                DialogSeqManager.getInstance().skipDialog(1)
            }

            override fun onSuccess(
                response: BaseResponse<AppNewVersion>,
                data: AppNewVersion?
            ) {
                if (data == null) {
                    DialogSeqManager.getInstance().skipDialog(1)
                    return
                }
                UpdateAppManager(context).checkVersion(data)
            }

        }))
    }

    override fun getAdvertInfo(context: Context) {
        addSubscrib(mLoginModle.getAdvert("1", object : SubscribCallback<Advert>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<Advert>, data: Advert?) {

                // At most one advert row is expected. Its local file path lets an unchanged image
                // be reused instead of downloaded again.
                val old = queryAdvertInfo()
                var needDownloadFile = true
                if (old != null) {//数据库有保存

                    if (data?.image != null) {
                        // The two adverts are the same only when the main image URL matches
                        // exactly. For example, if the old image is A and cached on disk and the
                        // new one is A, the path is copied and nothing is downloaded. If the new
                        // one is B, it is downloaded.
                        if (data.image == old.image) {//新老广告一样

                            if (old.localImageFilePath != null && File(old.localImageFilePath).exists()) {
                                data.localImageFilePath = old.localImageFilePath
                                needDownloadFile = false
                            }
                        }
                    } else {
                        // A body with no image, or no body at all, means no download. A body
                        // without an image is still stored as it is, through downloadCacheImage.
                        needDownloadFile = false
                    }
                    // The old row is deleted whenever one existed, before anything new is stored.
                    // If the new advert is null, or its download is skipped, no advert is left
                    // cached.
                    DBManager.getInstacne().daoSession.advertDao.deleteAll()
                }

                if (data != null) {
                    downloadCacheImage(data, needDownloadFile, context)
                }
            }

        }))
    }

    private fun downloadCacheImage(data: Advert, needDownloadFile: Boolean, context: Context) {
        if (needDownloadFile) {
            val isWifi = NetworkUtils.isWifi(context)

            //wifi网络  非wifi网络 不缓存只会wifi网络的广告
            if (data.onlyWifi != "0" || isWifi) {
                var imagePath: String? = data.image
                // The density must match exactly. For example, densityDpi 480 equals
                // DENSITY_XXHIGH, so xxhdpi is used if present. A device at 420 matches no branch
                // and keeps data.image.
                val dpi = getPhoneDpi(context)
                if (dpi == DisplayMetrics.DENSITY_HIGH) {
                    if (data.hdpi != null)
                        imagePath = data.hdpi
                } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
                    if (data.xhdpi != null)
                        imagePath = data.xhdpi
                } else if (dpi == DisplayMetrics.DENSITY_XXHIGH) {
                    if (data.xxhdpi != null)
                        imagePath = data.xxhdpi
                } else if (dpi == DisplayMetrics.DENSITY_XXXHIGH) {
                    if (data.xxxhdpi != null)
                        imagePath = data.xxxhdpi
                }

                // If no URL is left, the method returns without storing the advert.
                if (imagePath == null) return
                // Glide's downloadOnly(...).get() blocks until the original-size file is cached
                // and then returns that File. That is why it runs inside the stream's map step.
                addSubscrib(Flowable.just(imagePath).map { t ->
                    Glide.with(context)
                            .load(t)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()
                }.compose(RxUtil.transformer()).subscribe({
                    if (it != null) {
                        data.localImageFilePath = it.absolutePath
                        // A GIF is detected only by the chosen URL ending in lowercase ".gif".
                        if (imagePath.endsWith(".gif")) {
                            data.setIsGif(true)
                        }
                    }

                    updateAdvert(data)
                }, {
                    it?.printStackTrace()
                    updateAdvert(data)
                }))
            }
        } else {
            updateAdvert(data)
        }
    }

    /**
     * insertOrReplace writes the row, and any exception is swallowed. A failed write leaves no
     * cached advert, because the old row was already deleted.
     */
    private fun updateAdvert(data: Advert) {
        try {
            DBManager.getInstacne().daoSession.insertOrReplace(data)
        } catch (e: Exception) {

        }
    }

    override fun queryNewDynamicTime() {
        addSubscrib(mMedalModle.queryNewDynamicTime(object : SubscribCallback<String>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<String>, data: String?) {
                // An empty or null server time is ignored.
                if (TextUtils.isEmpty(data)) return
                val local = AppSetting.getInst().newDynamicTime
                try {
                    // With no stored time, the first value received is saved and the dot is shown.
                    if (local == null) {
                        AppSetting.getInst().putNewDynamicTime(data!!)
                        view?.showNewDymicDot()
                    } else {
                        val localDate = mLocalFormat.parse(local)
                        val newDate = mNewFormat.parse(data)
                        // The dot appears only when the server time is strictly later. Equal times
                        // change nothing. A parse error is caught, and then nothing is saved and
                        // no dot is shown.
                        if (newDate.after(localDate)) {
                            AppSetting.getInst().putNewDynamicTime(data!!)
                            view?.showNewDymicDot()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }))
    }

    override fun acquireMedal() {
        addSubscrib(mMedalModle.acquireMedal(object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                DialogSeqManager.getInstance().skipDialog(3)
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Slot 3 is skipped on failure or when the response has no medal info. When medal
                // info is present, this method does not skip it.
                if (response.medalInfo.isNullOrEmpty()) {
                    DialogSeqManager.getInstance().skipDialog(3)
                }
            }

        }))
    }

    override fun showAdvertDialog() {
        addSubscrib(mLoginModle.getAdvert("2", object : SubscribCallback<Advert>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                DialogSeqManager.getInstance().skipDialog(2)
            }

            override fun onSuccess(response: BaseResponse<Advert>, data: Advert?) {
                // The advert is passed on even when it is null, so the view decides what to show.
                // Only a failed request skips slot 2.
                view?.showAdvert(data)
            }

        }))
    }

    override fun goToAdvert(context: Context, advert: Advert?) {
        if (advert == null) return

        // The hit is reported before dispatch for every advert, so an unknown type only records
        // the hit.
        hitAdvert(advert.id)

        when (advert.type) {
            "1" -> {
                if (!TextUtils.isEmpty(advert.link)) {
                    val userId = AppSetting.getInst().userId
                    // The "{userId}" placeholder in the link is replaced with the stored userId,
                    // or with an empty string when none is stored.
                    WebActivity.nav(context, advert.link?.replace("{userId}", userId?:""), advert.title)
                }
            }
            "2" -> {
                if (!TextUtils.isEmpty(advert.lessonId)) {
                    LessonDetailActivity.startThisActivity(context, advert.lessonId)
                }
            }
            "3" -> {
                if (!TextUtils.isEmpty(advert.courseId)) {
                    CheckCourseUtil().startCheckCourse(context, advert.courseId)
                }
            }
            "4" -> {
                if (!TextUtils.isEmpty(advert.courseTypeId)) {
                    // The non-empty check above makes the !! safe to reach with a value.
                    CourseListActivity.navToType(
                            context,
                            advert.courseTypeId!!,
                            "课程列表")
                }
            }
            "5" -> {
                if (!TextUtils.isEmpty(advert.lecturerId)) {
                    TeacherDetailActivity.start(context, advert.lecturerId)
                }
            }
            "6" -> {
                mentorRecognise(context)
            }
            "7" -> {
                checkGrowthPermission(context)
            }
        }
    }

    /**
     * A loading indicator covers the request, and both callbacks hide it before anything else
     * happens.
     */
    private fun checkGrowthPermission(context: Context) {
        view?.showLoading()

        addSubscrib(mRcomentModle.getGrowPermission(object : SubscribCallback<PostRight>() {
            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                view?.hideLoading()
                LevelChooseActivity.startThisActivity(context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                // Error 1028 opens GrowSplashActivity. Error 1085 opens LevelChooseActivity, as a
                // success does. Any other failure only shows the error message.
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

    /**
     * The request is sent and its result ignored. An empty or null id sends nothing.
     */
    override fun hitAdvert(id: String?) {
        if (TextUtils.isEmpty(id)) return

        addSubscrib(mLoginModle.advertHit(id!!, object : SubscribCallback<Any>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

        }))
    }

    private fun mentorRecognise(context: Context) {
        view?.showLoading()
        addSubscrib(mRcomentModle.mentorRecognise(object : SubscribCallback<IdentityInfo>() {
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                view?.hideLoading()
                recogniseResult(data, context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    private fun recogniseResult(data: IdentityInfo?, context: Context) {
        // Only mentorType "1" opens the master home. Any other value, including a null response,
        // opens the prentice home with mentorRead, or with null.
        if (data?.mentorType == "1") {//师傅
            MasterHomeActivity.nav(context, data!!.mentorRead)
        } else {//基层
            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead?:null)
        }
    }

    override fun queryEnableScreenShot() {
        addSubscrib(mSystemModle.getScreenRight(object : SubscribCallback<SystemBean>() {
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                // Only paramValue "0" allows screenshots. Any other value, or a null body, turns
                // them off. A failed request leaves the stored setting unchanged.
                if (data?.paramValue == "0") {//开放截屏
                    AppSetting.getInst().putEnableScreenshot(true)
                } else {//禁止截屏
                    AppSetting.getInst().putEnableScreenshot(false)
                }
            }

        }))
    }

    override fun getWelcomeInfo(context: Context) {
        val oldVersion = AppSetting.getInst().versionCode
        val currVersion = PackageUtil.getVersionCode(context)

        // The version is stored once the request succeeded, so a failed request is asked again
        // on the next start. With the same version there is no request and no slot skip.
        if (oldVersion != currVersion) {
            addSubscrib(mRcomentModle.queryWelcomeInfo(object : SubscribCallback<WelcomeBean>() {
                override fun onSuccess(response: BaseResponse<WelcomeBean>, data: WelcomeBean?) {
                    // The version is saved even when the body is null, so the welcome info is not
                    // requested again for this version.
                    AppSetting.getInst().versionCode = currVersion
                    view?.showWelcomeInfo(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    DialogSeqManager.getInstance().skipDialog(4)
                }

            }))
        }

    }

    private fun queryAdvertInfo(): Advert? {
        return try {
            // unique() expects at most one row. Any exception, such as the query finding more than
            // one row, yields null, which getAdvertInfo treats as nothing stored.
            DBManager.getInstacne().daoSession.queryBuilder(Advert::class.java).unique()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The raw densityDpi value is returned and compared for equality in downloadCacheImage, not
     * rounded to a bucket.
     */
    private fun getPhoneDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }
}
