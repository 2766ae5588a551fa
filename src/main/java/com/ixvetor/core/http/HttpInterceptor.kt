/*
 * Adds the current user's accessToken and a JSON Content-Type header to every outgoing request
 * before passing it down the OkHttp chain.
 */
package com.ixvetor.core.http

import com.ixvetor.core.info.UserContext
import okhttp3.Interceptor
import okhttp3.Response

class HttpInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .addHeader("accessToken", UserContext.token)
            .addHeader("Content-Type", "application/json")
            .build()
        return chain.proceed(request)
    }
}
