/*
 * Saves a drawn signature bitmap as a PNG file, uploads that file, and then registers the returned
 * remote path as a new signature. addNewSign writes the file on the IO scheduler and passes the
 * local path, on the main thread, to uploadSign. uploadSign passes the server's "path" entry to
 * addSign, and addSign finally hands both the remote and the local path to the view's addSuccess.
 * Loading is shown once at the start. Every branch shown here ends by hiding it, and each failure
 * branch also shows a toast.
 */
package com.ixvetor.jstudy.abilitycheck.sign

import android.content.Context
import android.graphics.Bitmap

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.AbilityModle

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 签名业务逻辑
 */
class AbilitySignPresenter : BasePresenter<AbilitySignContract.View>(), AbilitySignContract.Presenter {
    /**
     * Created lazily on the first upload and reused by later calls.
     */
    private var mFileModle: UploadFileModle? = null
    /**
     * Created lazily by addSign on its first use and reused afterwards.
     */
    private var mModle: AbilityModle? = null

    override fun addNewSign(bitmap: Bitmap, context: Context) {
        getView()?.showLoading()
        // The first observeOn moves the map step to the IO scheduler, so the compressing and file
        // writing stay off the main thread. The second observeOn brings the result back to the
        // main thread for the view and toast calls.
        addSubscrib(Flowable.just(bitmap)
            .observeOn(Schedulers.io())
            .map(object : Function<Bitmap, String> {
                override fun apply(t: Bitmap): String {
                    val dir = FileUtil.getImagePath(context)
                    // The file name comes from the current time in milliseconds, for example dir +
                    // "/" + "1234567890123.png". Two calls within the same millisecond would
                    // produce the same name.
                    val signPath = dir + File.separator + System.currentTimeMillis() + ".png"
                    val baos = ByteArrayOutputStream()
                    t.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    val bts = baos.toByteArray()
                    if (bts != null) {
                        val disk = File(dir)
                        if (!disk.exists()) {
                            disk.mkdirs()
                        }
                        val file = File(signPath)
                        // If a file with this name already exists, it is removed and recreated
                        // before the bytes are written.
                        if (file.exists())
                            file.delete()
                        file.createNewFile()
                        // use closes the stream even when write throws. Any IOException from this
                        // block then ends the flow in the error consumer below.
                        FileOutputStream(file).use { fos ->
                            fos.write(bts)
                        }
                    }
                    return signPath
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(t: String?) {
                    if (t.isNullOrEmpty()) {
                        getView()?.hideLoading()
                        ToastUtil.showToast("上传签名失败!")
                    } else {
                        uploadSign(t, context)
                    }
                }
            }, object : Consumer<Throwable> {
                // Receives any exception thrown inside apply, such as a failed mkdirs,
                // createNewFile or write.
                override fun accept(t: Throwable?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast("上传签名失败!")
                }
            }))
    }

    private fun uploadSign(signPath: String, context: Context) {
        if (mFileModle == null)
            mFileModle = UploadFileModle()
        // Uploads a one-element list holding the local file. The success data is read as a map,
        // and its "path" entry is taken as the stored location.
        addSubscrib(mFileModle?.uploadFile(mutableListOf(signPath), context, object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                addSign(data?.get("path"), signPath)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * signPath is the remote path from the upload and localPath is the file written by addNewSign.
     * A missing or empty "path" entry stops the chain here.
     */
    private fun addSign(signPath: String?, localPath: String) {
        if (signPath.isNullOrEmpty()){
            getView()?.hideLoading()
            ToastUtil.showToast("签名上传失败!")
            return
        }
        if (mModle == null)
            mModle = AbilityModle()
        // The isNullOrEmpty check above returns early on null, so the !! here never throws.
        addSubscrib(mModle?.addNewSign(
            signPath!!,
            object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.hideLoading()
                    // Passing the local path along with the remote one lets the view show the file
                    // already on disk.
                    getView()?.addSuccess(signPath, localPath)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            }))
    }
}
