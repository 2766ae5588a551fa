/*
 * Stores app-wide user data and preference values in the "App_setting" preferences file through
 * the typed get and put helpers inherited from BaseSp. Each getter and setter pair reads and
 * writes one string key. Callers reach one shared instance through inst or getInst, so every read
 * sees values written by any other caller in the process. Boolean switches default to true,
 * counters and version numbers to 0, and most strings to an empty string, so a key never written
 * reads as enabled, zero or blank.
 */
package com.ixvetor.core.info

class AppSetting private constructor() : BaseSp("App_setting") {
    /**
     * KEY_CODE_VERSION backs isNewVersion and putCurrentVersion, while KEY_VERSION_CODE further
     * down is a separate entry behind versionCode; neither pair reads the other's value.
     */
    private val KEY_CODE_VERSION = "key_code_version\'"
    private val KEY_USER_TOKEN = "key_user_token"
    private val KEY_USER_INFO = "key_user_info"
    private val KEY_USER_NAME = "key_user_name"
    private val KEY_SYS_NOTIFICATION = "key_system_notification"
    private val KEY_4G_PlAY = "key_4g_play"
    private val KEY_ACCOUNT = "key_account"
    private val KEY_FIRST_IN_MASTER = "key_first_in_master"
    private val KEY_FIRST_IN_ABILITY = "key_first_in_ability"

    private val KEY_PUSH_MSG_INTERACT = "key_push_msg_interact"// 推送消息 互动
    private val KEY_PUSH_MSG_SYS = "key_push_msg_sys"// 推送消息 系统
    private val KEY_PUSH_MSG_MASTER = "key_push_msg_master"// 推送消息 大神
    private val KEY_NEW_DYNAMIC_TIME = "key_new_dynamic_time"//新动态 发布时间
    private val KEY_SCREEN_SHOT_ENABLE = "key_screen_shot_enable"
    private val KEY_SUGGEST_CACHE = "key_suggest_cache"

    private val KEY_UNITE_ID = "key_unite_id"

    private val KEY_VERSION_CODE = "key_version_code"// 版本升级 版本号

    private val KEY_PHONE_NUMBER = "key_phone_number"// 手机号

    private val KEY_USER_ID = "key_user_id"


    /**
     * True whenever the stored value differs from versionCode, including on a fresh install where
     * the default 0 is read; for example, stored 0 and versionCode 12 gives true, and after
     * putCurrentVersion(12) the same call gives false.
     */
    fun isNewVersion(versionCode: Int): Boolean {
        return getInt(KEY_CODE_VERSION, 0) != versionCode
    }

    fun putCurrentVersion(versionCode: Int) {
        putInt(KEY_CODE_VERSION, versionCode)
    }

    /**
     * An unset key reads back as the empty-string default, so the !! holds and callers never see
     * null; UserContext.hasLogin treats that empty value as logged out.
     */
    var token: String
        get() = getString(KEY_USER_TOKEN, "")!!
        set(token) = putString(KEY_USER_TOKEN, token)


    fun sysNotitication(): Boolean {
        return getBoolean(KEY_SYS_NOTIFICATION, true)
    }

    fun setSysNotitication(enable: Boolean) {
        putBoolean(KEY_SYS_NOTIFICATION, enable)
    }

    fun play4g(): Boolean {
        return getBoolean(KEY_4G_PlAY, true)
    }

    fun setPlay4G(enable: Boolean) {
        putBoolean(KEY_4G_PlAY, enable)
    }

    /**
     * Passing null removes the entry, so getAccount then returns its empty-string default;
     * setUserName, setPhoneNumber and setUserId behave the same way.
     */
    fun setAccount(account: String?) {
        putString(KEY_ACCOUNT, account)
    }

    fun getAccount(): String? {
        return getString(KEY_ACCOUNT, "")
    }

    fun setFristInMaster(today: String) {
        putString(KEY_FIRST_IN_MASTER, today)
    }

    fun getFirstInMaster(): String? {
        return getString(KEY_FIRST_IN_MASTER, "")
    }

    fun setFristInAbility(today: String) {
        putString(KEY_FIRST_IN_ABILITY, today)
    }

    fun getFirstInAbility(): String? {
        return getString(KEY_FIRST_IN_ABILITY, "")
    }

    fun setUserName(userName: String?) {
        putString(KEY_USER_NAME, userName)
    }

    fun getUserName(): String? {
        return getString(KEY_USER_NAME, "")
    }

    fun putInteractMsgCount(msgCount: Int) {
        putInt(KEY_PUSH_MSG_INTERACT, msgCount)
    }

    fun getInteractMsgCount(): Int {
        return getInt(KEY_PUSH_MSG_INTERACT, 0)
    }

    fun putMasterMsgCount(msgCount: Int) {
        putInt(KEY_PUSH_MSG_MASTER, msgCount)
    }

    fun getMasterMsgCount(): Int {
        return getInt(KEY_PUSH_MSG_MASTER, 0)
    }

    fun putSysMsgCount(msgCount: Int) {
        putInt(KEY_PUSH_MSG_SYS, msgCount)
    }

    fun getSysMsgCount(): Int {
        return getInt(KEY_PUSH_MSG_SYS, 0)
    }

    fun putNewDynamicTime(newTime: String) {
        putString(KEY_NEW_DYNAMIC_TIME, newTime)
    }

    /**
     * Unlike the other string getters this one defaults to null, so a caller can tell a time never
     * stored from an empty one.
     */
    fun getNewDynamicTime(): String? {
        return getString(KEY_NEW_DYNAMIC_TIME, null)
    }

    fun putEnableScreenshot(enable: Boolean) {
        putBoolean(KEY_SCREEN_SHOT_ENABLE, enable)
    }

    fun getEnableScreenshot(): Boolean {
        return getBoolean(KEY_SCREEN_SHOT_ENABLE, true)
    }

    fun putSuggestCache(suggest: String) {
        putString(KEY_SUGGEST_CACHE, suggest)
    }

    fun getSuggestCache(): String? {
        return getString(KEY_SUGGEST_CACHE)
    }

    /**
     * A null id is ignored and the id stored earlier is kept, so getUnitId returns an empty string
     * only until the first non-null id arrives.
     */
    fun putUnitId(unitId: String?) {
        if (unitId != null)
            putString(KEY_UNITE_ID, unitId)
    }

    fun getUnitId(): String? {
        return getString(KEY_UNITE_ID)
    }

    fun setVersionCode(code: Int) {
        putInt(KEY_VERSION_CODE, code)
    }

    fun getVersionCode(): Int {
        return getInt(KEY_VERSION_CODE, 0)
    }

    fun setPhoneNumber(phone: String?) {
        putString(KEY_PHONE_NUMBER, phone)
    }

    fun getPhoneNumber(): String? {
        return getString(KEY_PHONE_NUMBER, "")
    }

    fun setUserId(userId: String?) {
        putString(KEY_USER_ID, userId)
    }

    fun getUserId(): String? {
        return getString(KEY_USER_ID)
    }

    var userName: String? @JvmName("userName") get() = getUserName() @JvmName("userName") set(value) = setUserName(value)
    var phoneNumber: String? @JvmName("phoneNumber") get() = getPhoneNumber() @JvmName("phoneNumber") set(value) = setPhoneNumber(value)
    var userId: String? @JvmName("userId") get() = getUserId() @JvmName("userId") set(value) = setUserId(value)
    var versionCode: Int @JvmName("versionCode") get() = getVersionCode() @JvmName("versionCode") set(value) = setVersionCode(value)
    val unitId: String? @JvmName("unitId") get() = getUnitId()
    val enableScreenshot: Boolean @JvmName("enableScreenshot") get() = getEnableScreenshot()
    val newDynamicTime: String? @JvmName("newDynamicTime") get() = getNewDynamicTime()
    val firstInAbility: String? @JvmName("firstInAbility") get() = getFirstInAbility()
    val interactMsgCount: Int @JvmName("interactMsgCount") get() = getInteractMsgCount()
    val suggestCache: String? @JvmName("suggestCache") get() = getSuggestCache()

    companion object {
        // instanceOf is the Java name for the same lazily created instance that inst returns.
        @JvmName("instanceOf") fun getInst() = inst
        private var mInstance: AppSetting? = null
        // The instance is created on first access and reused afterwards; that first access also
        // opens the preferences file through BaseSp's constructor.
        val inst: AppSetting
            get() {
                if (mInstance == null) {
                    mInstance = AppSetting()
                }
                return mInstance!!
            }
    }

}
