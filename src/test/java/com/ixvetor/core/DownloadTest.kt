/*
 * Checks the file download path against a local mock server under Robolectric: the manager fetches
 * the URL and the callback records progress, success or failure as strings in events. The callback
 * writes to a.pdf in a dl folder of the app's files directory, so the success test can read the
 * written file back.
 */
package com.ixvetor.core

import android.os.Looper
import com.ixvetor.core.base.CoreApp
import com.ixvetor.core.http.download.FileCallback
import com.ixvetor.core.http.download.OkhttpManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = CoreApp::class)
class DownloadTest {
    private val server = MockWebServer()
    private val dir = File(RuntimeEnvironment.getApplication().filesDir, "dl").path
    private val events = mutableListOf<String>()

    private val callback = object : FileCallback(dir, "a.pdf") {
        override fun onSuccess(file: File?) { events += "done ${file!!.readText()}" }
        override fun onProgress(current: Long, total: Long) { events += "progress $current/$total" }
        override fun onFailure(errorMsg: String?, errorCode: Int) { events += "failed $errorCode" }
    }

    @After
    fun tearDown() = server.shutdown()

    /** Runs the main thread until a result (done or failed) has been delivered. */
    private fun awaitResult() {
        // Results reach the callback through the main looper, which Robolectric runs only when
        // idled, so the loop idles it every 10 ms and gives up after 5 seconds, leaving the
        // assertions to show what arrived.
        val end = System.currentTimeMillis() + 5000
        while (events.none { it.startsWith("done") || it.startsWith("failed") } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aDownloadIsWrittenToTheCallbacksFileWithProgressOnTheMainThread() {
        server.enqueue(MockResponse().setBody("pdf-bytes"))
        OkhttpManager.getInstance().get(server.url("/f/a.pdf").toString(), callback)
        awaitResult()
        // The body "pdf-bytes" is 9 bytes, so exactly one progress report, 9 of 9, comes before
        // success.
        assertEquals(listOf("progress 9/9", "done pdf-bytes"), events)
        assertEquals("pdf-bytes", File(dir, "a.pdf").readText())
    }

    @Test
    fun aMissingFileFailsWithTheHttpCode() {
        server.enqueue(MockResponse().setResponseCode(404))
        OkhttpManager.getInstance().post(server.url("/f/b.pdf").toString(), mapOf("content" to "x"), callback)
        awaitResult()
        // A 404 gives only the failure event carrying the HTTP code, with no progress; post
        // reaches the same callback path as get.
        assertEquals(listOf("failed 404"), events)
    }
}
