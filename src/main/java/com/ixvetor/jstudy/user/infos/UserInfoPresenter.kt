/*
 * Runs two chained network flows for the profile page. Saving fields calls changeUserInfos and, on
 * success, refetches the user with LoginModle, stores the result in UserContext and posts
 * "update_userInfo". Changing the avatar uploads the files, reads the server "path" and then calls
 * changePersonAvatar, storing the first local path as headUrl and posting it on
 * "user_info_change_headUrl". Each model is created on first use and then reused, and
 * RecomentModle is shared by both flows. showLoading is called once when a flow starts, and
 * hideLoading only at its end or on a failure at any step.
 */
package com.ixvetor.jstudy.user.infos

import android.content.Context
import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.LoginModle
import com.ixvetor.jstudy.modle.RecomentModle

class UserInfoPresenter: BasePresenter<UserInfoContract.View>(), UserInfoContract.Presenter {

    private var mFileModle: UploadFileModle?= null
    private var mLoginModle: LoginModle?= null
    private var mChangeInfoModle: RecomentModle?= null

    /**
     * Null fields are forwarded unchanged to RecomentModle.
     */
    override fun changeUserInfos(userSign: String?, gender: String?, birthday: String?, hobby: String?, addr: String?) {
        if (mChangeInfoModle == null) mChangeInfoModle = RecomentModle()
        view?.showLoading()
        addSubscrib(mChangeInfoModle?.changeUserInfos(userSign, gender, birthday, hobby, addr, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                // Loading is not hidden here, so it stays visible through the refetch, and
                // updateUserInfo hides it on both outcomes.
                updateUserInfo()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))

    }

    /**
     * The fetched user, which may be null, replaces the cached one before the event is posted and
     * the view is told, so listeners read the new values.
     */
    private fun updateUserInfo() {
        if (mLoginModle == null) mLoginModle = LoginModle()
        addSubscrib(mLoginModle?.getUserInfo(object : SubscribCallback<UserBaseInfo>(){
            override fun onSuccess(response: BaseResponse<UserBaseInfo>, data: UserBaseInfo?) {
                view?.hideLoading()
                UserContext.setUser(data)
                ToastUtil.showToast("保存成功")
                // A plain Any() is posted because only the arrival of the event matters.
                LiveEventBus.get().with("update_userInfo").post(Any())
                view?.changeInfoSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun changeAvatar(avatars: List<String>?, context: Context) {
        // A null or empty list returns at once, without showing loading or calling the view.
        if (avatars == null || avatars.isEmpty()) return
        if (mFileModle == null) mFileModle = UploadFileModle()
        view?.showLoading()
        addSubscrib(mFileModle?.uploadFile(avatars, context, object : SubscribCallback<Map<String, String>>(){
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                if (data != null) {
                    // Continuing needs non-null data that holds a non-empty "path" entry. Either
                    // missing case ends the flow with the same failure toast.
                    val path = data["path"]
                    if (!TextUtils.isEmpty(path)) {
                        // The server path goes to the profile update, while only the first entry
                        // of avatars is kept as the local path for display.
                        updateHead(path!!, avatars.first())
                    } else {
                        view?.hideLoading()
                        ToastUtil.showToast("头像修改失败")
                    }
                } else {
                    view?.hideLoading()
                    ToastUtil.showToast("头像修改失败")

                }
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * The cached user's headUrl is set to the local path, not the server path. If UserContext has
     * no user, setUser receives null.
     */
    private fun updateHead(headUrl: String, localPath: String) {
        if (mChangeInfoModle == null) mChangeInfoModle = RecomentModle()
        addSubscrib(mChangeInfoModle?.changePersonAvatar(headUrl, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                val user = UserContext.getUser()
                user?.headUrl = localPath
                UserContext.setUser(user)
                // The event is posted after setUser, so subscribers that read UserContext see the
                // new head path.
                LiveEventBus.get().with("user_info_change_headUrl").post(localPath)
                view?.changeAvatarSuccess(localPath)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }
}
