/*
 * Shows one review card per ExamAnswerInfo. Each card has an optional section header, the correct
 * answer coloured by whether the user got it right, and a nested ExamVideoAnswerAdapter list with
 * the question's content. CommonRvAdapter calls bindHolder for each row. Each holder builds its
 * nested adapter once, and bindHolder only feeds that adapter new data. Video and audio events
 * from the nested list go through the holder to the callback set by setExamAnalyListener. Answer
 * and fill-blank events are dropped.
 */
package com.ixvetor.jstudy.adapter.exam

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import net.lucode.hackware.magicindicator.buildins.UIUtil

class ExamAnalysisAdapter(val context: Context) : CommonRvAdapter<ExamAnswerInfo, ExamAnalysisAdapter.ViewHolder>(context) {

    /**
     * Pixel sizes are computed once from dp. The first row's type label sits 59dp from the top and
     * every later row sits 25dp from the top.
     */
    private val mDp59 = UIUtil.dip2px(context, 59.0).toInt()
    private val mDp25 = UIUtil.dip2px(context, 25.0).toInt()

    private val mGreenColor = Color.parseColor("#30B871")
    private val mYellowColor = Color.parseColor("#F0A04C")

    /**
     * Stays null until setExamAnalyListener is called. Holders read it when an event arrives, so
     * it can be set after rows are already bound.
     */
    private var mCallback: ExamAnalysisCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_exam_analysis, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: ExamAnswerInfo) {

        val typeView = holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_type)

        // The same LayoutParams object is edited here and assigned back further down, so the new
        // top margin reaches a recycled view.
        val mParams = typeView.layoutParams as ConstraintLayout.LayoutParams

        // Only the first row gets the logo and the larger margin. The else branch clears the image
        // because a recycled first-row view would otherwise keep showing the logo at a later
        // position.
        if (position == 0) {
            mParams.topMargin = mDp59
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_exam_logo,
                holder.itemView!!.findViewById<ImageView>(R.id.iv_anlysis_logo))
        } else {
            mParams.topMargin = mDp25
            holder.itemView!!.findViewById<ImageView>(R.id.iv_anlysis_logo).setImageDrawable(null)
        }

        holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_type).layoutParams = mParams

        // A non-null titleSize marks a row that starts a section, so the type label and divider
        // show. Otherwise both are gone and the old label text is cleared.
        if (null != data.titleSize) {
            holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_type).visibility = View.VISIBLE
            holder.itemView!!.findViewById<View>(R.id.v_analysis_line).visibility = View.VISIBLE
            holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_type).text = data.examTypeString
        } else {
            holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_type).visibility = View.GONE
            holder.itemView!!.findViewById<View>(R.id.v_analysis_line).visibility = View.GONE
            holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_type).text = null
        }

        // For examType "3" the answer code becomes a word: "0" shows 正确, and any other value, null
        // included, shows 错误. Other types print the answer as is, with null shown as empty.
        if (data.examType == "3") {
            if (data.answer == "0") {
                holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_answer).text = "正确答案: 正确"
            } else {
                holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_answer).text = "正确答案: 错误"
            }
        } else {
            holder.itemView!!.findViewById<TextView>(R.id.tv_analysis_answer).text = "正确答案: ${data.answer ?: ""}"
        }

        // Any isTrue other than the exact string "true", null included, gets the yellow colour.
        if (data.isTrue == "true") {
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_analysis_answer).setTextColor(mGreenColor)
        } else {
            holder.itemView!!
                .findViewById<TextView>(R.id.tv_analysis_answer).setTextColor(mYellowColor)
        }

        // The nested list gets the whole item plus its answerPosition, not the row position.
        holder.mAdapter?.let { adapter ->
            adapter.setExamInfo(
                data,
                data.answerPosition
            )
        }
    }

    /**
     * Inner so it can read the adapter's mCallback. It also acts as the listener of its own nested
     * adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ExamVideoAnswerAdapter.AnswerCallback {

        var mAdapter: ExamVideoAnswerAdapter? = null

        /**
         * Runs once per created holder, so each row keeps its own nested adapter and layout
         * manager across rebinds.
         */
        init {
            val context = itemView.context
            itemView.findViewById<RecyclerView>(R.id.rv_analysis).layoutManager =
                LinearLayoutManager(context)
            mAdapter = ExamVideoAnswerAdapter(context)
            mAdapter?.setAnswerListener(this)
            mAdapter?.setNotEditable(true, "1")
            itemView.findViewById<RecyclerView>(R.id.rv_analysis).adapter = mAdapter
        }

        /**
         * Answer and fill-blank events from the nested list are ignored in this adapter.
         */
        override fun answerCallback() {
            // do nothing
        }

        override fun fillBlankCallback(blank: String?, hasFillAll: Boolean) {

        }

        /**
         * Forwarded only when a listener has been set; otherwise the event is lost.
         */
        override fun showVideo(videoUrl: String?, shareView: View) {
            mCallback?.showVideo(videoUrl, shareView)
        }

        override fun playAudio(audioUrl: String?, isPlaying: Boolean) {
            mCallback?.playAudio(audioUrl, isPlaying)
        }
    }

    fun setExamAnalyListener(listener: ExamAnalysisCallback) {
        this.mCallback = listener
    }

    interface ExamAnalysisCallback {
        fun showVideo(videoUrl: String?, shareView: View)

        fun playAudio(audioUrl: String?, isPlaying: Boolean)
    }
}
