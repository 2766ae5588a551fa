/*
 * Drives a user's home page screen: most public methods start one request through a model object
 * (user info, circle posts, post-bar questions and answers, file upload, avatar change), register
 * it with addSubscrib, and in the callback update the attached view through getView(), show a
 * toast with the error message, or both. Several methods also edit Dynamic objects in place and
 * post them on LiveEventBus channels. The three list helpers change the caller's MutableList on an
 * Rx chain and then ask the view to redraw. Changing the avatar takes two chained requests: the
 * file upload result feeds the private updateHead overload. The presenter's only state is its
 * model objects; three are created on first use and then reused.
 */
package com.ixvetor.jstudy.activity.dynamic.personinfo

import android.content.Context
import android.text.TextUtils

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.bean.circle.DynamicLike
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.PostBarModle
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.modle.UserInfoModle
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.postbar.postlist.PostBar

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PersonHomePagePresenter : BasePresenter<PersonHomePageContract.View>(), PersonHomePageContract.Presenter {

    /**
     * Created on the first updateHead(ArrayList, Context) call and reused for every later upload.
     */
    private var mFileModle: UploadFileModle? = null
    /**
     * Created by the private updateHead on its first run and kept for later avatar changes.
     */
    private var mHeaderModle: RecomentModle? = null
    /**
     * Created with the presenter and shared by the list, follow, like, share and delete requests.
     */
    private var mCircleModle = CircleModle()
    private val mUserInfoModle = UserInfoModle()

    /**
     * Shared by getUserAskList and getUserAnswerList; whichever runs first creates it.
     */
    private var mPostBarModle : PostBarModle? = null

    override fun queryUserInfo(type: String?, otherUserId: String?, showLoading: Boolean) {
        // showLoading only decides whether the spinner appears; both callbacks call hideLoading
        // either way.
        if (showLoading) {
            getView()?.showLoading()
        }
        addSubscrib(mUserInfoModle.queryUserInfo(type, otherUserId,
            object : SubscribCallback<UserHomePageInfo>() {
                override fun onSuccess(response: BaseResponse<UserHomePageInfo>, data: UserHomePageInfo?) {
                    getView()?.hideLoading()
                    getView()?.initUserInfo(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            }))
    }

    /*
     * 获取用户动态
     */
    override fun getDynamicList(type: String, userID: String?, publishType: String?, startNum: Int) {
        // publishType goes to the model and is also handed back to initDynamicList, so the view
        // can tell which request a list answers; a missing body gives the view a null list.
        addSubscrib(
            mCircleModle.getDynamicList(type, userID, startNum,
                object : SubscribCallback<ListResponse<Dynamic>>() {
                    override fun onSuccess(
                        response: BaseResponse<ListResponse<Dynamic>>,
                        data: ListResponse<Dynamic>?
                    ) {
                        // refreshComplete runs on success and on failure, so the refresh state
                        // always ends.
                        getView()?.refreshComplete()
                        getView()?.initDynamicList(data?.list, publishType)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        getView()?.refreshComplete()
                        ToastUtil.showToast(errorMsg)
                    }

                }, publishType)
        )
    }

    /**
     * 修改头像
     */
    override fun updateHead(head: ArrayList<String>, context: Context) {
        if (mFileModle == null){
            mFileModle = UploadFileModle()
        }
        // The spinner stays up across both requests: when the upload returns a usable path, only
        // the private updateHead callbacks hide it.
        getView()?.showLoading()
        addSubscrib (
            mFileModle?.uploadFile(head,context,object : SubscribCallback<Map<String,String>>(){
                override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {

                    if(data != null){
                        // The server path is read from the "path" key of the upload reply; a null
                        // map or an empty path ends the flow with a failure toast and hides the
                        // spinner.
                        val path = data?.get("path")

                        if(!TextUtils.isEmpty(path)){
                            // head[0] is passed on as the local path, so head must hold at least
                            // one entry; the remote path goes to the server, while the local one
                            // is used for the view and the cached user.
                            updateHead(path!!,head[0])
                        }else{
                            ToastUtil.showToast("头像修改失败")
                            getView()?.hideLoading()
                        }

                    }else{
                        ToastUtil.showToast("头像修改失败")
                        getView()?.hideLoading()
                    }

                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            })
        )

    }

    /**
     * Second step of the avatar change: sends the uploaded headUrl to the server and, on success,
     * hides the spinner and updates the view, the cached user and two event channels with
     * localPath.
     */
    private fun updateHead(headUrl: String,localPath:String){
        if (mHeaderModle == null) {
            mHeaderModle = RecomentModle()
        }
        addSubscrib(
            mHeaderModle?.changePersonAvatar(headUrl, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    getView()?.hideLoading()
                    getView()?.uploadHeadSuccess(localPath)
                    val user = UserContext.getUser()
                    // The cached user gets the local path, not headUrl; if UserContext returns no
                    // user, setUser is called with null.
                    user?.headUrl = localPath
                    UserContext.setUser(user)
                    // Two posts follow: an empty signal on "update_userInfo" and the local path on
                    // "info_change_headUrl".
                    LiveEventBus.get().with("update_userInfo").post(Any())
                    LiveEventBus.get().with("info_change_headUrl").post(localPath)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    getView()?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }

            })
        )
    }

    override fun attetionOrCancel(followUserId: String?, followStatus: Int) {
        // A null followUserId returns without any request.
        followUserId ?: return
        // Only PERSON_ATTETION_STATUS_UNFOURCE sends ATTENTION; every other status, including
        // FOURCED and BOTH, sends CANCEL_ATTENTION.
        val status = if (followStatus == UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE) {
            UserHomePageInfo.ATTENTION
        } else {
            UserHomePageInfo.CANCEL_ATTENTION
        }
        addSubscrib(
            mCircleModle.dynamicFollow(followUserId, status, object : SubscribCallback<Any>() {

                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    // The new status comes from the old one, not from the response: FOURCED or
                    // BOTH become UNFOURCE, and any other value becomes FOURCED. On failure the
                    // view keeps its old status.
                    getView()?.focusStatusChanged(if (followStatus == UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED || followStatus == UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH) UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE else UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }

            })
        )
    }


    /*
     * 点赞
     */
    override fun goodDynamic(dynamic : Dynamic,position: Int ) {
        val praiseStatus = dynamic.praiseStatus;
        val dynamicId = dynamic.societyId
        if (dynamicId != null){
            // The request type is the opposite of the current status: a praiseStatus of "0" sends
            // "1", and any other value, including null, sends "0". The success branches below
            // store the type as the new status, so the next call flips it back.
            val type = if (praiseStatus == "0"){
                "1"
            }else{
                "0"
            }
            addSubscrib(
                mCircleModle.goodDynamic(type,dynamicId,object : SubscribCallback<DynamicLike>(){
                    override fun onSuccess(
                        response: BaseResponse<DynamicLike>,
                        data: DynamicLike?
                    ) {

                        // The current user's avatar comes from the response, not from UserContext;
                        // headUrls is one comma-joined string, split here only for lookups.
                        val curUserHeadUrl: String = data?.headUrl?:""
                        val headUrls: String? = dynamic.headUrls
                        val list: List<String>? = headUrls?.split(",")

                        if(type == "0") {// 点赞
                            // The avatar is appended only when it is not already in the list, e.g.
                            // "a,b" plus c gives "a,b,c"; a null headUrls is replaced by the
                            // avatar alone.
                            dynamic.praiseStatus = "0"
                            dynamic.praiseNum = dynamic.praiseNum + 1
                            dynamic.doGoodAnimation = true
                            if ( list == null || list.isEmpty() ) {
                                dynamic.headUrls = curUserHeadUrl
                            }else {
                                // 如果点赞头像列表不包含当前用户头像,则更新
                                if ( !list.contains(curUserHeadUrl) ) {
                                    dynamic.headUrls = dynamic.headUrls + "," + curUserHeadUrl
                                }
                            }

                        }else {
                            dynamic.praiseStatus = "1"
                            dynamic.praiseNum = dynamic.praiseNum - 1
                            // Every entry equal to the user's avatar is dropped and the rest are
                            // joined again, e.g. "a,b,c" without b builds "a,c," and trims the
                            // last comma to give "a,c"; if b was the only entry, headUrls becomes
                            // null. If the avatar is not listed, headUrls is left as it was.
                            if ( list != null && list.isNotEmpty() && list.contains(curUserHeadUrl) ) {
                                val builder = StringBuilder()
                                for (headUrl in list){
                                    if ( headUrl == curUserHeadUrl ) continue
                                    builder.append(headUrl).append(",")
                                }
                                if (builder.isNotEmpty()) {
                                    dynamic.headUrls = builder.substring(0,builder.length - 1)
                                }else {
                                    dynamic.headUrls = null
                                }
                            }
                        }
                        // The view receives the same object that was changed above, together with
                        // its position.
                        getView()?.goodSuccess(dynamic,position)
                    }

                    // Failures are ignored, so the dynamic keeps its old like state and count.
                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                })
            )
        }
    }

    /**
     * 上报神力点赞数
     */
    override fun upInfinityGood(dynamic: Dynamic?, parseCount: Long) {
        val dynamicId = dynamic?.societyId
        // Nothing is sent for a null dynamic, a null id, or a count of zero or less.
        if (dynamic != null && dynamicId != null && parseCount > 0) {
            addSubscrib(
                mCircleModle.upInfinityGoodSum(
                    dynamicId,
                    parseCount,
                    object : SubscribCallback<Any>() {
                        override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                            // infinityGoodSum is set to zero only after the server accepts the
                            // count; a failure leaves it as it was.
                            dynamic.infinityGoodSum = 0;
                            LiveEventBus.get().with("dynamic_user_info_change").post(dynamic);
                        }

                        override fun onFailure(errorMsg: String?, errorCode: Int?) {

                        }
                    })
            )
        }
    }

    override fun dynamicShare(dynamic: Dynamic) {
        val societyId = dynamic.societyId
        if (societyId != null) {
            addSubscrib(
                mCircleModle.dynamicShare(societyId, object : SubscribCallback<Any>() {

                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        // The share count goes up only after the server accepts the share, and the
                        // changed dynamic is then posted on "dynamic_user_info_change".
                        dynamic.shareNum = dynamic.shareNum + 1;
                        getView()?.notifyDynamicData()
                        LiveEventBus.get()
                            .with("dynamic_user_info_change")
                            .post(dynamic);
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }
                })
            )
        }
    }

    override fun deleteDynamic(dynamic: Dynamic) {
        val societyId: String? = dynamic.societyId
        // A null id shows an error toast and sends no request.
        if (societyId == null) {
            ToastUtil.showToast("数据错误,请重试!")
            return
        }
        addSubscrib(
            mCircleModle.deleteDynamic(societyId, object : SubscribCallback<Any>() {
                override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                    // The presenter does not take the item out of any list; the view gets the
                    // deleted dynamic and handles its own list.
                    getView()?.deleteDynamicSuccess(dynamic)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    ToastUtil.showToast(errorMsg)
                }

            })
        )
    }

    /**
     * 从动态列表中移除指定的动态
     * @param societyId 要移除的动态id
     * @param dynamic 动态对象列表
     */
    override fun deleteDynamic(societyId: String?, dynamic: MutableList<Dynamic>?) {
        // Only the first dynamic with a matching id is removed. The caller's list is changed in
        // place on the main thread, and the view is refreshed on the main thread afterward.
        if(societyId != null && dynamic != null && dynamic.isNotEmpty()){
            addSubscrib(
                Flowable.just(dynamic)
                .observeOn(AndroidSchedulers.mainThread())
                .map { list ->
                    val iterator = list.iterator()
                    // If no id matches, the list stays the same, but notifyDynamicData still runs.
                    while (iterator.hasNext()){
                        if (iterator.next().societyId == societyId){
                            iterator.remove()
                            break
                        }
                    }
                    return@map list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{
                    getView()?.notifyDynamicData()
                },Consumer<Throwable> {it?.printStackTrace()})
            )
        }
    }

    /**
     * 同步动态列表的数据
     * @param dynamic 当前item的动态对象
     * @param list 动态对象列表
     */
    override fun dynamicDataChange(dynamic: Dynamic?, list: MutableList<Dynamic>?) {
        // Copies seven fields from dynamic into the first list item with the same societyId. The
        // loop runs on the io scheduler, and only the redraw runs on the main thread; if nothing
        // matches, the view is still refreshed.
        if(dynamic != null && list != null && list.isNotEmpty()){
            addSubscrib(
                Flowable.just(list)
                .observeOn(Schedulers.io())
                .map { l ->

                    for (item in l){
                        if(item.societyId == dynamic.societyId){
                            item.praiseNum = dynamic.praiseNum
                            item.shareNum = dynamic.shareNum
                            item.commentNum = dynamic.commentNum
                            item.headUrls = dynamic.headUrls
                            item.praiseAmount = dynamic.praiseAmount
                            item.praiseStatus = dynamic.praiseStatus
                            // This assigns a reference, so both dynamics now hold the same
                            // commentList object, and a later change to one shows in the other.
                            item.commentList = dynamic.commentList
                            break
                        }
                    }

                    return@map l
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{
                    getView()?.notifyDynamicData()
                },Consumer<Throwable> {it?.printStackTrace()})
            )
        }
    }

    /**
     * 删除动态列表的某条评论
     */
    override fun removeComment(dynamic: MutableList<Dynamic>?, comment: DynamicComment?) {
        if(dynamic != null && dynamic.isNotEmpty() && comment != null){
            addSubscrib(
                Flowable.just(dynamic)
                .observeOn(Schedulers.io())
                .map { list ->
                    for (item in list){
                        // The search stops at the first dynamic whose societyId equals
                        // comment.dynamicId, even if no comment inside it matches; within that
                        // dynamic only the first comment with the same commentId is removed.
                        if (item.societyId == comment.dynamicId){
                            val commentList = item.commentList
                            if (commentList != null) {
                                val iterator = commentList.iterator()
                                while (iterator.hasNext()){
                                    val next = iterator.next()
                                    if (next.commentId == comment.commentId){
                                        iterator.remove()
                                        break
                                    }
                                }
                            }
                            break
                        }
                    }
                    return@map list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<Dynamic>> {
                    getView()?.notifyDynamicData()
                },Consumer<Throwable>{})
            )
        }
    }

    /**
     * 获取用户的提问列表
     */
    override fun getUserAskList(queryUserId: String?, startNum: Int) {
        // A null or empty id ends the refresh and shows a custom toast without sending a request;
        // startNum is passed to the model unchanged.
        if (queryUserId.isNullOrEmpty()){
            getView()?.refreshComplete()
            ToastUtil.showCustomToast("改用户不存在")
            return
        }

        if (mPostBarModle == null){
            mPostBarModle = PostBarModle()
        }

        // data?.list can be null when the body is missing, and the view receives it as it is.
        addSubscrib(mPostBarModle?.getUserAskList(queryUserId,startNum,object :SubscribCallback<ListResponse<PostBar>>(){
            override fun onSuccess(
                response: BaseResponse<ListResponse<PostBar>>,
                data: ListResponse<PostBar>?
            ) {
                getView()?.refreshComplete()
                getView()?.initAskList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * 获取用户的回答列表
     */
    override fun getUserAnswerList(queryUserId: String?, startNum: Int) {
        // The guard and the callbacks match getUserAskList; only the model call and the view
        // method differ.
        if (queryUserId.isNullOrEmpty()){
            getView()?.refreshComplete()
            ToastUtil.showCustomToast("改用户不存在")
            return
        }

        if (mPostBarModle == null){
            mPostBarModle = PostBarModle()
        }

        addSubscrib(mPostBarModle?.getUserAnswerList(queryUserId,startNum,object :SubscribCallback<ListResponse<PostBarAnswerInfo>>(){
            override fun onSuccess(
                response: BaseResponse<ListResponse<PostBarAnswerInfo>>,
                data: ListResponse<PostBarAnswerInfo>?
            ) {
                getView()?.refreshComplete()
                getView()?.initAnswerList(data?.list)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                getView()?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
