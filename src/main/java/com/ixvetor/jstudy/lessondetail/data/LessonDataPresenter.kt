/*
 * Does the file work behind the lesson data screen: it deletes an old local copy on an io thread
 * and downloads a file into the lesson data directory, reporting each result to the attached view.
 * mCall holds the transfer in progress, so a new delete or detaching the view cancels it.
 */
package com.ixvetor.jstudy.lessondetail.data

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.download.FileCallback
import com.ixvetor.core.http.download.OkhttpManager
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.Call

class LessonDataPresenter : BasePresenter<LessonDataContract.View>(), LessonDataContract.Presenter {

    private var mCall: Call? = null

    /**
     * Cancels any running transfer so its callbacks stop reaching a view that is going away.
     */
    override fun dettachView() {
        mCall?.cancel()
        super.dettachView()
    }

    override fun deleteFile(context: Context, fileName: String?, needCallback: Boolean) {
        // Any delete first cancels the current transfer, so a delete during a download stops it.
        mCall?.cancel()

        if(fileName.isNullOrEmpty()){
            if(needCallback){
                view?.deleteFileSuccess()
            }
            return
        }


        addSubscrib(Flowable.just(fileName)
                .observeOn(Schedulers.io())
                .map(object : Function<String, Boolean>{
                    override fun apply(t: String): Boolean? {
                        // Returns null when the name resolves outside the directory or no file
                        // exists; RxJava 2 rejects a null map result, so these cases end in the
                        // error consumer below.
                        val file = lessonDataFile(context, t) ?: return null
                        if (file.exists()){
                            return file.delete()
                        }
                        return null
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Boolean>{
                    override fun accept(t: Boolean?) {
                        if(needCallback){
                            view?.deleteFileSuccess()
                        }
                    }
                }, object : Consumer<Throwable>{
                    override fun accept(t: Throwable?) {
                        t?.printStackTrace()
                        // Errors still report success when a callback is wanted, so the download
                        // always starts after such a delete request.
                        if(needCallback){
                            view?.deleteFileSuccess()
                        }
                    }
                }))
    }

    override fun startDownloadFile(context: Context, fileName: String?, fileUrl: String?) {
        if(!fileName.isNullOrEmpty()){
            if(!fileUrl.isNullOrEmpty()){
                // Names that resolve outside the lesson data directory start no download and
                // report nothing to the view.
                val targetFile = lessonDataFile(context, fileName) ?: return
                mCall = OkhttpManager.getInstance().get(fileUrl, object : FileCallback(FileUtil.getLessonDataPath(context), fileName){
                    override fun onSuccess(file: File?) {
                        view?.downloadSuccess()
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int) {
                        // Removes the partly written file so the next attempt starts from nothing.
                        if(targetFile.exists()){
                            targetFile.delete()
                        }
                        ToastUtil.showToast(errorMsg)
                        view?.downloadFailure()
                    }

                    override fun onProgress(current: Long, total: Long) {
                        view?.onProgress(current, total)
                    }

                })
            }
        }
    }

    /**
     * Resolves the name inside the lesson data directory and accepts it only if its canonical path
     * stays below that directory, e.g. "../x.pdf" returns null; any error during resolution also
     * returns null.
     */
    private fun lessonDataFile(context: Context, fileName: String): File? {
        return try {
            val dirPath = FileUtil.getLessonDataPath(context)
            val dir = File(dirPath, "").canonicalPath
            val file = File(dirPath, fileName)
            if (file.canonicalPath.startsWith(dir + File.separator)) file else null
        } catch (e: Exception) {
            null
        }
    }
}
