/*
 * Checks the mention spans of a comment box outside any dialog. setUp wires an EditText with the
 * editable factory, span watcher and delete-key helper, types plain text and appends one
 * SpannableData mention. Each test then edits either just after the mention or inside it.
 */
package com.ixvetor.core.at

import android.app.Activity
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The mention spans of the comment box, set up as CommentWithAtDialog does. */
@RunWith(RobolectricTestRunner::class)
class DirtySpanWatcherTest {

    private lateinit var edit: EditText

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        edit = EditText(activity)
        activity.setContentView(edit)
        // The lambda picks which spans the watcher handles; the second test shows a mention
        // dropped once its text is changed.
        edit.setEditableFactory(NoCopySpanEditableFactory(DirtySpanWatcher { s -> s is ForegroundColorSpan || s is RemoveOnDirtySpan }))
        edit.setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                KeyCodeDeleteHelper.onDelDown((view as EditText).text)
            }
            // The listener always returns false, so the key event still goes on to the EditText
            // after the helper has run.
            false
        }
        edit.setText("hi ")
        val mention = SpannableString("@Tom")
        // The span covers all of @Tom with exclusive bounds, so text typed at either edge does not
        // join it.
        mention.setSpan(SpannableData("{@Tom,7}", "@Tom", Rect(), "Tom", "7"), 0, mention.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        edit.text.append(mention)
        edit.requestFocus()
        // The cursor sits right after the mention, where the first test's backspace acts.
        edit.setSelection(edit.length())
    }

    private fun mentions() = edit.text.getSpans(0, edit.length(), DataBindingSpan::class.java)

    @Test
    fun backspaceAfterAMentionDeletesTheWholeMention() {
        assertEquals(1, mentions().size)
        // One backspace must remove all four characters of @Tom, not just the m, and its span with
        // them.
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("hi ", edit.text.toString())
        assertEquals(0, mentions().size)
    }

    @Test
    fun editingInsideAMentionTurnsItIntoPlainText() {
        // Offset 5 is "hi " (3) plus "@T" (2), which lies inside the mention's range 3 to 7.
        edit.text.insert(2 + 3, "x")
        assertEquals("hi @Txom", edit.text.toString())
        assertEquals(0, mentions().size)
    }
}
