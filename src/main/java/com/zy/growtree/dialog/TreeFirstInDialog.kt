/*
 * Shows a full-width dialog with a note, a two-column grid of the given rewards and a confirm
 * button that only dismisses it.
 */
package com.zy.growtree.dialog

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.BaseDialog
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeRewardAdapter
import com.zy.growtree.bean.TreeRewards

/**
 * Unlike TreeComebackDialog, it uses the first-in layout and always lays rewards out in two
 * columns. A null reward list is passed to refreshData unchanged.
 */
class TreeFirstInDialog(context: Context, val data :  List<TreeRewards>? ,val note : String?) : BaseDialog(context, R.style.callPhoneStyle) {

    private var mAdapter : TreeRewardAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_dialog_firstin)
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams

        findViewById<TextView>(R.id.tv_fistin_note).text = note

        findViewById<TextView>(R.id.tv_firstin_confirm).setOnClickListener {
            this@TreeFirstInDialog.dismiss()
        }

        mAdapter = TreeRewardAdapter(context)
        // The column count is fixed at two, so a single reward fills only one of the two spans in
        // its row.
        findViewById<RecyclerView>(R.id.rv_reward_subject).layoutManager = GridLayoutManager(context,2)
        findViewById<RecyclerView>(R.id.rv_reward_subject).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_reward_subject).isNestedScrollingEnabled = false
        // The adapter is attached before refreshData, so the rewards are bound as soon as the data
        // is set.
        mAdapter?.refreshData(data)
    }
}
