/*
 * Loads a feedback thread page by page, turns each server record into chat-style text and image
 * entries, and lets the user mark the thread resolved or append text or photos to it. Fetching
 * depends on the private offset mStartNum, which grows after each successful page. Photo posting
 * runs in two steps: the public addPhotoHis uploads the files, then the private overload sends the
 * returned path to the server. Both add paths then build local records for the view from a shared,
 * lazily created date formatter and cached user info, so the list updates without reloading.
 */
package com.zy.feedback.ui.history.detail

import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.modle.FeedBackModle
import java.text.SimpleDateFormat
import java.util.Date

class FeeDetailPresenter : BasePresenter<FeeDetailContract.View>(), FeeDetailContract.Presenter {

    private val mFeeModle = FeedBackModle()

    //抓取开始的值
    private var mStartNum = 0

    /**
     * 新记录时间的格式化器
     */
    private var mTargetFormat: SimpleDateFormat? = null

    /**
     * 用户信息
     */
    private var mUserInfo: UserBaseInfo? = null

    /**
     * Created on the first photo upload and reused after that.
     */
    private var mUploadFileModle: UploadFileModle? = null

    /**
     * Each successful call asks for the page that starts at mStartNum, so repeated calls walk
     * forward through the history.
     */
    override fun getFeeDetail(infoId: String?, isRead: String?) {
        // A null id or read flag skips the request, and no refreshComplete is sent to the view.
        if (infoId == null || isRead == null) return
        addSubscrib(
            mFeeModle.getFeeDetail(infoId, isRead, mStartNum,
                object : SubscribCallback<ListResponse<FeedBackHis>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<FeedBackHis>>,
                        data: ListResponse<FeedBackHis>?
                    ) {
                        if (data != null) {
                            // Example with currCount 20 and totalCount 45: the offset goes 0 → 20
                            // → 40 → 45, and only at the last step does it equal the total and
                            // stop further refreshes.
                            mStartNum += data.currCount
                            //已加载数量等于总数时禁止继续刷新
                            if (mStartNum == data.totalCount) {
                                this@FeeDetailPresenter.getView()?.forbidRefresh()
                            }
                        }

                        getView()?.refreshComplete()

                        // Stays null when the response has no items, so initData can receive null
                        // instead of an empty list.
                        var resultList: ArrayList<FeedBackHis>? = null

                        data?.list?.forEach { item ->

                            if (resultList == null) resultList = ArrayList<FeedBackHis>()

                            // A comma-separated linkAddr such as "a,b" becomes one image entry per
                            // part, each carrying the sender, time and id of its parent record.
                            if (!item.linkAddr.isNullOrEmpty())
                                item.linkAddr.split(",").forEach {
                                    val newData = FeedBackHis()
                                    newData.imgPath = it
                                    //如果是自己的反馈就添加自己的图片类型
                                    newData.msgType =
                                        if (item.isMy == "1") 10005 else 10002
                                    //因为按照分隔符分出来的是新的item部分数据会丢失，需要拷贝过来
                                    copyCommonData(item, newData)
                                    resultList?.add(newData)
                                }
                            // The text entry is added after its images. For a record from another
                            // user with linkAddr "a,b" and content "hi", the list holds a, b, hi,
                            // and after the reverse below the view gets hi, b, a.
                            if (!item.content.isNullOrEmpty() || !item.typeName.isNullOrEmpty() //如果数据和类型都为空就没有添加的必要了
                            ) {
                                //如果是空就将类型给他，就好了
                                if (item.content.isNullOrEmpty()) item.content = item.typeName
                                //自己的文字消息类型和他人的文字消息类型
                                item.msgType =
                                    if (item.isMy == "1") 10004 else 10001
                                // The original object is reused as the text entry, so its content
                                // and msgType are changed in place.
                                resultList?.add(item)
                            }
                        }

                        //将列表倒序后再交给界面
                        resultList?.reverse()

                        getView()?.initData(resultList)
                    }

                    // Ends the refresh indicator so the list does not stay in a loading state
                    // after an error.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    /**
     * 将公共的参数从老数据中拿到新数据中
     */
    private fun copyCommonData(
        oldData: FeedBackHis,
        newData: FeedBackHis
    ) {
        // Fields not copied here, including content, typeName, isMy and linkAddr, stay at their
        // FeedBackHis defaults on the split image entries.
        newData.headUrl = oldData.headUrl
        newData.createTime = oldData.createTime
        newData.status = oldData.status
        newData.id = oldData.id
        newData.userName = oldData.userName
        newData.dept = oldData.dept
    }

    override fun resolved(infoId: String) {

        getView()?.showLoading()

        addSubscrib(
            mFeeModle.resolvedPro(infoId, object : SubscribCallback<Any>() {
                override fun onSuccess(
                    response: BaseResponse<Any>,
                    data: Any?
                ) {
                    getView()?.hideLoading()
                    // No view change happens here. Subscribers on this channel receive an empty
                    // object and reload on their own.
                    LiveEventBus.get().with("live_feed_back_refresh")
                        .post(Any())
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }

    override fun addPhotoHis(
        photos: java.util.ArrayList<String>,
        context: Context,
        infoId: String?
    ) {
        // Neither the upload nor the loading indicator starts when the id is null or empty.
        if (infoId.isNullOrEmpty()) {
            ToastUtil.showCustomToast("\u6539\u8bb0\u5f55\u4e0d\u5b58\u5728")
            return
        }
        if (mUploadFileModle == null) {
            mUploadFileModle = UploadFileModle()
        }
        getView()?.showLoading()
        addSubscrib(
            mUploadFileModle?.uploadFile(
                photos,
                context,
                object : SubscribCallback<Map<String, String>>() {
                    override fun onSuccess(
                        response: BaseResponse<Map<String, String>>,
                        data: Map<String, String>?
                    ) {
                        // The upload result's "path" entry becomes the linkAddr sent to the
                        // server, while the local photo paths are still passed on for display.
                        this@FeeDetailPresenter.addPhotoHis(
                            photos, data?.get("path"), infoId
                        )
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }
                })
        )
    }

    /**
     * 图片上传成功后在走到这个接口添加数据
     */
    private fun addPhotoHis(
        photos: java.util.ArrayList<String>,
        linkAddr: String?, infoId: String
    ) {
        // An upload that returns no path is handled like a failure, so the loading indicator
        // started by the caller is hidden here.
        if (linkAddr.isNullOrEmpty()) {
            getView()?.hideLoading()
            ToastUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25")
            return
        }


        addSubscrib(
            mFeeModle.addNewPro(infoId, null, linkAddr, object : SubscribCallback<Any>() {
                override fun onSuccess(
                    response: BaseResponse<Any>,
                    data: Any?
                ) {
                    getView()?.hideLoading()

                    val newData = ArrayList<FeedBackHis>()

                    // This must run before createNewRecorde, because it fills mUserInfo, which
                    // createNewRecorde reads for the name and avatar.
                    createFormate()
                    val timeStr = mTargetFormat?.format(Date())

                    // One own-image entry is built for each local photo path, and all of them
                    // share one timestamp taken when the server confirms.
                    photos.forEach {
                        val feedBackHis = createNewRecorde()
                        feedBackHis.msgType = 10005
                        feedBackHis.createTime = timeStr
                        //用于显示我的发布的一条消息嵌套图片
                        feedBackHis.imgPath = it
                        newData.add(feedBackHis)
                    }

                    getView()?.addNewData(newData)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )

    }

    /**
     * Unlike the photo path, a missing id or empty content stops the request before any loading
     * indicator is shown.
     */
    override fun addTxtHis(content: String?, infoId: String?) {
        if (infoId.isNullOrEmpty()) {
            ToastUtil.showCustomToast("\u8bb0\u5f55\u4e0d\u5b58\u5728")
            return
        }
        if (content.isNullOrEmpty()) {
            ToastUtil.showCustomToast("\u8bf7\u6570\u636e\u5185\u5bb9")
            return
        }

        getView()?.showLoading()

        addSubscrib(
            mFeeModle.addNewPro(infoId, content, null, object : SubscribCallback<Any>() {
                override fun onSuccess(
                    response: BaseResponse<Any>,
                    data: Any?
                ) {
                    getView()?.hideLoading()
                    val newData = ArrayList<FeedBackHis>()

                    createFormate()
                    val timeStr = mTargetFormat?.format(Date())
                    // Only the content the user typed is shown locally, and it is given the
                    // own-text type used for the current user.
                    createNewRecorde().let {
                        it.msgType = 10004
                        it.createTime = timeStr
                        it.content = content
                        newData.add(it)
                    }

                    getView()?.addNewData(newData)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            })
        )
    }

    /**
     * Sets up both cached values used when building local records, the formatter for createTime
     * and the user info for the sender fields.
     */
    private fun createFormate() {
        getFromate()
        getUserInfo()
    }

    /**
     * The pattern gives strings such as "2020-01-02 13:04:05", and the same instance is reused
     * after the first call.
     */
    fun getFromate(): SimpleDateFormat {
        if (mTargetFormat == null) {
            mTargetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }
        return mTargetFormat!!
    }

    /**
     * The user is read from UserContext once and then kept for the presenter's lifetime, so later
     * changes to the user are not seen here.
     */
    fun getUserInfo(): UserBaseInfo {
        if (mUserInfo == null) {
            mUserInfo = UserContext.getUser()
        }
        return mUserInfo!!
    }

    /**
     * If mUserInfo has not been loaded, the record is returned without a name or avatar.
     */
    private fun createNewRecorde(): FeedBackHis {
        //先组装一条新的反馈信息
        val feedBackHis = FeedBackHis()
        //使用当前用户的名称和头像
        mUserInfo?.let {
            feedBackHis.userName = it.userName
            feedBackHis.headUrl = it.headUrl
        }
        return feedBackHis
    }

}
