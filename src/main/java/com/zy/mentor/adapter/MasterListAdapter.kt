/*
 * Binds each MasterInfo to a list row, filling in the name, avatar, post, employee number, score,
 * signature and three counts, and colors the current search string in the name and employee
 * number. Three setters store state that is only read when a row is bound or clicked: the search
 * text, whether the user already has a master, and the callback. Because the setters store values
 * without refreshing anything, the caller must rebind the list for a change to show. Tapping a row
 * opens MasterBriefActivity with the master's id, and tapping the teach button calls back only
 * while no master is held.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.zy.mentor.R
import com.zy.mentor.bean.MasterInfo
import com.zy.mentor.master.brief.MasterBriefActivity

import kotlinx.android.synthetic.main.men_item_rv_master_list.view.*

class MasterListAdapter(val context: Context) : CommonRvAdapter<MasterInfo, MasterListAdapter.ViewHolder>(context) {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The text to highlight, where null or empty turns highlighting off.
    private var mSearchString: String? = null
    // These colors are assigned once in init, and the green foreground is also used to color
    // search matches.
    private val mGrayBackColor: Int
    private val mGrayForceColor: Int
    private val mGreenBackColor: Int
    private val mGreenForceColor: Int
    // When true, the teach button is drawn gray, its click does nothing, and the brief screen gets
    // the "prentice" tag.
    private var mHasMaster = false
    // This may stay null, in which case the teach button does nothing.
    private var mCallback: AsMasterCallback? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(
                R.layout.men_item_rv_master_list, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: MasterInfo) {
        with(holder.itemView) {
            tv_name_ms_list.text = formatName(data.masterUserName)
            ImageLoaderUtil.loadLittleAvatar(this@MasterListAdapter.context, data.masterHead, civ_ms_list)
            tv_ms_dept.text = data.masterPostsName
            // An empty or null number clears the text, so a recycled row does not keep the
            // previous item's value.
            if (!TextUtils.isEmpty(data.masterEmpNum)) tv_ms_emp_num.text = formatEmpNumber(data.masterEmpNum)
            else tv_ms_emp_num.text = null
            // A null score shows fixed fallback text instead of the string "null".
            if (data.compareScore != null) tv_ms_list_score.text = data.compareScore.toString() + "分"
            else tv_ms_list_score.text = "无"
            tv_ms_list_content.text = UnicodeUtil.unicodeToString(data.masterSign)
            // Null counts fall back to "0" before the unit suffix is added.
            tv_ms_prentices.text = "${data.discipleCount ?: "0"}人"
            tv_ms_now.text = "${data.studyCount ?: "0"}人"
            tv_ms_success.text = "${data.successCount ?: "0"}人"

            // Both branches set colors because holders are reused between items.
            if (mHasMaster) tv_ms_go_teach.setBtnColor(mGrayBackColor, mGrayForceColor)
            else tv_ms_go_teach.setBtnColor(mGreenBackColor, mGreenForceColor)
            tv_ms_go_teach.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The flag is read at click time, so a later setHasMaster applies even before
                    // a rebind.
                    if (!mHasMaster) {
                        // A null id or name is passed as an empty string, while status is passed
                        // through and may be null.
                        mCallback?.asMaster(data.masterUserId
                                ?: "", data.masterUserName ?: "", data.status)
                    }
                }
            })
        }
        holder.itemView.setOnClickListener (
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(context, MasterBriefActivity::class.java)
                        intent.putExtra("masterId", data.masterUserId)
                        // The "tag" extra exists only when the user has a master, and it is absent
                        // otherwise.
                        if (mHasMaster) intent.putExtra("tag", "prentice")
                        context.startActivity(intent)
                    }

                })
    }

    // Highlights the first occurrence of the search string in the name
    private fun formatName(masterName: String?): CharSequence {
        val spannableString = SpannableString(masterName ?: "")
        if (!TextUtils.isEmpty(mSearchString)) {
            // indexOf is case-sensitive and finds only the first match, so searching "an" in
            // "Zhang An" gives index 2 and colors characters 2 to 4 of "Zhang".
            val index = spannableString.indexOf(mSearchString!!)
            if (index != -1) {
                spannableString.setSpan(ForegroundColorSpan(mGreenForceColor), index, index + mSearchString!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString

    }

    private fun formatEmpNumber(empNum: String): CharSequence {
        // The number is wrapped in parentheses before searching, so indexes count the "(" and
        // searching "02" in "(1024)" colors characters 2 to 4.
        val spannableString = SpannableString("($empNum" + ")")
        if (!TextUtils.isEmpty(mSearchString)) {
            val index = spannableString.indexOf(mSearchString!!)
            if (index != -1) {
                spannableString.setSpan(ForegroundColorSpan(mGreenForceColor), index, index + mSearchString!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString

    }

    fun setSearchString(searchString: String?) {
        mSearchString = searchString
    }

    fun setHasMaster(hasMaster: Boolean) {
        mHasMaster = hasMaster
    }

    fun setMasterListener(listener: AsMasterCallback) {
        mCallback = listener
    }

    interface AsMasterCallback {
        fun asMaster(masterUserId: String, userName: String, status: String?)
    }

    // Runs after the property declarations, so every color is set before any bind.
    init {
        mGrayBackColor = Color.parseColor("#6E7C75")
        mGrayForceColor = Color.parseColor("#9FA9A4")
        mGreenBackColor = Color.parseColor("#179964")
        mGreenForceColor = Color.parseColor("#30B871")
    }
}
