/*
 * Fills each row of item_rv_lesson_work_answer with one LessonWork entry. A row shows the author's
 * avatar, name with VIP and lecturer flags, submission time, exercise text, an image grid and
 * comment and praise counts. CommonHeaderRvAdapter calls createHolder to make a ViewHolder and
 * then bindHolder for each position. The date formats and calendars are adapter fields that every
 * bind shares.
 */
package com.ixvetor.jstudy.lessondetail.work

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.LessonWork
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.view.DynamicImageLayout

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LessonWorkAnswerAdapter(private val mContext: Context) : CommonHeaderRvAdapter<LessonWork, LessonWorkAnswerAdapter.ViewHolder>(mContext) {

    /**
     * This source format and the two display formats, plus mDate and both calendars, all go to
     * DynamicDateUtil.formatMsgData together. They are built once per adapter and are mutable, so
     * every row's bind works with the same instances.
     */
    private val mRegionFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat: SimpleDateFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat: SimpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate: Date = Date()
    private val mTodayCalendar: Calendar = Calendar.getInstance()
    private val mOtherCalendar: Calendar = Calendar.getInstance()

    /**
     * Passing false for attachToRoot leaves attaching the row to RecyclerView, which needs to add
     * the view itself.
     */
    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val inflate = inflater.inflate(R.layout.item_rv_lesson_work_answer, parent, false)
        return ViewHolder(inflate)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonWork) {
        ImageLoaderUtil.loadLittleAvatar(mContext, data.headUrl, holder.avatar)
        holder.name.setNameFlag(data.isVip, data.isLecturer)
        holder.name.setNameValue(data.usreName)
        // The submission time is formatted from subTime with the shared formats and calendars
        // rather than new ones for each row.
        holder.time.text = DynamicDateUtil.formatMsgData(data.subTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
        holder.content.text = data.exercise
        // The image URLs come as one comma-joined string, so "a,b" becomes ["a", "b"]. A null
        // textUrl reaches setUrlList as null.
        holder.imageLayout.setUrlList(data.textUrl?.split(","))
        // Both counts go through NumberUtil.formatNumber and are not written as raw numbers.
        holder.comment.text = NumberUtil.formatNumber(data.commentCount)
        holder.goodView.text = NumberUtil.formatNumber(data.praiseCount)
    }

    /**
     * The holder looks up each child view once per inflated row, so bindHolder only sets values
     * and makes no findViewById calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById<ImageView>(R.id.civ_lesson_work)
        val name: NameWithFlagView = itemView.findViewById<NameWithFlagView>(R.id.nwfv_lesson_work)
        val time: TextView = itemView.findViewById<TextView>(R.id.tv_lesson_work_time)
        val content: TextView = itemView.findViewById<TextView>(R.id.tv_lesson_work_comment_content)
        val imageLayout: DynamicImageLayout = itemView.findViewById<DynamicImageLayout>(R.id.dil_lesson_work)
        val comment: TextView = itemView.findViewById<TextView>(R.id.tv_lesson_work_comment_num)
        val goodView: TextView = itemView.findViewById<TextView>(R.id.tv_lesson_work_good)
    }
}
