/*
 * Exercises the response converter through Retrofit against a mock server, and the base address in
 * Constants. A reply with an error ret whose data has the wrong shape becomes MyHttpException
 * carrying ret and retInfo; one whose data parses is returned for the caller to judge by
 * isSuccess.
 */
package com.ixvetor.core

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.MyHttpException
import com.ixvetor.core.http.parse.CustomGsonConverterFactory
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.POST
import java.net.URLClassLoader

class HttpRulesTest {
    private val server = MockWebServer()

    interface PageApi {
        @POST("page")
        fun page(): Call<BaseResponse<ListResponse<String>>>
    }

    /**
     * Built per call against the mock server's address, so each test's enqueued reply is the one
     * the call receives.
     */
    private fun api(): PageApi = Retrofit.Builder()
        .baseUrl(server.url("/hyzxapi/"))
        .addConverterFactory(CustomGsonConverterFactory.create())
        .build().create(PageApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun anErrorAnswerWhoseDataCannotBeReadBecomesMyHttpExceptionWithTheServersCode() {
        // data is an empty string where a list page is expected, so it cannot be read as
        // ListResponse.
        server.enqueue(MockResponse().setBody("""{"ret":9997,"retInfo":"暂无数据","data":""}"""))
        try {
            api().page().execute()
            fail("expected MyHttpException")
        } catch (e: MyHttpException) {
            assertEquals(9997, e.ret)
            assertEquals("暂无数据", e.retInfo)
        }
    }

    @Test
    fun aReadableErrorAnswerReachesTheCallerWithItsRet() {
        server.enqueue(MockResponse().setBody("""{"ret":1004,"retInfo":"请重新登录","data":null}"""))
        val body = api().page().execute().body()!!
        assertEquals(1004, body.ret)
        assertEquals(false, body.isSuccess())
    }

    @Test
    fun baseUrlIsTheGivenAddressUnlessApiBaseUrlIsSet() {
        // The property is saved and restored in finally so later tests in the same JVM see it as
        // before.
        val before = System.getProperty("api.base.url")
        try {
            System.clearProperty("api.base.url")
            assertEquals("http://203.0.113.10/hyzxapi/", freshBaseUrl())
            System.setProperty("api.base.url", "http://127.0.0.1:9/hyzxapi/")
            assertEquals("http://127.0.0.1:9/hyzxapi/", freshBaseUrl())
        } finally {
            if (before == null) System.clearProperty("api.base.url") else System.setProperty("api.base.url", before)
        }
    }

    /** Reads Constants.BASE_URL from a fresh class loader, so the property is read anew. */
    private fun freshBaseUrl(): String {
        // The code locations of Constants and the Kotlin runtime go into a loader with no parent,
        // so Constants is initialised again instead of coming from the already loaded class.
        val urls = arrayOf(Constants::class.java, Unit::class.java).map { it.protectionDomain.codeSource.location }
        URLClassLoader(urls.toTypedArray(), null).use { loader ->
            val constants = loader.loadClass(Constants::class.java.name)
            // Constants is a Kotlin object, so BASE_URL is read through its getter on the INSTANCE
            // singleton by reflection.
            return constants.getMethod("getBASE_URL").invoke(constants.getField("INSTANCE").get(null)) as String
        }
    }
}
