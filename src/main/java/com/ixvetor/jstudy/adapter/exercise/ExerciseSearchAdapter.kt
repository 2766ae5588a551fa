/*
 * Lists trial exam search results, colouring the first match of the current keyword in each paper
 * title green. setKeywords stores the keyword, and it is only read when rows are bound, so rows
 * already on screen keep their old highlighting until they are rebound. Each row also shows a tag
 * character chosen by paperType and an exam button that opens PaperInfoActivity only for papers
 * with paper IDs.
 */
package com.ixvetor.jstudy.adapter.exercise

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.bean.TryExam

class ExerciseSearchAdapter(context: Context) :
    CommonRvAdapter<TryExam, ExerciseSearchAdapter.ViewHolder>(context) {

    val context: Context
    private val mGreenColor:Int
    init {
        this.context = context
        mGreenColor = Color.parseColor("#30B871")
    }

    /**
     * Null means no highlighting; titles are then shown as plain text.
     */
    private var mKeywords:String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_exercise_search, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(
        holder: ViewHolder,
        position: Int,
        data: TryExam
    ) {
        ImageLoaderUtil.loadImage(context,R.drawable.icon_exercise_search_tag,
            holder.itemView.findViewById<ImageView>(R.id.iv_serch_tag_bg))
        holder.itemView.findViewById<TextView>(R.id.tv_exercise_title).text =
            formateKeywords(data.paperName)

        val paperType = data.paperType
        val textViewTag = holder.itemView.findViewById<TextView>(R.id.tv_search_tag)
        // Only types "4" and "5" get a tag; any other value clears the text so a recycled row
        // cannot show a stale tag.
        when (paperType) {
            "4" -> textViewTag.setText("练")
            "5" -> textViewTag.setText("考")
            else -> {
                textViewTag.setText(null)
            }
        }

        // INVISIBLE rather than GONE keeps the row layout stable whether or not the button shows.
        if(data.paperIds.isNullOrEmpty()){
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_exercise_exam).visibility = View.INVISIBLE
        }else{
            holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_exercise_exam).visibility = View.VISIBLE
        }

        holder.itemView.findViewById<RoundBgTextView>(R.id.rtv_exercise_exam).setOnClickListener {
            // The click re-checks paperIds, so even a tap on a hidden button does nothing for
            // papers without IDs.
            if(!data.paperIds.isNullOrEmpty()){
                PaperInfoActivity.startThisActivity(data.id,data.paperName,context)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    /**
     * Returns null for a null name, the plain name when there is no keyword or no match, otherwise
     * a SpannableString with one green span.
     */
    private fun formateKeywords(paperName: String?): CharSequence? {
        if(paperName == null){
            return null
        }
        if (mKeywords == null){
            return paperName
        }
        val ssb = SpannableString(paperName)
        // indexOf finds only the first occurrence and is case-sensitive. For example, the name
        // "Java basics" with the keyword "basics" gives start 5 and end 11, colouring characters 5
        // through 10.
        val indexStart = paperName.indexOf(mKeywords!!)
        if(indexStart == -1)
            return paperName
        val foregroundColorSpan = ForegroundColorSpan(mGreenColor)
        val indexEnd:Int = (indexStart + mKeywords!!.length)
        ssb.setSpan(foregroundColorSpan,indexStart,indexEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * Does not notify the adapter; the caller must trigger a rebind for the new keyword to show.
     */
    fun setKeywords(keywords:String?){
        mKeywords = keywords
    }

}
