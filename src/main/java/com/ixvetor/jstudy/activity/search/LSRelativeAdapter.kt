/*
 * Fills search-result rows with a Course's cover, title, synopsis and formatted tr count. The
 * search string from setSearchString colors its first match in the title green. The tr value picks
 * one of two icons, and the red one is loaded once and shared by all rows. A row click passes its
 * Course to the listener set through setRelativeListener, if there is one.
 */
package com.ixvetor.jstudy.activity.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class LSRelativeAdapter(val context: Context) : CommonRvAdapter<Course, LSRelativeAdapter.ViewHolder>(context) {

    private var mCallback: RelativeCallback? = null
    /**
     * Used for rows with tr up to 10000. Its bounds are set in init because setCompoundDrawables
     * does not give a drawable any bounds.
     */
    private val mBlackTr = ResourcesCompat.getDrawable(context.resources, R.mipmap.cour_play_hot, null)
    /**
     * Loaded the first time a row with tr above 10000 is bound, then reused for every such row.
     */
    private var mRedTr: Drawable? = null

    /**
     * Does not rebind any rows, so the new string appears only on rows bound after this call.
     */
    fun setSearchString(searchString: String?) {
        this.mSearchString = searchString
    }

    private var mSearchString: String? = null
    private val mGreenColor = Color.parseColor("#30b871")

    fun setRelativeListener(listener: RelativeCallback) {
        this.mCallback = listener
    }

    interface RelativeCallback {
        fun onLsRelativeCallback(data: Course)
    }

    init {
        mBlackTr?.setBounds(0, 0, mBlackTr.minimumWidth, mBlackTr.minimumHeight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_learn_share_relative_course, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        ImageLoaderUtil.loadRoundCourseCover(context, data.cover, holder.courseCover)
        if (mSearchString.isNullOrEmpty()) {
            holder.courseTitle.text = data.title
        } else {
            // Highlight the first occurrence of the search string in the title
            val title = SpannableString(data.title ?: "")
            // The match is case-sensitive. For example, title "Kotlin Basics" with search "Basics"
            // gives start 7 and a span from 7 to 13.
            val start = title.indexOf(mSearchString!!)
            if (start != -1)
                title.setSpan(ForegroundColorSpan(mGreenColor), start, start + mSearchString!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.courseTitle.text = title
        }
        holder.desc.text = data.synopsis
        holder.trView.text = NumberUtil.formatNumber(data.tr)
        // The test is strictly greater: 10001 gets the red icon and 10000 the black one. Both
        // branches set the icon, so a recycled row never keeps the previous row's icon.
        if (data.tr > 10000) {
            if (mRedTr == null) {
                mRedTr = ResourcesCompat.getDrawable(context.resources, R.mipmap.cour_play_hot_red, null)
                mRedTr?.setBounds(0, 0, mRedTr!!.minimumWidth, mRedTr!!.minimumHeight)
            }
            holder.trView.setCompoundDrawables(mRedTr, null, null, null)
        } else {
            holder.trView.setCompoundDrawables(mBlackTr, null, null, null)
        }
        // The listener is replaced on every bind, so a recycled row reports its current Course.
        // With no listener set, a click does nothing.
        holder.itemView.setOnClickListener {
            mCallback?.onLsRelativeCallback(data)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val courseCover: ImageView = itemView.findViewById(R.id.iv_ls_relative_cover)
        val courseTitle: TextView = itemView.findViewById(R.id.tv_ls_relative_title)
        val desc: TextView = itemView.findViewById(R.id.tv_ls_relative_desc)
        val trView: TextView = itemView.findViewById(R.id.tv_ls_relative_tr)
    }
}
