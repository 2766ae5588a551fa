/*
 * One course type entry: typeId, typeName and coverUrl, all nullable Strings.
 */
package com.ixvetor.jstudy.bean.recommend

class RecomPowerInfo {
    var typeId: String? = null
    var typeName: String? = null
    var coverUrl: String? = null
}
