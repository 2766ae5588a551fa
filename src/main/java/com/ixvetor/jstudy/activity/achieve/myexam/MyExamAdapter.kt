/*
 * Binds TryExam records into rows of the user's trial exam list, with bindHolder filling one row
 * from one record. Each row shows the paper title, with an optional search keyword coloured green.
 * It also shows the publisher, a reformatted publish time, a participant count with a smaller unit
 * suffix, a red highest score and the exam time. Dates arrive as text in one pattern and are
 * rewritten with two target patterns, and '-' is shown for missing or unparseable values. The
 * keyword is set from outside through searchString and read on every bind.
 */
package com.ixvetor.jstudy.activity.achieve.myexam

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.bean.TryExam

import java.text.SimpleDateFormat

class MyExamAdapter(val context: Context): CommonRvAdapter<TryExam,MyExamAdapter.ViewHolder>(context) {

    private val mHighestScore = "最高得分："
    private val mEmptyString = "-"
    private var mKeyWords:String? = null
    /**
     * Expected input pattern for both createTime and examTime; both helpers parse with it before
     * reformatting.
     */
    private val mRgionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetFormat1 = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private val mTargetFormat2 = SimpleDateFormat("yyyy.MM.dd HH:mm")
    /**
     * Parsed lazily on the first highlight and then reused across binds.
     */
    private var mGreenColor :Int? =null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val examTitle: TextView = itemView.findViewById(R.id.tv_try_exam_title)
        val publishTime: TextView = itemView.findViewById(R.id.tv_try_exam_time)
        val enterExam: TextView = itemView.findViewById(R.id.rgtv_try_exam)
        val publisher: TextView = itemView.findViewById(R.id.tv_try_exam_sub_title)
        val examSum: TextView = itemView.findViewById(R.id.tv_try_exam_people)
        val highestScore: TextView = itemView.findViewById(R.id.tv_exam_highest_score)
        val examTime: TextView = itemView.findViewById(R.id.tv_exam_time)
        val upBg: ImageView = itemView.findViewById(R.id.iv_try_bg_up)
        val downBg: ImageView = itemView.findViewById(R.id.iv_try_bg_down)

        /**
         * The decorative backgrounds are loaded once per holder, so recycled rows do not reload
         * them on bind.
         */
        init {
            ImageLoaderUtil.loadImage(context, R.drawable.icon_exam_try_up,upBg)
            ImageLoaderUtil.loadImage(context, R.drawable.icon_exam_try_down,downBg)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_my_exam_try, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TryExam) {
        if(mKeyWords.isNullOrEmpty()){
            holder.examTitle.text = data.paperName
        }else {
            // highlight the first occurrence of the search keyword in the title
            val string = SpannableString(data.paperName?:mEmptyString)
            // indexOf finds only the first case-sensitive match. For example, a two-character
            // keyword found at index 3 colours characters 3 and 4, since the end index 5 is
            // exclusive.
            val index = string.indexOf(mKeyWords!!)
            if (index != -1) {
                if(mGreenColor == null){
                    mGreenColor = Color.parseColor("#30b871")
                }
                string.setSpan(ForegroundColorSpan(mGreenColor!!), index, index + mKeyWords!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.examTitle.text = string
        }
        holder.publisher.text = data.publisher
        holder.publishTime.text = "发布时间:"+getPublishTime(data.createTime)
        val sumString = NumberUtil.formatNumber(data.examPeopleNum)+"人次"
        val resultString = SpannableString(sumString)
        // The last two characters are the '人次' suffix, which gets normal weight and a 10 dp size
        // while the number keeps the TextView's own style.
        resultString.setSpan(StyleSpan(Typeface.NORMAL),resultString.length-2,resultString.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        resultString.setSpan(AbsoluteSizeSpan(10,true),resultString.length-2,resultString.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.examSum.text = resultString
        // The label is five characters long, so a span starting at 5 covers the score and the
        // trailing '分'. A missing score shows '-'.
        val score = SpannableString(mHighestScore+(data.examScore?:mEmptyString)+'分')
        // colour everything after the label
        score.setSpan(ForegroundColorSpan(Color.RED),5,score.length,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.highestScore.text = score
        holder.examTime.text = getExamTime(data.examTime)

        // The listener is reassigned on every bind, so a recycled row opens the paper it currently
        // shows.
        holder.enterExam.setOnClickListener {
            PaperInfoActivity.startThisActivity(data.id,data.paperName,context)
        }
    }

    /**
     * Drops the seconds, turning input in mRgionFormat's pattern into yyyy-MM-dd HH:mm. Empty,
     * null or unparseable text yields '-'.
     */
    private fun getPublishTime(time: String?):String{
        if(time.isNullOrEmpty()){
            return mEmptyString
        }else{
            return try {
                val parse = mRgionFormat.parse(time)
                mTargetFormat1.format(parse)
            } catch (e: Exception) {
                mEmptyString
            }
        }
    }

    /**
     * Works like getPublishTime but uses dots as date separators, giving yyyy.MM.dd HH:mm.
     */
    private fun getExamTime(time: String?):String{
        if(time.isNullOrEmpty()){
            return mEmptyString
        }else{
            return try {
                val parse = mRgionFormat.parse(time)
                mTargetFormat2.format(parse)
            } catch (e: Exception) {
                mEmptyString
            }
        }
    }

    /**
     * Setting the keyword only stores it; rows pick it up the next time they are bound.
     */
    var searchString: String? get() = mKeyWords
        set(keywords) {
            mKeyWords = keywords
        }
}
