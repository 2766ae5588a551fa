package com.zy.mentor.prentice.week

import android.content.Context
import android.text.TextUtils

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.modle.PrenticeModle

class WeekCommitPresenter : BasePresenter<WeekCommitContract.View>(), WeekCommitContract.Presenter {

    private val mPrenModle = PrenticeModle()

    private val mUploadFileModle = UploadFileModle()

    override fun addWeek(
        context: Context,
        weeklyId: String?,
        masterId: String?,
        newJob: String,
        lastJob: String?,
        otherMatter: String?,
        images: List<String>?
    ) {

        // A null or empty list sends null as the address string. A list holding only "-1" reaches
        // the else branch below and sends an empty string.
        if (images != null && images.isNotEmpty()) {

            val imagesUrls = images.toMutableList()
            val iterator = imagesUrls.iterator()
            val thumbImagUrl = StringBuilder()
            while (iterator.hasNext()) {
                val obj = iterator.next()
                if ("-1" == obj) {
                    iterator.remove()
                }
                if (obj.startsWith("http://")) {//服务端返回的快链地址
                    thumbImagUrl.append(obj).append(",")
                    iterator.remove()
                }
            }

            if (imagesUrls.isNotEmpty()) {
                if (thumbImagUrl.isNotEmpty()) {
                    uploadFile(
                        context, weeklyId, masterId, newJob, lastJob, otherMatter, imagesUrls,
                        thumbImagUrl.substring(0, thumbImagUrl.length - 1)
                    )
                } else {
                    uploadFile(context, weeklyId, masterId, newJob, lastJob, otherMatter, imagesUrls, null)
                }
            } else {
                if (thumbImagUrl.isNotEmpty()) {
                    uploadData(
                        weeklyId, masterId, newJob, lastJob, otherMatter,
                        thumbImagUrl.substring(0, thumbImagUrl.length - 1)
                    )
                } else {
                    uploadData(weeklyId, masterId, newJob, lastJob, otherMatter, "")
                }
            }

        } else {
            uploadData(weeklyId, masterId, newJob, lastJob, otherMatter, null)
        }


    }

    /**
     *@category 上传文件
     */
    private fun uploadFile(
        context: Context,
        id: String?,
        masterId: String?,
        newJob: String,
        nextJob: String?,
        other: String?,
        imagesUrls: MutableList<String>,
        thumbImag: String?
    ) {

        // Loading is hidden in both callbacks, and on success uploadData shows it again for the
        // second request.
        getView()?.showLoading()
        addSubscrib(mUploadFileModle.uploadFile(imagesUrls, context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                getView()?.hideLoading()
                // The whole upload result is reduced to the single "path" value. A missing or
                // empty path is treated as a failure, and nothing is submitted.
                if (data != null && data.isNotEmpty()) {
                    val filePath = data["path"]
                    if (!TextUtils.isEmpty(filePath)) {
                        if (!TextUtils.isEmpty(thumbImag)) {
                            uploadData(id, masterId, newJob, nextJob, other, "$filePath,$thumbImag")
                        } else {
                            uploadData(id, masterId, newJob, nextJob, other, "$filePath")
                        }
                    } else {
                        ToastUtil.showToast("图片上传失败，请重试！")
                    }
                } else {
                    ToastUtil.showToast("图片上传失败，请重试！")
                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast("图片上传失败，请重试！")
            }

        }))
    }

    /**
     *@category 提交数据
     */
    private fun uploadData(
        id: String?,
        masterId: String?,
        newJob: String,
        nextJob: String?,
        other: String?,
        imagesUrl: String?
    ) {

        getView()?.showLoading()
        // imagesUrl is passed through unchanged, so null, an empty string and a joined list each
        // reach the model as given.
        addSubscrib(mPrenModle.addWeek(id, masterId, newJob, nextJob, other, imagesUrl, null, subscribCallback = object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                // id is the weeklyId from the activity, so null means a new report and chooses the
                // add message over the edit one.
                if (id == null){
                    ToastUtil.showToast("添加成功")
                }else{
                    ToastUtil.showToast("修改成功")
                }
                getView()?.addWeekSuccess()
            }

            // On failure the view is not told and stays open, so the user can submit again.
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))

    }

}
