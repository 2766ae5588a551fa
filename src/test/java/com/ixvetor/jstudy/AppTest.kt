package com.ixvetor.jstudy

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.os.lastClickTime
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Base of the screen tests. The app's API is a MockWebServer (its URL is set as `api.base.url` before the app's
 * Retrofit is built); it answers what a test gave with [answer], else the stand-in's file
 * stubs/api-server/data/<path>.json, else 404. RxJava's io and the Android main scheduler run at once
 * (trampoline), so a screen shows its answer as soon as it is set up; timers (the computation scheduler) run on
 * [clock], which a test moves on with `clock.advanceTimeBy(..)`. [sent] gives the JSON body a path received.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    companion object {
        private val answers = ConcurrentHashMap<String, String>()
        private val stubData = File("stubs/api-server/data")

        /** One server per Robolectric sandbox, started before anything in it builds the app's Retrofit. */
        val server: MockWebServer by lazy {
            MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest): MockResponse {
                        val path = request.requestUrl!!.encodedPath().removePrefix("/hyzxapi/")
                        val body = answers[path] ?: File(stubData, "$path.json").takeIf { it.isFile }?.readText()
                        return if (body == null) MockResponse().setResponseCode(404)
                        else MockResponse().setHeader("Content-Type", "application/json").setBody(body)
                    }
                }
                start()
                System.setProperty("api.base.url", url("/hyzxapi/").toString())
            }
        }

        /** The envelope the server wraps every answer in; [data] is JSON text. */
        fun envelope(data: String? = null, ret: Int = 0, retInfo: String = "ok", extra: String = ""): String =
            """{"ret":$ret,"retInfo":"$retInfo"${if (data != null) ",\"data\":$data" else ""}$extra}"""
    }

    protected val app get() = RuntimeEnvironment.getApplication()
    /** Time of the app's timers (countdowns, intervals, throttles). */
    val clock = TestScheduler()
    private val received = mutableListOf<RecordedRequest>()

    @Before
    fun setUpApp() {
        server.toString()
        answers.clear()
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
        // the app's singletons outlive a test; each test starts with fresh settings and a fresh database
        resetSingleton("com.ixvetor.core.info.AppSetting", "mInstance")
        resetSingleton("com.ixvetor.core.db.DBManager", "sInstance")
        resetSingleton("com.ixvetor.core.util.DialogSeqManager", "sInstance")
        resetSingleton("com.ixvetor.core.util.StackActivitys", "sInstance")
        lastClickTime = 0L
        // ZyApp inits ARouter once per sandbox; its routes start activities from the app of this test
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", app)
        setStatic("com.alibaba.android.arouter.core.LogisticsCenter", "mContext", app)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun resetSingleton(className: String, field: String) = setStatic(className, field, null)

    private fun setStatic(className: String, field: String, value: Any?) {
        Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.set(null, value)
    }

    /** Answers [path] (as after /hyzxapi/, e.g. "userLogin/V3.0") with [envelope] in this test. */
    fun answer(path: String, envelope: String) {
        answers[path] = envelope
    }

    /** Every request to [path] in this test so far, in order. */
    fun requests(path: String): List<RecordedRequest> {
        while (true) received += server.takeRequest(0, TimeUnit.MILLISECONDS) ?: break
        return received.filter { it.requestUrl!!.encodedPath() == "/hyzxapi/$path" }
    }

    /** The JSON bodies of the requests to [path], in order. */
    fun sentAll(path: String): List<Map<String, Any?>> = requests(path).map {
        val body = it.body.clone().readUtf8()
        @Suppress("UNCHECKED_CAST")
        if (body.isEmpty()) emptyMap() else Gson().fromJson(body, Map::class.java) as Map<String, Any?>
    }

    /** The JSON body of the last request to [path], or null when none was sent. */
    fun sent(path: String): Map<String, Any?>? = sentAll(path).lastOrNull()

    /** Stores a logged-in user the way a login does: token, account, unit, user id and the user row. */
    fun logIn(user: UserBaseInfo = UserBaseInfo().apply { userId = "u1"; userName = "李明"; empNum = "E1001" },
              unitId: String = "1001") {
        UserContext.token = "tok-test"
        UserContext.setAccount(user.empNum ?: "E1001")
        AppSetting.inst.putUnitId(unitId)
        AppSetting.inst.setUserId(user.userId)
        UserContext.setUser(user)
    }

    /** Builds the activity as Android starts it, then lets it lay out. */
    inline fun <reified A : Activity> launch(intent: Intent? = null): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get().also { idle() }

    /** The next activity the app started (its class name), or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Runs what the main thread has due (a frame's worth, so lists lay out). */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Lets the main thread's delayed work (handlers, animations) run for [seconds]. */
    fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The Intent a screen's own start helper builds, called from an activity as the app does. */
    fun startedBy(start: (Activity) -> Unit): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    /** The text of the TextView [id] inside this view. */
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The texts a view shows, its children's in order. */
    fun View.texts(): List<String> = ScreenDump.texts(this)

    /** The row of a list that shows [text]; the list is laid out tall enough for all its rows. */
    fun RecyclerView.rowWith(text: String): View {
        measure(0, 0); layout(0, 0, 1080, 6000)
        return childWith(text)
    }

    /** The row of a list, where the screen laid it out, that shows [text]; it fails when the row is not on the screen. */
    fun RecyclerView.shownRow(text: String): View = childWith(text).also {
        assertTrue("$text lies outside the screen", it.getGlobalVisibleRect(Rect()))
    }

    /** Taps this view as a person does: it must be shown on the screen with some size. */
    fun View.tapShown() {
        assertTrue("not on the screen", isShown && getGlobalVisibleRect(Rect()))
        performClick()
    }

    /** A finger's tap (down, up) on the middle of [view], dispatched to [screen]: it reaches only what is there. */
    fun touch(screen: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun RecyclerView.childWith(text: String): View {
        val rows = (0 until childCount).map { getChildAt(it) }
        return rows.firstOrNull { row -> row.texts().any { it.contains(text) } }
                ?: throw AssertionError("no row with $text in " + rows.map { it.texts() })
    }
}
