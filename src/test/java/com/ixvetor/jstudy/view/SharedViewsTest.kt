/*
 * Unit-tests shared custom views on a bare Activity under Robolectric, without the app's test
 * base: the verification-code boxes, the letter side bar, the switch, the payment countdown and
 * the fill-in-the-blank text. Each test builds the view directly and wires a listener that records
 * what it is told into a list or counter. It then drives the view with setText, key and touch
 * events, clicks, or by advancing the main looper's clock. The private helpers at the end build
 * touch events and answer one blank through its dialog.
 */
package com.ixvetor.jstudy.view

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.content.DialogInterface
import android.text.Spanned
import android.text.style.ClickableSpan
import com.ixvetor.jstudy.view.lesson.ReplaceTextView
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedViewsTest {

    /**
     * A plain Activity, created and resumed by setup(), serves only as the Context for the views.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * The code boxes are the input's children in order, with box 0 first.
     */
    private fun box(input: VerificationCodeInput, i: Int) = input.getChildAt(i) as EditText

    @Test
    fun verificationCodeReportsTheWholeCodeOnlyWhenEveryBoxIsFilled() {
        val input = VerificationCodeInput(activity)
        val codes = ArrayList<String>()
        input.setOnCompleteListener(object : VerificationCodeInput.Listener {
            override fun onComplete(content: String?) {
                codes.add(content!!)
            }
        })
        "12345".forEachIndexed { i, c -> box(input, i).setText(c.toString()) }
        assertTrue(codes.isEmpty())

        // Only the sixth box completes the code, so this single report holds all six digits.
        box(input, 5).setText("6")
        assertEquals(listOf("123456"), codes)
    }

    @Test
    fun deleteOnAnEmptyCodeBoxClearsTheBoxBefore() {
        val input = VerificationCodeInput(activity)
        box(input, 0).setText("7")
        // DEL on the empty box 1 reaches back and clears the box before it, box 0.
        box(input, 1).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("", box(input, 0).text.toString())
    }

    @Test
    fun sideBarReportsTheLetterUnderTheFingerOncePerLetter() {
        val bar = SideBar(activity)
        bar.layout(0, 0, 40, 270)   // 27 rows of 10px: A..Z and #
        val letters = ArrayList<String>()
        bar.setOnTouchingLetterChangedListener { letters.add(it) }

        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 25f))   // row 2: C
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 28f))   // still C
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 265f))  // last row: #
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 265f))
        // Lifting and touching the same letter again reports it again, so only a move that stays
        // within one letter is swallowed: C, then #, then # once more.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 265f))  // touched again after lifting

        assertEquals(listOf("C", "#", "#"), letters)
    }

    @Test
    fun switchViewAsksItsListenerAndMovesOnlyWhenToldTo() {
        val switch = SwitchView(activity)
        val asked = ArrayList<String>()
        switch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                asked.add("on")
            }

            override fun toggleToOff(view: SwitchView?) {
                asked.add("off")
                view?.toggleSwitch(false)
            }
        })
        switch.performClick()
        assertFalse(switch.isOpened)       // the listener did not move it

        // The switch is opened directly; the click below asks for off, and the listener closes it.
        switch.toggleSwitch(true)
        switch.performClick()
        assertFalse(switch.isOpened)
        assertEquals(listOf("on", "off"), asked)

        // Without a listener, a click moves the switch by itself.
        val plain = SwitchView(activity)
        plain.performClick()
        assertTrue(plain.isOpened)
    }

    @Test
    fun payCountdownCallsBackOnceAtZeroAndStopsWhenDestroyed() {
        val view = PayIntervelView(activity)
        var calls = 0
        view.setIntervalListener(object : PayIntervelView.IntervalCallback {
            override fun intervalCallback() {
                calls++
            }
        })
        // 65 seconds shows as 01:05, that is 1 minute and 5 seconds.
        view.startIntervel(65)
        assertEquals("剩余支付时间 01:05", view.text.toString())
        // 64 s in, the count has not reached zero; the 5 seconds after that pass zero, and by then
        // the callback has fired exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(64))
        assertEquals(0, calls)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, calls)
        assertEquals("剩余支付时间 00:00", view.text.toString())

        view.startIntervel(3)
        // Destroying a running 3-second countdown stops it, so the count stays at 1 after 5
        // seconds.
        view.destory()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, calls)
    }

    @Test
    fun fillBlankReportsTheAnswersJoinedAndWhetherAllBlanksAreFilled() {
        val title = ReplaceTextView(activity)
        val reports = ArrayList<Pair<String?, Boolean>>()
        title.setOnTextChangeListener { answer, all -> reports.add(answer to all) }
        // The two underscore runs, of 3 and 5 characters, each become one clickable span.
        title.doFillBlank("1.A___B_____.")
        val blanks = (title.text as Spanned).getSpans(0, title.text.length, ClickableSpan::class.java)
        assertEquals(2, blanks.size)

        answer(title, blanks[1], "y")
        answer(title, blanks[0], " x ")
        // Answering the second blank first yields ",y": the empty first answer still keeps its
        // slot before the comma. " x " then arrives trimmed as "x", and with both blanks filled
        // the flag turns true.
        assertEquals(listOf<Pair<String?, Boolean>>(",y" to false, "x,y" to true), reports)
    }

    /**
     * Clicking a blank opens an alert dialog whose view is an EditText. The positive button
     * confirms, and idling the main looper runs any work left queued.
     */
    private fun answer(view: ReplaceTextView, blank: ClickableSpan, text: String) {
        blank.onClick(view)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Down time and event time share the current uptime; x 5 lies inside the 40px-wide bar, and
     * the meta state is 0.
     */
    private fun event(action: Int, y: Float): MotionEvent {
        val t = SystemClock.uptimeMillis()
        return MotionEvent.obtain(t, t, action, 5f, y, 0)
    }
}
