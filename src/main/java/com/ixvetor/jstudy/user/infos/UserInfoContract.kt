/*
 * Defines the MVP pair for the user profile page: the presenter uploads an avatar or saves profile
 * fields, and the view is told of each success, getting the local image path for an avatar.
 */
package com.ixvetor.jstudy.user.infos

import android.content.Context
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface UserInfoContract {
    interface View: IBaseView{
        fun changeAvatarSuccess(localPath: String?)
        fun changeInfoSuccess()
    }

    interface Presenter: IPresenter{
        fun changeAvatar(avatars: List<String>?, context: Context);
        fun changeUserInfos(userSign: String?, gender: String?, birthday: String?, hobby: String?, addr: String?)
    }
}
