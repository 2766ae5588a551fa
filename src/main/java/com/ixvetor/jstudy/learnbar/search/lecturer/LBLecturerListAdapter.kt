/*
 * Binds lecturer records into list rows: onCreateViewHolder inflates a row layout, ViewHolder
 * looks up its views once, and bindHolder fills text, avatar and a click that opens the lecturer
 * detail screen. createNameString builds a styled name label, marking the search term held in
 * mSearchString, which setSearchText sets. Changing the term does not redraw rows by itself, so it
 * only shows on rows bound after the change.
 */
package com.ixvetor.jstudy.learnbar.search.lecturer

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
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
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer
import com.ixvetor.jstudy.learnbar.lecturer.detail.LBLecturerDetailActivity

class LBLecturerListAdapter(
        val context: Context) : CommonRvAdapter<LBLecturer, LBLecturerListAdapter.ViewHolder>(context) {

    /**
     * Read by createNameString on every bind. A null or empty value turns highlighting off.
     */
    private var mSearchString: String? = null
    private val mNo: String = "NO."
    private val mScore: String = "分"
    /**
     * The true flag makes 14 a dp size. It is applied to the "(empNum)" part of the name label.
     */
    private val mAbsoluteSizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(14, true)
    private val mBoldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
    private val mGreenSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#30B871"))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lb_lec_list, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: LBLecturer) {
        ImageLoaderUtil.loadRoundCourseCover(context, data.headUrl, holder.avatar)
        // A null lecturerId shows as "NO.--".
        holder.lecturerNo.text = "${mNo}${data.lecturerId ?: "--"}"
        holder.dept.text = data.dutyRole ?: ""
        holder.note.text = data.note ?: ""
        // A score of 95 shows as "95分". A null score shows as "--分".
        holder.score.text = "${data.comperScore ?: "--"}${mScore}"
        holder.lecturerName.text = createNameString(data)
        holder.itemView.setOnClickListener {
            // lecturerId and empNum are passed unchecked and may be null.
            LBLecturerDetailActivity.startThisActivity(context, data.lecturerId, data.empNum)
        }
    }

    private fun createNameString(data: LBLecturer): CharSequence? {
        val userName = data.lecturerUserName
        val empNum = data.empNum
        // Returns null only when both parts are null or empty. If only one part is present, the
        // other shows as blank, e.g. "Li()" or "(A12)".
        if (userName.isNullOrEmpty() && empNum.isNullOrEmpty()) {
            return null
        }
        val name = userName ?: ""
        // For name "Wang" and empNum "A12" the text is "Wang(A12)". Bold covers 0–4 ("Wang") and
        // the size span covers 4–9 ("(A12)").
        val spannableString = SpannableString("$name(${empNum ?: ""})")
        spannableString.setSpan(mBoldSpan, 0, name.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(mAbsoluteSizeSpan, name.length, spannableString.length,
                SPAN_EXCLUSIVE_EXCLUSIVE)

        // 高亮搜索词
        val searchString = mSearchString
        if (!searchString.isNullOrEmpty()) {
            // The match is case-sensitive and can cross the name and the parentheses. Only the
            // first occurrence is coloured.
            val index = spannableString.indexOf(searchString)
            if (index != -1) {
                spannableString.setSpan(
                        mGreenSpan,
                        index,
                        index + searchString.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    /**
     * 设置搜索词，用于高亮显示，没有搜索词或不需要高亮显示则传入空
     */
    fun setSearchText(searchString: String?) {
        // Does not notify the adapter, so existing rows keep their old highlight until they are
        // bound again.
        this.mSearchString = searchString
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lecturerNo: TextView = itemView.findViewById(R.id.tv_lec_no)
        val dept: TextView = itemView.findViewById(R.id.tv_lb_dept)
        val note: TextView = itemView.findViewById(R.id.tv_lb_lec_note)
        val score: TextView = itemView.findViewById(R.id.tv_lb_lec_score)
        val lecturerName: TextView = itemView.findViewById(R.id.tv_lb_lec_name)
        val avatar: ImageView = itemView.findViewById(R.id.iv_lb_lec_avatar)
    }
}
