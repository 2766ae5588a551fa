/*
 * Holds one shared Retrofit instance built over an OkHttp client with 15-second timeouts and
 * HttpInterceptor, and hands out API interface implementations through creatApi.
 */
package com.ixvetor.core.http

import com.ixvetor.core.http.parse.CustomGsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

class RetrofitManager private constructor() {

    private val mRetrofit: Retrofit
    private val mHttpClient: OkHttpClient

    companion object {
        /**
         * The single instance created by SigleHolder; getInstance exposes it to Java callers as
         * instanceOf.
         */
        val instance = SigleHolder.holder
        @JvmName("instanceOf") fun getInstance() = instance
    }

    private object SigleHolder {
        val holder = RetrofitManager()
    }


    init {
        // The client is built first because the Retrofit builder below takes it.
        mHttpClient = initHttpClient()

        mRetrofit = Retrofit.Builder()
            .baseUrl(Constants.BASE_URL)
            .client(mHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//使用 RxJava 作为回调适配器
            .addConverterFactory(CustomGsonConverterFactory.create()) //使用 Gson 作为数据转换器
            .build()

    }

    /**
     * 构建出 HttpClient
     */
    private fun initHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS) // 连接超时
            .readTimeout(15, TimeUnit.SECONDS)  // 读取超时
            .addInterceptor(HttpInterceptor())
            .build()
    }

    /**
     * Retrofit builds a proxy that implements the given interface, and its calls go through the
     * shared client.
     */
    fun <T> creatApi(clazz: Class<T>): T = mRetrofit.create(clazz)

}
