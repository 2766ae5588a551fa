/*
 * Drives the signature-confirmation screen: it loads past signatures, scores a filled-in ability
 * check, uploads it, and then reads back the check status. The scoring path builds an
 * AbilityUploadBean off the main thread, posts it through AbilityApi, and switches back to the
 * main thread to update the view, which then starts queryCheckStatus. Every request goes through
 * addSubscrib, and view calls use view?, so nothing is shown while no view is attached.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.annotation.SuppressLint

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.MyHttpException
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.ability.AbilityCheckInfo
import com.ixvetor.jstudy.bean.ability.AbilitySignHistory
import com.ixvetor.jstudy.bean.ability.AbilityUploadBean
import com.ixvetor.jstudy.modle.AbilityModle
import com.ixvetor.jstudy.net.api.AbilityApi

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AbilitySignConPresenter : BasePresenter<AbilitySignConContract.View>(),AbilitySignConContract.Presenter{

    private val mModle = AbilityModle()

    /**
     * Loads the signature history and passes the list, which may be null, to initSignData; a
     * failure only shows the error message.
     */
    override fun getSignList() {
        addSubscrib(mModle.getSignHistory(object : SubscribCallback<List<AbilitySignHistory>>(){
            override fun onSuccess(response: BaseResponse<List<AbilitySignHistory>>, data: List<AbilitySignHistory>?) {
                view?.initSignData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun caculateTotalScore(info: AbilityCheckInfo?, signId:String?,userId: String?) {
        // With no check or no items, nothing is sent and no loading indicator appears.
        if (null == info||info.itemView.isNullOrEmpty()){
            return
        }
        view?.showLoading()
        addSubscrib(Flowable.just(info)
            .observeOn(Schedulers.io())
            .flatMap {
                val items = info.itemView
                val uploadBean = AbilityUploadBean().apply {
                    abilityId = info.abilityId
                    itemView = items
                    abilityUserId = userId
                    setSignId(signId)
                }
                // Missing scores count as 0. Example: items scored 3 of 4 and 5 of 6 give getScore
                // 8 and fullScore 10, so getGradeScore becomes 80.
                var fullScore = 0
                var getScore = 0
                items?.forEach { item ->
                    fullScore+=item.fullScore ?: 0
                    getScore+=item.score ?: 0
                }
                uploadBean.overallScore = getScore.toString()
                val getGradeScore = (getScore * 1.0/fullScore*100).toInt()
                uploadBean.compositeFullScore = fullScore.toString()
                // an item already at the top grade decides the grade; otherwise the percentage score picks it
                if (!info.abilityGrade.isNullOrEmpty()) {
                    // The last entry of abilityGrade is what counts as the top grade here.
                    val topGrade = info.abilityGrade.last()
                    val weatherUp = items?.any { it.grade == topGrade.grade }?:false
                    if (weatherUp){
                        uploadBean.grade = topGrade.grade
                        uploadBean.gradeUrl = topGrade.gradeUrl
                    }else{
                        info.abilityGrade.forEach {
                            // Each grade whose minScore..maxScore range holds the percentage is
                            // assigned in turn, so with overlapping ranges the last match in the
                            // list wins; with 80, a 70..89 grade would be picked. If none matches,
                            // grade and gradeUrl keep the bean's values.
                            if (getGradeScore >= it.minScore&&getGradeScore<=it.maxScore){
                                uploadBean.grade = it.grade
                                uploadBean.gradeUrl = it.gradeUrl
                            }
                        }
                    }
                }
                return@flatMap RetrofitManager.getInstance().creatApi(AbilityApi::class.java)
                    .uploadAbility(uploadBean)
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                view?.hideLoading()
                ToastUtil.showToast("提交成功")
                queryCheckStatus(info.abilityId,userId)
            },{
                view?.hideLoading()
                // Server code 1024 goes to the view through uploadFailure with its retInfo. Other
                // server errors only show retInfo as a toast, and non-HTTP errors show a fixed
                // message.
                if (it is MyHttpException){
                    if (it.ret == 1024){
                        view?.uploadFailure(it.retInfo)
                    }else{
                        ToastUtil.showToast(it.retInfo)
                    }
                }else{
                    ToastUtil.showToast("提交失败!")
                }
            }))
    }

    /**
     * Fetches this ability's check for the user and passes its status to uploadSuccess. If either
     * id is null or empty, it returns at once and uploadSuccess is not called.
     */
    private fun queryCheckStatus(abilityId: String?,userId: String?){
        if (abilityId.isNullOrEmpty()||userId.isNullOrEmpty()){
            return
        }
        view?.showLoading()
        addSubscrib(mModle.getCheckInfo(abilityId, userId, object : SubscribCallback<AbilityCheckInfo>(){
            override fun onSuccess(response: BaseResponse<AbilityCheckInfo>, data: AbilityCheckInfo?) {
                view?.hideLoading()
                view?.uploadSuccess(data?.status)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Asks the model to remove a saved signature by id; a null or empty id sends nothing.
     */
    override fun deleteSign(signId: String?) {
        if (signId.isNullOrEmpty()){
            return
        }
        addSubscrib(mModle.deleteSign(signId, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
            }

        }))
    }
}
