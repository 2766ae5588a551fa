/*
 * Checks a post request, uploads any attached images, then submits the post with its mention data
 * and reports the result to the view. publishDynamic checks the topic, content, mention count and
 * images, then sends the request to uploadSingleImage for one image, uploadMultiImages for
 * several, or straight to publish when there are none. Both upload paths pass the server's
 * returned path into publish as the link address. The loading indicator is shown before any
 * network work and hidden by whichever callback ends the chain, and every subscription is
 * registered through addSubscrib.
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils

import com.amap.api.services.core.PoiItem
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.api.UploadFileApi
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.modle.CircleModle

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

class PublishDynamicPresenter : BasePresenter<PublishDynamicContract.View>(), PublishDynamicContract.Presenter {
    /**
     * Created on the first multi-image upload and reused by later calls.
     */
    private var mFileMode: UploadFileModle? = null
    /**
     * Created on the first call to publish and reused for every later post.
     */
    private var mCircleMode: CircleModle? = null

    override fun publishDynamic(
        context: Context,
        circleId: String?,
        publishContent: String?,
        courseId: String?,
        isNews: Boolean?,
        location: PoiItem?,
        isAnonymousl: String?,
        images: List<String>?,
        aite: List<AbilityUsers>?
    ) {
        // A topic is required, and every branch below assumes circleId is non-empty.
        if (circleId.isNullOrEmpty()) {
            ToastUtil.showCustomToast("请选择一个话题")
            return
        }
        // Text is required at this point only when a course is set; otherwise the check after
        // image filtering allows a post with images and no text.
        if (courseId != null && publishContent.isNullOrEmpty()) {
            ToastUtil.showCustomToast("请输入发布的内容")
            return
        }
        // A null mention list counts as zero, so only more than 100 users is rejected.
        if (aite?.size ?: 0 > 100) {
            ToastUtil.showCustomToast("最多只能提醒100人看")
            return
        }
        // Stays null unless some entry differs from the literal "-1", so a list holding only "-1"
        // behaves like no images. For example, ["-1","a.jpg"] yields ["a.jpg"] and takes the
        // single-image path.
        var imgs: MutableList<String>? = null
        images?.forEach {
            if (it != "-1") {
                if (imgs == null) {
                    imgs = mutableListOf()
                }
                imgs?.add(it)
            }
        }
        if (publishContent.isNullOrEmpty()) {
            if (imgs.isNullOrEmpty()) {
                ToastUtil.showCustomToast("请输入发布的内容或者发布图片")
                return
            }
        }
        if (!imgs.isNullOrEmpty()) {
            if (imgs?.size == 1) {
                uploadSingleImage(context, circleId, publishContent, courseId, isNews, location, isAnonymousl, imgs!![0], aite)
            } else {
                uploadMultiImages(context, circleId, publishContent, courseId, isNews, location, isAnonymousl, imgs!!, aite)
            }
        } else {
            // The upload paths show loading themselves and publish does not, so this direct path
            // must show it here.
            view?.showLoading()
            publish(circleId, publishContent, courseId, isNews, location, isAnonymousl, null, aite)
        }
    }

    private fun uploadSingleImage(
        context: Context,
        circleId: String?,
        publishContent: String?,
        courseId: String?,
        isNews: Boolean?,
        location: PoiItem?,
        isAnonymousl: String?,
        images:String,
        aite: List<AbilityUsers>?
    ) {
        // The io-thread step fills outWidth and outHeight and the main-thread consumer reads them,
        // so the object is created outside the chain to be shared by both.
        val option = BitmapFactory.Options()
        view?.showLoading()
        addSubscrib(
            Flowable.just(images)
                .observeOn(Schedulers.io())
                .map {
                    // Runs on the io scheduler set by observeOn above, and the compressed file it
                    // returns is the one that gets uploaded.
                    Luban.with(context)
                        .get(it)
                }.flatMap {
                    val builder = MultipartBody.Builder()
                    builder.setType(MultipartBody.FORM)
                    val body = RequestBody.create(MediaType.parse("image/*"), it)
                    val unitId = AppSetting.inst.unitId
                    // unitId is sent only when it is non-empty.
                    if (!TextUtils.isEmpty(unitId)) {
                        builder.addFormDataPart("unitId", unitId!!)
                    }
                    builder.addFormDataPart("file", URLEncoder.encode(it.name, "UTF-8"), body)
                    // A bounds-only decode reads the compressed image's width and height without
                    // loading pixels, and these values end up in the path query.
                    option.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(it.absolutePath, option)
                    RetrofitManager.instance.creatApi(UploadFileApi::class.java).uploadFile(builder.build().parts())

                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<BaseResponse<Map<String, String>>> {
                        // A missing response or any ret other than 0 ends the chain, showing the
                        // server's retInfo when present.
                        if (it == null || it.ret == null || it.ret != 0) {
                            ToastUtil.showCustomToast(it?.retInfo ?: "发布失败")
                            view?.hideLoading()
                            return@Consumer
                        }
                        val data = it.data?.get("path")
                        if (!TextUtils.isEmpty(data)) {
                            // For example, path p with an 800x600 image becomes
                            // "p?width=800&height=600".
                            val picPath = "$data?width=${option.outWidth}&height=${option.outHeight}"
                            publish(circleId, publishContent, courseId, isNews, location, isAnonymousl, picPath, aite)
                        } else {
                            ToastUtil.showCustomToast("发布失败")
                            view?.hideLoading()
                        }

                    }, Consumer<Throwable> {
                        ToastUtil.showCustomToast(it?.message ?: "发布失败")
                        view?.hideLoading()
                    })
        )
    }

    private fun uploadMultiImages(context: Context,
                              circleId: String?,
                              publishContent: String?,
                              courseId: String?,
                              isNews: Boolean?,
                              location: PoiItem?,
                              isAnonymousl: String?,
                              images:List<String>,
                              aite: List<AbilityUsers>?
    ) {
        view?.showLoading()
        if (mFileMode == null) {
            mFileMode = UploadFileModle()
        }
        addSubscrib(
            mFileMode?.uploadFile(images, context, object : SubscribCallback<Map<String, String>>() {
                override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                    // The upload result's "path" entry is passed on as the link address, or null
                    // if the entry is absent.
                    val picPath = data?.get("path")
                    publish(circleId, publishContent, courseId, isNews, location, isAnonymousl, picPath, aite)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    view?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }

    private fun publish(circleId: String?,
                        publishContent: String?,
                        courseId: String?,
                        isNews: Boolean?,
                        location: PoiItem?,
                        isAnonymousl: String?,
                        linkAddr: String?,
                        aite: List<AbilityUsers>?) {
        // Both stay null when there are no mentions, so no user list is sent and no mention text
        // is added.
        var users:MutableList<PublishUsers>? = null
        var aiteStr:StringBuilder? = null
        aite?.forEach {
            if (users == null) {
                users = mutableListOf()
            }
            val publishUser = PublishUsers()
            publishUser.pushUserId = it.userId
            publishUser.userName = it.userName
            users?.add(publishUser)

            if (aiteStr == null) {
                aiteStr = StringBuilder()
            }
            // Each mentioned user adds one token of the form {@name,id}.
            aiteStr?.append("{@" + it.userName + "," + it.userId + "}")
        }
        if (mCircleMode == null) {
            mCircleMode = CircleModle()
        }
        // Tokens are appended after the text. For example, text "hi" with user Ann, id 7 gives
        // "hi{@Ann,7}", and null text with mentions starts from an empty string.
        var publishText:String? = if (aiteStr.isNullOrEmpty()) {
            publishContent
        } else {
            "${publishContent?:""}$aiteStr"
        }
        addSubscrib(
            mCircleMode?.publishDynamic(circleId,publishText,linkAddr,
                courseId,isNews,location,isAnonymousl,users,null,object:SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        // Loading is hidden on both outcomes here, ending what publishDynamic or
                        // an upload path started.
                        view?.hideLoading()
                        // Only posts with a course get the forward toast and the news_change_suc
                        // event for other listeners, while every success still notifies the view.
                        if (courseId != null) {
                            ToastUtil.showCustomToast("转发成功")
                            LiveEventBus.get().with("news_change_suc").post(Any())
                        }
                        view?.publishSuccess()
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        view?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
            })
        )
    }
}
