/*
 * Hosts one nested ExamVideoAnswerAdapter list per ExamAnswerInfo row and passes every event from
 * those lists to a single AnswerToCallback. Each holder creates its nested adapter once and
 * registers itself as that adapter's listener. bindHolder only hands the nested adapter the row's
 * item and position. The callback set by setAnswerToListener is read when an event fires, so
 * events are lost while it is null.
 */
package com.ixvetor.jstudy.adapter.exam

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo

class ExamVideoAdapter(context: Context) : CommonRvAdapter<ExamAnswerInfo, ExamVideoAdapter.ViewHolder>(context) {

    /**
     * Null until setAnswerToListener is called; it can be set or replaced after holders exist
     * because holders look it up on each event.
     */
    private var mCallback: AnswerToCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_exam_video, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: ExamAnswerInfo) {

        // Unlike the analysis list, this passes the row's own position rather than
        // data.answerPosition.
        holder.mAdapter?.let { adapter ->
            adapter.setExamInfo(data, position)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ExamVideoAnswerAdapter.AnswerCallback {
        var mAdapter: ExamVideoAnswerAdapter? = null

        /**
         * Runs once per created holder, so the nested adapter and its layout manager are reused
         * for every item this holder later shows.
         */
        init {
            val context = itemView.context
            mAdapter = ExamVideoAnswerAdapter(context)
            mAdapter?.setAnswerListener(this)
            itemView.findViewById<RecyclerView>(R.id.rv_exam_answer).layoutManager =
                LinearLayoutManager(context)
            // Keeps the nested list from taking focus when it is touched.
            itemView.findViewById<RecyclerView>(R.id.rv_exam_answer).isFocusableInTouchMode = false
            itemView.findViewById<RecyclerView>(R.id.rv_exam_answer).adapter = mAdapter
        }

        /**
         * All four events pass through unchanged, so answer and fill-blank events reach the
         * listener here, unlike in the analysis list.
         */
        override fun answerCallback() {
            mCallback?.answerCallback()
        }

        override fun fillBlankCallback(blank: String?, hasFillAll: Boolean) {
            mCallback?.fillBlankCallback(blank, hasFillAll)
        }

        override fun showVideo(videoUrl: String?, shareView: View) {
            mCallback?.showVideo(videoUrl, shareView)
        }

        override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
            mCallback?.playAudio(audioUrl, isPlaying)
        }
    }

    fun setAnswerToListener(listener: AnswerToCallback) {
        this.mCallback = listener
    }

    interface AnswerToCallback {

        fun answerCallback()

        fun fillBlankCallback(blank: String?, hasFillAll: Boolean)

        fun showVideo(videoUrl: String?, shareView: View)

        fun playAudio(audioUrl: String?, isPlaying: Boolean)
    }
}
