/*
 * Checks the three texts in order and stops at the first null or empty one with a toast. It then
 * packs them into one content string, turns the mentioned users into PublishUsers and publishes
 * through CircleModle. The view is told only on success.
 */
package com.ixvetor.jstudy.learnshare.publish

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.activity.dynamic.publish.PublishUsers
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.modle.CircleModle

class LSPublishPresenter : BasePresenter<LSPublishContract.View>(), LSPublishContract.Presenter {

    /**
     * Created on the first publish and reused by later calls.
     */
    private var mCircleMode: CircleModle? = null

    override fun publishLearnShare(
        xdth: String?,
        todo: String?,
        juestDo: String?,
        relaseCourse: String?,
        circleId: String?,
        aite: List<AbilityUsers>?
    ) {

        when {
            xdth.isNullOrEmpty() -> {
                ToastUtil.showCustomToast("请填写你的5个学习心得")
                return
            }
            todo.isNullOrEmpty() -> {
                ToastUtil.showCustomToast("请填写你的3个行动计划")
                return
            }
            juestDo.isNullOrEmpty() -> {
                ToastUtil.showCustomToast("请填写1个立即要做的事")
                return
            }
        }

        // For texts "a", "b" and "c" the content is "{xdth:a}{yzds:b}{zxds:c}"; the texts go in as
        // they are.
        val content = StringBuilder()
            .append("{xdth:$xdth}")
            .append("{yzds:$todo}")
            .append("{zxds:$juestDo}")
            .toString()

        // Stays null when aite is null or empty, so no empty list is sent.
        var pushUsers: MutableList<PublishUsers>? = null

        aite?.forEach {
            if (pushUsers == null) {
                pushUsers = mutableListOf()
            }
            PublishUsers().apply {
                pushUserId = it.userId
                userName = it.userName
            }.run {
                pushUsers?.add(this)
            }
        }

        if (mCircleMode == null) {
            mCircleMode = CircleModle()
        }

        // On success the view hides loading, shows a toast and gets publishSuccess; on failure
        // only the server message is shown and the screen stays open.
        addSubscrib(mCircleMode?.publishDynamic(
            circleId, content, null, relaseCourse, null, null, null, pushUsers, "6",
            object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    view?.hideLoading()
                    ToastUtil.showCustomToast("发布成功")
                    view?.publishSuccess()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            }))
    }
}
