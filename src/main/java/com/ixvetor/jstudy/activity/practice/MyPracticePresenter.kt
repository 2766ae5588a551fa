/*
 * Sends a practice answer through PracticeModle, which is created on the first call and reused
 * after that. The loading indicator is shown before the request and hidden on either outcome. On
 * success it builds a LessonTextInfo from the returned id and the submitted body, posts it on two
 * LiveEventBus keys and then calls commitSuccess. On failure it shows the error message and leaves
 * the screen open so the user can try again.
 */
package com.ixvetor.jstudy.activity.practice

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.LessonTextInfo
import com.ixvetor.jstudy.modle.PracticeModle

class MyPracticePresenter : BasePresenter<MyPracticeContract.View>(),MyPracticeContract.Presenter {


    private var mModle : PracticeModle?=null

    override fun commitPractice(lesson: Map<String, String>, lessonTextTitle: String?, lessonText: String?, syncFlag: String, societyId: String?) {
        if (mModle==null){
            mModle= PracticeModle()
        }
        view?.showLoading()

        mModle?.let {
            // The request's return value is handed to addSubscrib from BasePresenter.
            addSubscrib( it.publishPractice(lesson,lessonTextTitle,lessonText,syncFlag,societyId, object : SubscribCallback<String>(){
                override fun onSuccess(response: BaseResponse<String>, data: String?) {
                    view?.hideLoading()
                    ToastUtil.showToast("提交成功")
                    // testId comes from the server's data, status is "0", isPublish is "1" and the
                    // text is the submitted body; the title is not included.
                    val info = LessonTextInfo()
                    info.setTestId(data)
                    info.setLessonTextStatus("0")
                    info.setLessonText(lessonText)
                    info.setIsPublish("1")
                    // The same object goes to both keys before the view is closed.
                    LiveEventBus.get().with("lesson_text_info").post(info)
                    LiveEventBus.get().with("lesson_text_info_publish_suc").post(info)
                    view?.commitSuccess()

                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }) )
        }
    }
}
