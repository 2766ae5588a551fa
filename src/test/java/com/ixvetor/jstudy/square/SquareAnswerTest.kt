/*
 * Checks two actions on a question's answers: agreeing with an answer in the answer list, and
 * commenting on an answer from its comment screen. Each test launches its screen with an explicit
 * intent carrying the ids. It clicks (through a CommentDialog for the comment), lets idle() run
 * the send, and checks the request body.
 */
package com.ixvetor.jstudy.square

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.CommentDialog
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerListActivity
import com.ixvetor.jstudy.postbar.comment.PostBarCommentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SquareAnswerTest : AppTest() {

    /** Q3: a question's detail lists its answers; agreeing with one is sent as an agree vote. */
    @Test
    fun agreeWithAnswer() {
        logIn()
        // The askId extra is what the screen sends to ask/getAskInfo.
        val screen = launch<PostBarAnswerListActivity>(Intent(app, PostBarAnswerListActivity::class.java).putExtra("askId", "a2"))
        assertEquals("a2", sent("ask/getAskInfo")!!["askId"])
        val row = screen.findViewById<RecyclerView>(R.id.rv_answer_list).rowWith("先把题库做两遍")
        row.findViewById<View>(R.id.pb_goodup).performClick()
        idle()
        val body = sent("ask/assessAnswer")!!
        assertEquals("an1", body["answerId"])
        // An agree is sent as assessType "1" with operType "0" for answer an1.
        assertEquals("1", body["assessType"])
        assertEquals("0", body["operType"])
    }

    /** Q4: a comment on an answer is sent with the answer's ids. */
    @Test
    fun commentOnAnswer() {
        logIn()
        val screen = launch<PostBarCommentActivity>(Intent(app, PostBarCommentActivity::class.java)
                .putExtra("askId", "a2").putExtra("answerId", "an1").putExtra("answerCount", 0L))
        // contentTV opens a CommentDialog. The comment is sent with the answerId, as asserted
        // below.
        screen.findViewById<View>(R.id.contentTV).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommentDialog
        dialog.findViewById<EditText>(R.id.inputCustom).setText("说得对")
        dialog.findViewById<View>(R.id.commit).performClick()
        idle()
        val body = sent("dynamic/societyComment")!!
        assertEquals("an1", body["answerId"])
        assertEquals("说得对", body["content"])
    }
}
