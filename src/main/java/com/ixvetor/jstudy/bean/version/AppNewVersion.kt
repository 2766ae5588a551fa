/*
 * Holds details of a new app version, where every field is a nullable string defaulting to null,
 * even the version code and the forced-update flag.
 */
package com.ixvetor.jstudy.bean.version

class AppNewVersion {

    /**
     * 更新日志
     */
    var updateLog: String? = null
    /**
     * 版本代码
     */
    var versionCode: String? = null
    /**
     * 下载url
     */
    var downUrl: String? = null
    /**
     * 强制更新
     */
    var forcedUpdate: String? = null
    /**
     * app 类型
     */
    var appType: String? = null
    /**
     * 创建时间
     */
    var createTime: String? = null
    /**
     * 新版本名字
     */
    var versionName: String? = null
}
