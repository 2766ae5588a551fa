/*
 * Lists seven fixed message types, and each row reads its unread count from the local MsgLocalData
 * table when it is bound. Counts are re-read whenever the adapter is rebound. That happens after a
 * live push event, or after a tap, which deletes that type's rows and posts a click event before
 * InteractActivity opens with the type.
 */
package com.ixvetor.jstudy.push.msglist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.bean.MsgLocalData
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.greendao.MsgLocalDataDao
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.push.interact.InteractActivity

import kotlinx.android.synthetic.main.activity_msg_list.*

/**
 * Message centre: one row per push msgType (as MyIntentService counts them) with its unread count.
 * A tap clears that count and opens the type's list in InteractActivity.
 */
class MsgListActivity : BaseMvpActivity() {

    // mTypes and mTitles are matched by index and must stay the same length; the row count comes
    // from mTypes alone.
    private val mTypes = listOf("1", "2", "3", "4", "5", "6", "7")
    private val mTitles = listOf("系统消息", "与我互动", "师徒制", "成长通关", "课程推荐", "讲师消息", "能力检核")
    private val mAdapter = MsgTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg_list)

        rv_msg_list.layoutManager = LinearLayoutManager(this)
        rv_msg_list.adapter = mAdapter

        // A push that arrives while this page is open raises its row's count.
        LiveEventBus.get().with("live_push_dot", String::class.java).observe(this, Observer {
            // The event's payload is ignored: every row is rebound and re-queries its count.
            mAdapter.notifyDataSetChanged()
        })
    }

    // Expects at most one row per type; no row gives 0.
    private fun unreadCount(msgType: String): Int =
        DBManager.getInstacne().daoSession.queryBuilder(MsgLocalData::class.java)
            .where(MsgLocalDataDao.Properties.MsgType.eq(msgType))
            .unique()?.count ?: 0

    private fun openType(msgType: String) {
        // Deleting every row of the type makes the next unreadCount for it return 0.
        DBManager.getInstacne().daoSession.msgLocalDataDao.queryBuilder()
            .where(MsgLocalDataDao.Properties.MsgType.eq(msgType))
            .buildDelete().executeDeleteWithoutDetachingEntities()
        // The home screens recount their badges on this event.
        LiveEventBus.get().with("click_msg").post(Any())
        // Rebinds before leaving, so the tapped row's count is hidden on return.
        mAdapter.notifyDataSetChanged()

        val intent = Intent(this, InteractActivity::class.java)
        // InteractActivity receives the msgType string under "type".
        intent.putExtra("type", msgType)
        startActivity(intent)
    }

    inner class MsgTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_rv_msg_list, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val msgType = mTypes[position]
            holder.itemView.findViewById<TextView>(R.id.tv_msg_list_title).text = mTitles[position]
            // Each bind runs one database query for its row.
            val count = unreadCount(msgType)
            val countTv = holder.itemView.findViewById<TextView>(R.id.tv_msg_list_count)
            if (count > 0) {
                countTv.visibility = View.VISIBLE
                // 99 and above shows "99+", so 99 shows "99+" and 42 shows "42".
                countTv.text = if (count >= 99) "99+" else count.toString()
            } else {
                countTv.visibility = View.GONE
            }
            // The listener captures this bind's msgType and is replaced on the next bind.
            holder.itemView.setOnClickListener { openType(msgType) }
        }

        override fun getItemCount(): Int = mTypes.size
    }
}
