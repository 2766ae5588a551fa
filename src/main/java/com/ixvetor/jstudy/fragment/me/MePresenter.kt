/*
 * Each query method starts one request on a model object, registers the returned subscription
 * through addSubscrib, and hands the callback data to the attached view. The view may be absent,
 * so every view call goes through ?.. Most queries only feed a view setter: system parameters,
 * score total, sign record, user info, reply counts, version check and the entrance list.
 * mentorRecognise and checkGrowthPermission also pick and start the next activity. A loading state
 * is used only in queryShopUrl, mentorRecognise and checkGrowthPermission, and each of those hides
 * it on both success and failure.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.SystemBean
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.menu.MeFunData
import com.ixvetor.jstudy.bean.score.ScoreRecord
import com.ixvetor.jstudy.bean.version.AppNewVersion
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.ScoreObtainModle
import com.ixvetor.jstudy.modle.SystemModle
import com.ixvetor.jstudy.modle.UserInfoModle
import com.ixvetor.jstudy.util.ScoreDateUtil
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

import java.util.Date

/**
 * @ClassName: MePresenter
 * @Description: 我的
 */
class MePresenter : BasePresenter<MeContract.View>(), MeContract.Presenter {
    /**
     * Created lazily by whichever of mentorRecognise or checkGrowthPermission runs first, then
     * shared by both; every other request uses the eagerly built models below.
     */
    private var mRecommendMold: RecomentModle? = null
    private val mScoreModle = ScoreObtainModle()
    private val mUserInfoModle = UserInfoModle()
    private val mSystemModle = SystemModle()
    private val mLoginModle = LoginModle()

    /**
     * Fetches the STORE_MENU_STATUS system parameter; data may be null and is passed to the view
     * unchanged.
     */
    override fun queryShopPermission() {
        addSubscrib(mSystemModle.getSystemParams("STORE_MENU_STATUS", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.initShopPermission(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // Among the plain view-feeding queries, only the two shop lookups toast their
                // error text; the view is not called on failure.
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    override fun queryShopUrl() {
        // Loading is shown before the request and hidden in both callbacks, so the indicator is
        // cleared on either outcome.
        view?.showLoading()
        addSubscrib(mSystemModle.getSystemParams("STORE_MENU_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.hideLoading()
                view?.initShopUrl(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * 获取我的积分总额
     */
    override fun queryScoreTotal() {
        addSubscrib(mScoreModle.queryScoreTotal(object : SubscribCallback<Int>() {
            override fun onSuccess(response: BaseResponse<Int>, data: Int?) {
                view?.showMyScoreTotal(data)
            }

            // Failures are dropped silently, so the view gets no score update and keeps what it
            // showed before.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }

        }))
    }

    /**
     * A second ScoreObtainModle instance, separate from mScoreModle, used only for the sign-in
     * record lookup.
     */
    private val mRecoredeModle = ScoreObtainModle()

    /**
     * 查找签到记录
     * 判断有无签到 有签到显示签到状态
     */
    override fun queryHasSign() {
        // The time string from ScoreDateUtil for the current Date selects the record. A null
        // record is forwarded unchanged, so the view decides whether a sign-in exists.
        val nowTime = ScoreDateUtil.getNowTime(Date())
        addSubscrib(mRecoredeModle.getScoreRecored(nowTime, object : SubscribCallback<ScoreRecord>() {
            override fun onSuccess(response: BaseResponse<ScoreRecord>, data: ScoreRecord?) {
                view?.initSignAnimation(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 获取用户信息
     */
    override fun queryUserInfo() {
        // The fixed "1" and null arguments are passed through as they stand; failures leave the
        // shown user info unchanged.
        addSubscrib(mUserInfoModle.queryUserInfo("1", null, object : SubscribCallback<UserHomePageInfo>() {
            override fun onSuccess(response: BaseResponse<UserHomePageInfo>, data: UserHomePageInfo?) {
                view?.showUserInfo(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 获取新回复条数
     */
    override fun getFeedBackCount() {
        addSubscrib(mUserInfoModle.getFeedBackCount(object : SubscribCallback<Map<String, Int>>() {
            override fun onSuccess(response: BaseResponse<Map<String, Int>>, data: Map<String, Int>?) {
                // A null body means there are no counts to read, so the method returns before
                // touching the map.
                if (null == data) {
                    return
                }
                val newReplyNum = data["newReplyNum"]//反馈问题新回复数
                val newReplyNum2 = data["newReplyNum2"]//拍搜题新回复数
                // Elvis binds tighter than >, so each test is (count ?: 0) > 0, and a missing key
                // counts as 0. Example: {newReplyNum=0, newReplyNum2=3} reaches the view as (0,
                // 3). When both are 0 or missing, the view call is skipped, so earlier badge
                // values are not reset here.
                if (newReplyNum ?: 0 > 0 || newReplyNum2 ?: 0 > 0) {
                    view?.initFeedBackCount(newReplyNum ?: 0, newReplyNum2 ?: 0)
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }
        }))
    }

    /**
     * 检查新版本
     */
    override fun checkNewVersion(context: Context) {
        // The context goes to the model for the version check; a null AppNewVersion is forwarded
        // to the view as is.
        addSubscrib(mLoginModle.checkVersion(context, object :SubscribCallback<AppNewVersion>(){
            override fun onSuccess(response: BaseResponse<AppNewVersion>, data: AppNewVersion?) {
                view?.checkNewVersionSuccess(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun queryMyBackground() {
        // Same system-parameter lookup as the shop queries, keyed by WD_BJT_URL, with errors
        // dropped.
        addSubscrib(mSystemModle.getSystemParams("WD_BJT_URL", object : SubscribCallback<SystemBean>() {
            override fun onSuccess(response: BaseResponse<SystemBean>, data: SystemBean?) {
                view?.initBackground(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    override fun queryEntrances() {
        // The entrance list, which may be null or empty, is handed straight to initEntrances
        // without filtering.
        addSubscrib(mSystemModle.getEntranceInfo(object : SubscribCallback<List<MeFunData>>() {
            override fun onSuccess(response: BaseResponse<List<MeFunData>>, data: List<MeFunData>?) {
                view?.initEntrances(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }

    //识别大师或徒弟
    override fun mentorRecognise(context: Context) {
        if (mRecommendMold == null) {//初始化
            mRecommendMold = RecomentModle()
        }
        view?.showLoading()
        addSubscrib(
                mRecommendMold?.mentorRecognise(object : SubscribCallback<IdentityInfo>(){
                    override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                        view?.hideLoading()
                        // Only mentorType "1" opens MasterHomeActivity, and inside that branch
                        // data is smart-cast to non-null. Any other type, and a null data, fall
                        // through to PrenticeHomeActivity with a possibly null mentorRead.
                        if (data?.mentorType == "1") {
                            MasterHomeActivity.nav(context, data.mentorRead)
                        } else {
                            PrenticeHomeActivity.startThisActivity(context, data?.mentorRead)
                        }
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    //判断有无权限
    override fun checkGrowthPermission(context: Context) {
        if (mRecommendMold == null) {//初始化
            mRecommendMold = RecomentModle()
        }
        view?.showLoading()
        addSubscrib(
                mRecommendMold?.getGrowPermission(object : SubscribCallback<PostRight>() {
                    // Success opens level choice whatever the PostRight contents are.
                    override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                        view?.hideLoading()
                        LevelChooseActivity.startThisActivity(context)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        // Two error codes act as navigation rather than errors: 1028 opens the
                        // guide splash, and 1085 opens the same level choice as success. Only
                        // other codes reach the user, as a toast of errorMsg.
                        when (errorCode) {
                            1028 ->{//进入引导页
                                GrowSplashActivity.startThisActivity(context)
                            }
                            1085 ->{//进入等级选择页面
                                LevelChooseActivity.startThisActivity(context)
                            }
                            else -> {//展示错误信息
                                ToastUtil.showToast(errorMsg)
                            }
                        }
                    }

                })
        )
    }
}
