/*
 * Binds PolicyList rows into list items showing the title, publisher, a reformatted update date
 * and read count. It picks each row's status icon and click target from downloadTag, the item's
 * readCode and toShare, and whether a PDF named after the title exists in the policy folder. A
 * click opens PolicyPdfShowActivity or PolicyReadActivity with the item as the "data" extra. When
 * downloadTag is 2, the delete button removes the DAO record and the local PDF, rebuilds the list
 * and then notifies the DeleteCallback set through setDeleteCallback.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.bean.PolicyList
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.util.FileUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.policy.PolicyPdfShowActivity
import com.ixvetor.jstudy.policy.policyread.PolicyReadActivity

import java.io.File
import java.text.SimpleDateFormat

class PolicyListAdapter(val context: Context, val downloadTag: Int) : CommonRvAdapter<PolicyList, PolicyListAdapter.ViewHolder>(context) {
    /**
     * mFormat parses the incoming updateTime and mTargetFormat writes it back out, so the time of
     * day is dropped and dashes become dots.
     */
    private val mFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    private val mTargetFormat = SimpleDateFormat("yyyy.MM.dd")

    /**
     * Stays null until setDeleteCallback is called; deletion still works without it, only the
     * notification is skipped.
     */
    private var mCallback: DeleteCallback?=null

    override fun bindHolder(holder: ViewHolder, position: Int, data: PolicyList) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_policy_title).text = data.title
        itemView.findViewById<TextView>(R.id.tv_policy_dept).text = data.publisher
        itemView.findViewById<TextView>(R.id.tv_policy_date).text = formateDate(data.updateTime)
        itemView.findViewById<TextView>(R.id.tv_policy_read_num).text = NumberUtil.readCount(data.readNum)

        val readCode = data.readCode
        // The path comes from the title alone, so items with equal titles share one PDF;
        // deleteFile rebuilds the same path.
        val localFile = File(FileUtil.getPolicyPath(context), data.title + ".pdf")
        // Under tag 1 the icon depends on the file and readCode; under any other tag every row
        // gets the downloaded icon.
        if (downloadTag == 1) {
            //有本地文件
            if (localFile.exists()) {
                itemView.findViewById<ImageView>(R.id.iv_policy_status).setImageResource(R.mipmap.icon_policy_downloaded)
            } else if (readCode == "1") {
                //没有本地文件并且readCode==1，ivStatus隐藏
                itemView.findViewById<ImageView>(R.id.iv_policy_status).setImageDrawable(null)
            } else {//没有本地文件
                itemView.findViewById<ImageView>(R.id.iv_policy_status).setImageResource(R.mipmap.icon_policy_lock)
            }
        } else {
            //已下载的图标
            itemView.findViewById<ImageView>(R.id.iv_policy_status).setImageResource(R.mipmap.icon_policy_downloaded)
        }

        // localFile.exists() is checked again when the row is clicked, so a file that appears
        // after binding already routes to the PDF viewer.
        itemView.findViewById<ConstraintLayout>(R.id.cl_policy_itemview).setOnClickListener {
            //downloadTag为2，或downloadTag为1且本地文件已经存在，并且toShare为0时，直接跳转到pdf查看页面
            if ((downloadTag == 2 && data.toShare == "0") || (downloadTag == 1 && localFile.exists() && data.toShare == "0")) {
                val intent = Intent(context, PolicyPdfShowActivity::class.java)
                intent.putExtra("data", data)
                context?.startActivity(intent)
            } else {
                // Unlike the PDF viewer, this screen also receives downloadTag under "tag".
                val intent = Intent(context, PolicyReadActivity::class.java)
                intent.putExtra("data", data)
                intent.putExtra("tag",downloadTag)
                context?.startActivity(intent)
            }
        }
        //只有downloadTag为2时才删除
        itemView.findViewById<TextView>(R.id.tv_policy_del).setOnClickListener {
            if (downloadTag == 2) {
                deleteFile(data)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_policy_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Returns null for a null or empty time and for text that does not match mFormat, because the
     * parse exception is caught; the date view is then left blank.
     */
    private fun formateDate(time: String?) = if (TextUtils.isEmpty(time)) {
        null
    } else {
        try {
            mTargetFormat.format(mFormat.parse(time))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Removes the record through the DAO before deleting the file, then refreshes the list and
     * notifies the callback last.
     */
    private fun deleteFile(data: PolicyList) {
        val instacne = DBManager.getInstacne()
        val daoSession = instacne.daoSession
        daoSession.policyListDao.delete(data)
        val localFile = File(FileUtil.getPolicyPath(context), data.title + ".pdf")
        if (localFile.exists()) {
            localFile.delete()
        }

        //更新列表
        val tempLists = arrayListOf<PolicyList>()
        // Filters by title, not identity, so every entry sharing the clicked item's title leaves
        // the list; refreshData gets a new list.
        datas.forEach {
            if (it.title != data.title) {
                tempLists.add(it)
            }
        }
        refreshData(tempLists)

        mCallback?.deleteSuccess()
    }

    fun setDeleteCallback(listener:DeleteCallback){
        mCallback = listener
    }

    interface DeleteCallback {
        fun deleteSuccess()
    }
}
