/*
 * Loads one exercise for the detail screen. A null or empty id is rejected with a toast before any
 * request is made. Otherwise the exercise is fetched through LessonModle, and the result or the
 * error message goes to the view or a toast.
 */
package com.ixvetor.jstudy.activity.exercise

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.TestDetail
import com.ixvetor.jstudy.modle.LessonModle

class TestDetailPresenter : BasePresenter<TestDetailContract.View>(), TestDetailContract.Presenter {
    private val mModle = LessonModle()

    override fun getTestData(testId:String?) {

        // Because of isNullOrEmpty's contract, testId is smart-cast to non-null in the call below.
        if (testId.isNullOrEmpty()){
            ToastUtil.showToast("该练习不存在，请重试!")
            return
        }

        addSubscrib(mModle.getLessonExercise(testId,object : SubscribCallback<TestDetail>() {

            override fun onSuccess(response: BaseResponse<TestDetail>, data: TestDetail?) {
                // The result is dropped if getView() returns null; a null data is still passed on,
                // and initTestData then leaves its views unchanged.
                getView()?.initTestData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
