/*
 * Uploads images and the avatar and sign values. uploadFile compresses the given image paths with
 * Luban on an IO thread and packs the results into a multipart form, adding a unitId part when one
 * is set. It posts that form through UploadFileApi and delivers the result on the Android main
 * thread. uploadAvatar instead sends only its non-empty values as a plain map, using
 * RxUtil.transformer().
 */
package com.ixvetor.core.modle

import android.text.TextUtils
import com.ixvetor.core.api.UploadFileApi
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.RxUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import android.content.Context
import top.zibin.luban.Luban
import java.net.URLEncoder

class UploadFileModle {
    fun uploadFile(
        file: List<String>,
        context: Context,
        callback: SubscribCallback<Map<String, String>>
    ): Disposable {

        // Flowable.just emits the whole path list as one item, so compression and the upload run
        // once for the batch, not once per file.
        return Flowable.just(file)
            .observeOn(Schedulers.io())
            // compress the images before uploading them
            .map { file -> Luban.with(context).load(file).get() }
            .flatMap { files ->

                val builder = MultipartBody.Builder()
                builder.setType(MultipartBody.FORM)
                files.forEach {

                    val requestBody = RequestBody.create(MediaType.parse("image/*"), it)
                    builder.addFormDataPart(
                        "file",
                        URLEncoder.encode(it.name, "UTF-8"),
                        requestBody
                    )

                }
                val unitId = AppSetting.inst.unitId
                // A null or empty unitId leaves this form part out.
                if (!TextUtils.isEmpty(unitId)) {
                    builder.addFormDataPart("unitId", unitId!!)
                }
                RetrofitManager.instance!!
                    .creatApi(UploadFileApi::class.java)
                    .uploadFile(builder.build().parts())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(callback)

    }

    fun uploadAvatar(
        avatar: String?,
        masterSign: String?,
        callback: SubscribCallback<Any>
    ): Disposable {

        var param: MutableMap<String, String> = LinkedHashMap()
        // Null or empty arguments are skipped, so calling with both empty sends an empty map.
        if (!TextUtils.isEmpty(avatar)) {
            param["masterHead"] = avatar!!
        }

        if (!TextUtils.isEmpty(masterSign)) {
            param["masterSign"] = masterSign!!
        }

        return RetrofitManager.instance!!.creatApi(UploadFileApi::class.java)
            .uploadMasterHead(
                param
            )
            .compose(RxUtil.transformer())
            .subscribeWith(callback)

    }


}
