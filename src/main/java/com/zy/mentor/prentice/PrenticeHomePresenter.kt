/*
 * Presenter for a prentice home screen that links its view to several network models. Most public
 * methods start a request through a model and register it with addSubscrib, then react in the
 * callback by hiding the loading indicator, passing data to the view, navigating or showing a
 * toast. Every view call goes through getView()?, so a detached view just skips that update.
 * getMasterInfo hands off to saveShareImage, which renders a share view into a PNG file and
 * reports its path to the view. DataModle is created on the first checkGrowthPermission call and
 * reused afterwards.
 */
package com.zy.mentor.prentice

import android.content.Context
import android.graphics.Bitmap
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.ObtainMedalModle
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.bean.MentorBar
import com.zy.mentor.bean.PrenticeInfo
import com.zy.mentor.modle.DataModle
import com.zy.mentor.modle.LearnCardModle
import com.zy.mentor.modle.PrenticeModle
import com.zy.mentor.widget.OutSucShareView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

class PrenticeHomePresenter : BasePresenter<PrenticeHomeContract.View>(),
    PrenticeHomeContract.Presenter {

    private val mPrenticeModle = PrenticeModle()
    private val mLearnModle = LearnCardModle()
    private val mSystemModle = ObtainMedalModle()

    /**
     * Stays null until checkGrowthPermission runs, which creates it once and keeps it for later
     * calls.
     */
    private var mDataModle: DataModle? = null

    /**
     * Passing false is a quiet refresh with no indicator, yet hideLoading still runs on both
     * outcomes.
     */
    override fun getPrenticeInfo(showLoading: Boolean) {
        if (showLoading) getView()?.showLoading()
        addSubscrib(mPrenticeModle.getPrenticeInfo(object : SubscribCallback<PrenticeInfo>() {
            override fun onSuccess(response: BaseResponse<PrenticeInfo>, data: PrenticeInfo?) {
                getView()?.hideLoading()
                getView()?.initData(data)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * startNum goes straight to the model as the paging start. Both outcomes call refreshComplete
     * so a refresh gesture never stays pending. initMentorBar gets null when the response carries
     * no data.
     */
    override fun getMentorBar(startNum: Int) {
        addSubscrib(
            mLearnModle.getMentorBarData(
                startNum,
                object : SubscribCallback<ListResponse<MentorBar>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<MentorBar>>,
                        data: ListResponse<MentorBar>?
                    ) {
                        getView()?.refreshComplete()
                        getView()?.initMentorBar(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )
    }

    /**
     * The outcome is discarded: neither callback updates the view or tells the user anything.
     */
    override fun updateStatus(
        mark: String,
        recordId: String?,
        relationId: String?,
        masterId: String?,
        discipleId: String?
    ) {
        addSubscrib(
            mPrenticeModle.updateStatus(
                mark, recordId, relationId, masterId, discipleId,
                object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                }
            )
        )
    }

    override fun cancelApply(id: String?) {
        // A null id stops here before any request or loading indicator. showToast returns Unit,
        // which is why it can be the return value of this Unit function.
        if (id == null) return ToastUtil.showToast("数据错误，请重试!")
        getView()?.showLoading()
        addSubscrib(mPrenticeModle.cancelApply(id, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                getView()?.hideLoading()
                ToastUtil.showToast("申请撤销成功")
                getView()?.cancelApplySuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * Both ids are required. The model's first argument is passed as null. Like updateStatus, the
     * result is ignored.
     */
    override fun applyRelationOut(relationId: String?, masterId: String?, type: String) {
        if (relationId == null || masterId == null)
            return ToastUtil.showToast("数据错误，请重试!")

        addSubscrib(mPrenticeModle.applyRelationOut(null, relationId, masterId, type,
            object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {

                }
            }))
    }

    /**
     * The loading indicator started here stays visible on success, because only saveShareImage's
     * subscriber hides it after the image is written.
     */
    override fun getMasterInfo(id: String?, shareView: OutSucShareView, context: Context) {
        if (id == null) return ToastUtil.showToast("数据错误，请重试!")
        getView()?.showLoading()
        addSubscrib(mLearnModle.getGradeInfo(id, object : SubscribCallback<PrenticeInfo>() {
            override fun onSuccess(response: BaseResponse<PrenticeInfo>, data: PrenticeInfo?) {
                // The share view is filled with the fetched data before it is captured, so the
                // picture shows this response.
                shareView.initViewData(data)
                saveShareImage(shareView, context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * The Rx chain moves between threads in a fixed order: it waits on IO, captures the bitmap on
     * the main thread, writes the file on IO, then updates the UI on the main thread.
     * Drawing-cache calls must stay on the main thread, and file work must stay off it.
     */
    private fun saveShareImage(shareView: View, context: Context) {
        // The view is made visible first so that it gets laid out and drawn before its drawing
        // cache is read.
        shareView.visibility = View.VISIBLE

        addSubscrib(
                Flowable.just(shareView)
                        .observeOn(Schedulers.io())
                        .map(Function<View, View> {
                            // Wait before reading the drawing cache
                            Thread.sleep(2000)
                            // The sleep runs on an IO thread, so the UI keeps drawing the newly
                            // visible view during the wait instead of freezing.
                            it
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(Function<View, Bitmap> {
                            it.isDrawingCacheEnabled = true
                            it.buildDrawingCache()
                            // If drawingCache is null, RxJava 2's map rejects the null value and
                            // control goes to the error consumer.
                            it.drawingCache
                        })
                        .observeOn(Schedulers.io())
                        .map(Function<Bitmap, String> {
                            val drawingCache = it
                            // The name comes from the current millis, so a value of 123 gives
                            // "123.png", and two calls in the same millisecond would share a name.
                            val fileName = System.currentTimeMillis().toString() + ".png"
                            FileUtil.saveBitmap(context, drawingCache, fileName)
                            // The path is built from FileUtil.getImagePath and the same fileName
                            // that was passed to saveBitmap.
                            FileUtil.getImagePath(context) + File.separator + fileName
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                            // Cleanup comes before the result: the cache is disabled and destroyed
                            // to release its bitmap and the view is hidden, and only then does the
                            // view receive the path.
                            getView()?.hideLoading()
                            shareView.isDrawingCacheEnabled = false
                            shareView.destroyDrawingCache()
                            shareView.visibility = View.GONE
                            getView()?.getMasterInfoSuccess(it)
                        }, Consumer<Throwable> {
                            // An error clears loading, releases the drawing cache, hides the view
                            // and tells the user; the view gets no result callback.
                            getView()?.hideLoading()
                            shareView.isDrawingCacheEnabled = false
                            shareView.destroyDrawingCache()
                            shareView.visibility = View.GONE
                            ToastUtil.showToast("分享图片生成失败")
                            it?.printStackTrace()
                        })
        )
    }

    override fun checkGrowthPermission(context: Context) {
        // Lazy creation, so the model exists only once this check has been requested.
        if (mDataModle == null) mDataModle = DataModle()
        getView()?.showLoading()
        addSubscrib(mDataModle
            ?.growthCheckPermisson(object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.hideLoading()
                    ARouter.getInstance().build("/app/chooselevel")
                        .navigation()
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    // Two error codes lead to navigation instead of a toast: 1028 opens the growth
                    // splash route, and 1085 opens the same chooselevel route as success. Any
                    // other code shows the server message.
                    if (errorCode == 1028) {
                        ARouter.getInstance().build("/app/growthsplash")
                            .navigation()
                    } else if (errorCode == 1085) {
                        ARouter.getInstance().build("/app/chooselevel")
                            .navigation()
                    } else {
                        ToastUtil.showToast(errorMsg)
                    }
                }

            }))
    }

    override fun queryDownloadUrl(shareView: OutSucShareView) {
        // Fetches one system parameter by key. The value is read from the "paramValue" entry of
        // the returned map, so null is passed to the share view when the map or the entry is
        // missing.
        addSubscrib(mSystemModle.getSystemParams(
                "ZHIYUN_DOWNLOAD_URL",
                object : SubscribCallback<Map<String, String>>() {
                    override fun onSuccess(
                            response: BaseResponse<Map<String, String>>,
                            data: Map<String, String>?
                    ) {
                        shareView.initDownloadUrl(data?.get("paramValue"))
                    }

                    // Failure is ignored, leaving the share view's download URL as it was.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                }
        ))
    }
}
