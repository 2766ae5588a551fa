/*
 * Exposes login state on top of AppSetting. A user counts as logged in when the token stored there
 * is not empty, and the current user's record is looked up in the greenDAO database by the user id
 * that AppSetting holds.
 */
package com.ixvetor.core.info

import com.ixvetor.core.db.DBManager
import com.ixvetor.core.greendao.UserBaseInfoDao

object UserContext {
    fun hasLogin(): Boolean {
        return token.length > 0
    }

    /**
     * 用户凭证
     */
    var token: String
        get() = AppSetting.inst.token
        set(token) {
            AppSetting.inst.token = token
        }

    /**
     * Maps a null token to an empty one, which hasLogin reads as logged out.
     */
    @JvmName("updateToken") fun setToken(token: String?) { this.token = token ?: "" }
    var account: String? @JvmName("account") get() = getAccount() @JvmName("account") set(value) = setAccount(value)
    val user: UserBaseInfo? @JvmName("user") get() = getUser()

    fun setAccount(account: String?) {
        AppSetting.inst.setAccount(account)
    }

    fun getAccount(): String? {
        return AppSetting.inst.getAccount()
    }

    /**
     * Only the token is reset; account and user id stay stored, so getUser can still return the
     * last user's row afterwards.
     */
    fun clear() {
        token = ""
    }

    fun getUser(): UserBaseInfo? {

        val userId = AppSetting.inst.getUserId()
        if (userId == null || userId.length == 0) {
            return null
        }
        return DBManager.getInstacne()!!.getDaoSession()
                .queryBuilder(UserBaseInfo::class.java)
                .where(UserBaseInfoDao.Properties.UserId.eq(userId))
                .unique()
    }

    /**
     * This only writes the row; getUser finds it only once AppSetting's user id is set to the same
     * id.
     */
    fun setUser(data: UserBaseInfo?) {
        if (data == null) {
            return
        }
        DBManager.getInstacne()!!.getDaoSession().userBaseInfoDao.insertOrReplace(data)
    }
}
