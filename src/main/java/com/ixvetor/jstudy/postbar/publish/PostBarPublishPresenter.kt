/*
 * Checks a post's title and category, uploads any attached images, then submits the post and
 * reports the result to the view. Paths equal to "-1" are dropped first. No remaining images
 * submits at once. One image is compressed, sent as multipart, and its URL gets width and height
 * added. Several images go through UploadFileModle. Each path shows loading and hides it on
 * failure or after submitting, and every request is registered with addSubscrib.
 */
package com.ixvetor.jstudy.postbar.publish

import android.content.Context
import android.graphics.BitmapFactory

import com.ixvetor.core.api.UploadFileApi
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.RetrofitManager
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.PostBarModle

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import top.zibin.luban.Luban

class PostBarPublishPresenter : BasePresenter<PostBarPublishContract.View>(), PostBarPublishContract.Presenter {

	private var mFileMode: UploadFileModle? = null
	private var mModle: PostBarModle? = null

	override fun publishPostBar(
			context: Context,
			groupId: String?,
			askTitle: String?,
			askContent: String?,
			linkAddr: MutableList<String>?,
			isAnonymous: String?) {

		// The title must be non-empty and 5 to MAX_INPUT_NUMBER characters long. For example,
		// "abcd" (4) is rejected and returns before any request.
		if (askTitle.isNullOrEmpty()) {
			ToastUtil.showCustomToast("请先输入你要发布的标题")

			return
		} else {
			if (askTitle!!.length < 5) {
				ToastUtil.showCustomToast("字数不得少于5个字")

				return
			} else if (askTitle.length > PostBarPublishHeaderView.MAX_INPUT_NUMBER) {
				ToastUtil.showCustomToast("字数不得超过49个字")

				return
			}
		}

		if (groupId.isNullOrEmpty()) {
			ToastUtil.showCustomToast("请选择一个问题分类")

			return
		}

		// The list is created lazily, so it stays null when linkAddr is null or every entry is
		// "-1".
		var images: MutableList<String>? = null
		linkAddr?.forEach { path ->
			if (path != "-1") {
				if (images == null) images = mutableListOf()

				images!!.add(path)
			}
		}
		// This covers both the null and the empty case. Loading is shown here because publish()
		// doesn't show it.
		if (images.isNullOrEmpty()) {
			view?.showLoading()

			publish(groupId, askTitle, askContent, null, isAnonymous)
		} else {
			if (images!!.size == 1) {
				uploadSingleImage(context, groupId, askTitle, askContent, images!![0], isAnonymous)
			} else {
				uploadMultiImages(context, groupId, askTitle, askContent, images!!, isAnonymous)
			}
		}
	}

	private fun uploadSingleImage(context: Context, groupId: String?, askTitle: String?, askContent: String?, linkAddr: String, isAnonymous: String?) {
		// Shared between threads: the flatMap fills outWidth and outHeight on the io thread, and
		// the subscriber reads them on the main thread when building the path.
		val option = BitmapFactory.Options()
		view?.showLoading()
		// observeOn(io) puts the compression and request setup on a background thread.
		addSubscrib(Flowable.just(linkAddr)
				.observeOn(Schedulers.io())
				.map { Luban.with(context).get(it) }
				.flatMap {
					val builder = MultipartBody.Builder()
					builder.setType(MultipartBody.FORM)

					val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), it)

					// unitId is added to the form only when it is set.
					val unitId = AppSetting.getInst().unitId
					if (!unitId.isNullOrEmpty()) {
						builder.addFormDataPart("unitId", unitId)
					}
					// The file name is URL-encoded in UTF-8 before it goes into the part header.
					builder.addFormDataPart("file", URLEncoder.encode(it.name, "UTF-8"), requestFile)

					// only read the image size, which is appended to the uploaded path
					option.inJustDecodeBounds = true
					// This only reads the size, so no pixel memory is allocated.
					BitmapFactory.decodeFile(it.absolutePath, option)

					val api = RetrofitManager.getInstance().creatApi(UploadFileApi::class.java)
					api.uploadFile(builder.build().parts())
				}
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer {
					// ret 0 means the upload succeeded. A success without a "path" is still
					// treated as a failure.
					if (it?.ret == 0) {
						val path = it.data?.get("path")
						if (path.isNullOrEmpty()) {
							ToastUtil.showCustomToast("发布失败")
							view?.hideLoading()
						} else {
							// Example: path "x.jpg" for an 800×600 image gives
							// "x.jpg?width=800&height=600".
							publish(groupId, askTitle, askContent,
									"$path?width=${option.outWidth}&height=${option.outHeight}",
									isAnonymous)
						}
					} else {
						ToastUtil.showCustomToast(it?.retInfo ?: "发布失败")
						view?.hideLoading()
					}
				}, Consumer {
					// Network or compression errors end here, and loading is hidden.
					ToastUtil.showCustomToast(it?.message ?: "发布失败")
					view?.hideLoading()
				}))
	}

	private fun uploadMultiImages(context: Context, groupId: String?, askTitle: String?, askContent: String?, linkAddr: List<String>, isAnonymous: String?) {
		view?.showLoading()
		// The model is created once and reused for later uploads.
		if (mFileMode == null) mFileMode = UploadFileModle()

		addSubscrib(mFileMode?.uploadFile(linkAddr, context,
				object : SubscribCallback<Map<String, String>>() {
					override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {

						// The returned "path" is passed on as is, and may be null if the response
						// data has none.
						publish(groupId, askTitle, askContent, data?.get("path"), isAnonymous)
					}

					override fun onFailure(errorMsg: String?, errorCode: Int?) {
						view?.hideLoading()
						ToastUtil.showToast(errorMsg)
					}
				}))
	}

	private fun publish(groupId: String?, askTitle: String?, askContent: String?, linkAddr: String?, isAnonymous: String?) {
		if (mModle == null) {
			mModle = PostBarModle()
		}

		// askTitle!! relies on publishPostBar having rejected an empty title before any path
		// reaches here.
		addSubscrib(mModle?.publishPostBar(groupId, askTitle!!, askContent, linkAddr, isAnonymous,
				object : SubscribCallback<Any>() {
					override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
						view?.hideLoading()
						// The view is told of success only after the post request itself succeeds.
						view?.publishSuccess()
					}

					override fun onFailure(errorMsg: String?, errorCode: Int?) {
						view?.hideLoading()
						ToastUtil.showToast(errorMsg)
					}
				}))
	}
}
