/*
 * Exercises PullLayout with synthetic touch drags. setUp hosts one full-size child and a
 * PtrDefaultHandlerWithLoadMore that only records which callback fired. drag() sends a down, ten
 * moves and an up, and settle() runs the main looper for a second so release animations and
 * delayed starts finish before calls and state are checked.
 */
package com.ixvetor.core.ptr

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PullLayoutTest {

    private lateinit var pull: PullLayout
    /**
     * Records the order of handler callbacks; JUnit makes a new test instance per test, so it
     * starts empty each time.
     */
    private val calls = mutableListOf<String>()

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            calls.add("refresh")
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            calls.add("loadMore")
        }
    }

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        pull = PullLayout(activity)
        pull.addView(View(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pull.setPtrHandler(handler)
        activity.setContentView(pull)
        // Lets the first layout pass run so header and content have sizes before any drag.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun drag(fromY: Float, toY: Float) {
        val t = SystemClock.uptimeMillis()
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        for (i in 1..10) {
            // Ten equal steps: from 300 to 900 each moves 60 px, and step 10 lands exactly on toY.
            val y = fromY + (toY - fromY) * i / 10
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100f, y, 0))
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun pullingPastTheHeaderRefreshesAndRefreshCompleteClosesIt() {
        // A 600 px pull, far enough to pass the refresh point.
        drag(300f, 900f)
        settle()
        assertEquals(listOf("refresh"), calls)
        assertTrue(pull.isRefreshing)
        assertEquals("正在刷新...", pull.headerText.text.toString())

        pull.refreshComplete()
        settle()
        assertFalse(pull.isRefreshing)
        // Once the header has closed, the last child must have no vertical offset left.
        assertEquals(0f, pull.getChildAt(pull.childCount - 1).translationY)
    }

    @Test
    fun aShortPullSpringsBackWithoutRefreshing() {
        // A 40 px pull is too short, so the layout springs back and no callback runs.
        drag(300f, 340f)
        settle()
        assertTrue(calls.isEmpty())
    }

    @Test
    fun loadMoreModeLoadsOnPushUpAndIgnoresPullDown() {
        // In LOAD_MORE mode a pull down must do nothing; only the push up from 900 to 300 starts
        // loading.
        pull.mode = PtrFrameLayout.Mode.LOAD_MORE
        drag(300f, 900f)
        settle()
        assertTrue(calls.isEmpty())

        drag(900f, 300f)
        settle()
        assertEquals(listOf("loadMore"), calls)
        assertTrue(pull.isLoadingMore)
    }

    @Test
    fun autoRefreshStartsTheRefreshWithoutATouch() {
        // autoRefresh reaches the same handler callback as a pull, with no touch events.
        pull.autoRefresh()
        settle()
        assertEquals(listOf("refresh"), calls)
    }
}
