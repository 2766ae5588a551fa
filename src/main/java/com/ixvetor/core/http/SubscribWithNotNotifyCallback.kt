/*
 * Routes success and failure the same way as SubscribCallback, but never reads medalInfo or posts
 * medal_obtain; only token_not_work is broadcast, for ret 9001, 9002 or 1004.
 */
package com.ixvetor.core.http

import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.subscribers.ResourceSubscriber
import org.json.JSONException
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class SubscribWithNotNotifyCallback<T> : ResourceSubscriber<BaseResponse<T>>() {

    override fun onNext(response: BaseResponse<T>?) {
        if (response == null) {
            onFailure("unknown!", -999)
        }
        // Success means ret is exactly 0; data may still be null.
        if (response!!.isSuccess()) {
            onSuccess(response, response.data)

        } else {
            onFailure(response.retInfo, response.ret)
            if (response.ret == 9001 || response.ret == 9002 || response.ret == 1004) {
                LiveEventBus.get()
                    .with("token_not_work")
                    .post(response.retInfo)
            }
        }
    }

    override fun onError(throwable: Throwable?) {
        throwable?.printStackTrace()
        var errMsg = "网络异常!"
        var errorCode = -999
        // MyHttpException carries the server's own ret and retInfo, and HttpException contributes
        // its HTTP status; other exception types keep code -999 with either a fixed message or the
        // exception's message.
        when (throwable) {
            is SocketTimeoutException -> {
                errMsg = "网络连接超时！"
            }
            is JSONException -> {
                errMsg = "数据解析异常！"
            }
            is UnknownHostException -> {
                errMsg = "服务器走丢了！"
            }
            is MyHttpException -> {
                errMsg = throwable.retInfo
                errorCode = throwable.ret
            }
            is HttpException -> {
                errMsg = "服务器内部错误!"
                errorCode = throwable.code()
            }
            else -> if (throwable != null) errMsg = throwable.message.toString()
        }
        // A 9997 code is reported as success, with a synthetic response and null data, rather than
        // as a failure.
        if (errorCode == 9997) {
            val response = BaseResponse<T>()
            response.ret = errorCode
            response.retInfo = errMsg
            onSuccess(response, null)
        } else {
            onFailure(errMsg, errorCode)
        }
    }

    /**
     * Nothing to do here, as all results are delivered in onNext and onError.
     */
    override fun onComplete() {

    }

    abstract fun onSuccess(response: BaseResponse<T>, data: T?)

    abstract fun onFailure(errorMsg: String?, errorCode: Int?)

}
