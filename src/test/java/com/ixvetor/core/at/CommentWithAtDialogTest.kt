/*
 * Drives CommentWithAtDialog the way a user would. Text is typed and an emoji is picked from the
 * board, then the @ button asks the host for a user and the host hands back a mention with
 * setAtString. Send passes the composed text to the registered CommentCallback, after which the
 * dialog must be closed.
 */
package com.ixvetor.core.at

import android.text.Spanned
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.R
import com.ixvetor.jstudy.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper
import android.text.style.ImageSpan
import android.view.View
import com.green.hand.library.widget.EmojiBoard

/** C3: a comment with an emoji and an @-mention goes to the host screen. */
class CommentWithAtDialogTest : AppTest() {

    @Test
    fun emojiAndMentionAreSentWithTheComment() {
        val host = launch<AppCompatActivity>()
        val dialog = CommentWithAtDialog(host)
        // Filled by onSendComment; it is cast to Spanned at the end, so the dialog must hand over
        // its spanned text.
        var sent: CharSequence? = null
        var atAsked = false
        dialog.setCommentListener(object : CommentWithAtDialog.CommentCallback {
            override fun onSendComment(cont: CharSequence) { sent = cont }
            override fun onAtCallback() { atAsked = true }
        })
        dialog.show()
        val edit = dialog.findViewById<EditText>(R.id.edt_comment_cont)
        edit.setText("好课 ")
        // The cursor goes to the end so the emoji and the mention are inserted after the typed
        // text.
        edit.setSelection(edit.length())

        dialog.findViewById<View>(R.id.iv_comment_emoji).performClick()
        // The looper is moved on 200 ms so any delayed showing of the emoji board has run before
        // its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val board = dialog.findViewById<EmojiBoard>(R.id.ebg_comment_emojis)
        assertEquals(View.VISIBLE, board.visibility)
        val grid = board.getChildAt(0) as RecyclerView
        // The grid has no size in the test window; measuring and laying it out creates the view
        // holder at position 0 so it can be tapped.
        grid.measure(0, 0); grid.layout(0, 0, 720, 400)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        dialog.findViewById<View>(R.id.tv_coment_at).performClick()
        assertTrue(atAsked)
        // Maps user id to name: "7" must become the DataBindingSpan's user id and "Tom" the shown
        // @Tom.
        dialog.setAtString(mapOf("7" to "Tom"))
        dialog.findViewById<View>(R.id.tv_comment_send).performClick()

        val text = sent as Spanned
        // The emoji stays in the text as its bracketed code under one ImageSpan, and the mention
        // follows right after it.
        assertEquals("好课 [/呲牙]@Tom", text.toString())
        assertEquals(1, text.getSpans(0, text.length, ImageSpan::class.java).size)
        assertEquals("7", text.getSpans(0, text.length, DataBindingSpan::class.java).single().getUserId())
        assertTrue(!dialog.isShowing)
    }
}
