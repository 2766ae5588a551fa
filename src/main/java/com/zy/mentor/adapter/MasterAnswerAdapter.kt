/*
 * Shows each Prentice record as a row of men_item_rv_answer_item, building on CommonRvAdapter,
 * which supplies mInflater and calls bindHolder per position. Binding looks up views by id each
 * time and fills in the head image, name, an optional number in parentheses, the department and a
 * bolded application date. It also picks a status image for the row. A click passes the whole
 * record as the "data" extra to PrenticeBriefActivity through one Intent kept in mIntent and
 * reused by every row.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.Prentice
import com.zy.mentor.prentice.brief.PrenticeBriefActivity

import java.text.SimpleDateFormat

class MasterAnswerAdapter(val context: Context) :
    CommonRvAdapter<Prentice, MasterAnswerAdapter.ViewHolder>(context) {
    /**
     * Created on the first click and then shared by all rows; each click overwrites its data extra
     * before starting the activity.
     */
    private var mIntent: Intent? = null

    override fun bindHolder(holder: ViewHolder, position: Int, data: Prentice) {
        ImageLoaderUtil.loadLittleAvatar(
            context,
            data.disHeadUrl,
            holder.itemView.findViewById(R.id.userHead)
        )
        holder.itemView.findViewById<TextView>(R.id.userName).text = data.disUserName
        // A null or empty number sets the text to null, so a recycled row does not keep the
        // previous record's number.
        if (!TextUtils.isEmpty(data.disEmpNum)) {
            holder.itemView.findViewById<TextView>(R.id.userEmpNum).text =
                "(" + data.disEmpNum + ")"
        } else {
            holder.itemView.findViewById<TextView>(R.id.userEmpNum).text = null
        }
        // A null department name shows the fallback text instead.
        holder.itemView.findViewById<TextView>(R.id.userDept).text =
            data.disAllDeptName ?: "暂无信息"
        holder.itemView.findViewById<TextView>(R.id.askTime).text =
            formatTime(data.createTime)
        // Statuses 0, 2 and 7 each map to a drawable; any other value, null included, loads
        // resource id 0.
        if (data.status == "0"){
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.men_pre_asking,
                holder.itemView.findViewById(R.id.status)
            )
        }else if (data.status == "2"){
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.men_pre_refused,
                holder.itemView.findViewById(R.id.status)
            )
        }else if (data.status == "7"){
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.men_pre_comeback,
                holder.itemView.findViewById(R.id.status)
            )
        }else{
            ImageLoaderUtil.loadImage(
                context,
                0,
                holder.itemView.findViewById(R.id.status)
            )
        }
        holder.itemView.setOnClickListener {
            if (mIntent == null) {
                mIntent = Intent(context, PrenticeBriefActivity::class.java)
            }
            // putExtra with the same key replaces the earlier value, so the reused Intent carries
            // only the clicked record.
            mIntent?.putExtra("data", data)
            context.startActivity(mIntent)
        }
    }

    /**
     * Both formats belong to this adapter instance and are reused by formatTime for every row.
     */
    private val mReginFormate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mAfterFormate = SimpleDateFormat("yyyy-MM-dd")


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.men_item_rv_answer_item, parent, false))


    // Bolds the date part after the 5-character prefix
    private fun formatTime(time: String?): CharSequence {
        val prefix = "申请时间:"
        // The full-pattern timestamp is rewritten to its yyyy-MM-dd part, a 10-character date.
        val dateStr = DateUtil.formatDate(time, mReginFormate, mAfterFormate)
        val spannableString = SpannableString(prefix + dateStr)
        // Start index 5 equals the length of prefix. With a 10-character date the string is 15
        // long and the bold span covers indices 5 to 15. Changing the prefix text without changing
        // this index would bold the wrong characters.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD), 5, spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
