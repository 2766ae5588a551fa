/*
 * Holds the server's JSON envelope, with the payload in data and the status in ret; isSuccess
 * treats only a ret of 0 as success.
 */
package com.ixvetor.core.http

import com.mm.http.MedalList

class BaseResponse<T> {
    var ret: Int? = null
    var retInfo: String? = null
    var id: String? = null
    var token: String? = null
    var userName: String? = null
    var unitId: String? = null
    var empNum: String? = null
    var type: Int? = null
    var data: T? = null
    var medalInfo: List<MedalList>? = null

    fun isSuccess() = ret != null && ret == 0
}
