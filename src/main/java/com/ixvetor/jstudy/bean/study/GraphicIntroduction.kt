/*
 * Holds two optional strings; isEmpty is worked out on each read and is true only when both are
 * null or zero-length.
 */
package com.ixvetor.jstudy.bean.study

import android.text.TextUtils

/**
 * @description 课程图文介绍
 */
class GraphicIntroduction {

    var graphicIntroduction: String? = null

    var synopsis: String? = null

    val isEmpty: Boolean
        get() = TextUtils.isEmpty(graphicIntroduction) && TextUtils.isEmpty(synopsis)
}
