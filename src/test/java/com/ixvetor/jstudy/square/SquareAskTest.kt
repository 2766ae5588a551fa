/*
 * Checks quick answers on the question list shown as the square's second tab. The list fragment is
 * hosted in a bare FragmentActivity. Rows are found by title after a forced layout, and
 * answerFirstQuestion types text into the CommentDialog that the answer button opens. One test
 * lets the default reply through and expects the answer and a count of one under the question. The
 * other swaps in an empty reply and expects the count to stay at zero.
 */
package com.ixvetor.jstudy.square

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.CommentDialog
import com.ixvetor.jstudy.AppTest
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.postbar.postlist.PostBarListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class SquareAskTest : AppTest() {

    /** The question list as the square's second tab shows it. */
    private fun questionList(): RecyclerView {
        // A plain FragmentActivity hosts the fragment, so the list is tested without the rest of
        // the square screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PostBarListFragment()).commitNow()
        idle()
        // The list is measured and laid out to 1080×4000 so its rows exist as children; without
        // this, childCount is 0.
        return host.findViewById<RecyclerView>(R.id.rv_pb_list).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
    }

    /** The row whose title holds [title]. */
    private fun RecyclerView.row(title: String): View {
        // Each call lays the list out again so rows rebound after an answer are current. Only
        // laid-out children are searched, and first throws NoSuchElementException when no title
        // matches.
        measure(0, 0); layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_pb_same_title)?.text?.contains(title) == true }
    }

    private fun answerFirstQuestion(list: RecyclerView, text: String) {
        // The question is always the one titled "新员工入职培训"; commit sends the answer, and idle()
        // lets its reply update the row.
        list.row("新员工入职培训").findViewById<View>(R.id.v_postbar_toanswer).performClick()
        val dialog = ShadowDialog.getLatestDialog() as CommentDialog
        dialog.findViewById<EditText>(R.id.inputCustom).setText(text)
        dialog.findViewById<View>(R.id.commit).performClick()
        idle()
    }

    /** Q1: a quick answer to an unanswered question is sent and shown under it, with one answer counted. */
    @Test
    fun quickAnswerShowsUnderQuestion() {
        logIn()
        val list = questionList()
        // The unanswered question starts at a count of zero.
        assertEquals("0个回答", list.row("新员工入职培训").findViewById<TextView>(R.id.tv_answer_sum).text.toString())
        answerFirstQuestion(list, "先看入职手册")
        assertEquals("a1", sent("ask/answerAsk")!!["askId"])
        assertEquals("先看入职手册", sent("ask/answerAsk")!!["answer"])
        val row = list.row("新员工入职培训")
        assertEquals("先看入职手册", row.findViewById<TextView>(R.id.tv_pb_answer_content).text.toString())
        assertEquals("1个回答", row.findViewById<TextView>(R.id.tv_answer_sum).text.toString())
    }

    /** An accepted answer whose response has no answer body does not raise the count. */
    @Test
    fun answerWithoutBodyKeepsCount() {
        logIn()
        // The reply becomes a bare envelope with no answer body; the request is still sent, but
        // the count must stay at "0个回答".
        answer("ask/answerAsk", envelope())
        val list = questionList()
        answerFirstQuestion(list, "先看入职手册")
        assertEquals("0个回答", list.row("新员工入职培训").findViewById<TextView>(R.id.tv_answer_sum).text.toString())
    }
}
