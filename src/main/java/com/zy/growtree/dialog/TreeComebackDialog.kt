/*
 * Shows a full-width dialog with a note above a grid of the given rewards and a confirm button
 * that only dismisses it. The grid uses two columns when there is more than one reward and one
 * column otherwise.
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

class TreeComebackDialog(context: Context,val data :  List<TreeRewards>? , val note : String?) : BaseDialog(context, R.style.callPhoneStyle) {

    private var mAdapter : TreeRewardAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_dialog_comeback)
        // The width change is made on a copy of the window attributes and takes effect only once
        // it is written back to the window.
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
        findViewById<TextView>(R.id.tv_fistin_note).text = note

        findViewById<TextView>(R.id.tv_firstin_confirm).setOnClickListener {
            this@TreeComebackDialog.dismiss()
        }

        // Null data counts as size 0, so null or a single reward gives one column, while three
        // rewards give two columns.
        if (data?.size?:0 > 1){
            findViewById<RecyclerView>(R.id.rv_reward_subject).layoutManager = GridLayoutManager(context,2)
        }else{
            findViewById<RecyclerView>(R.id.rv_reward_subject).layoutManager = GridLayoutManager(context,1)
        }
        findViewById<RecyclerView>(R.id.rv_reward_subject).isNestedScrollingEnabled = false
        mAdapter = TreeRewardAdapter(context)
        findViewById<RecyclerView>(R.id.rv_reward_subject).adapter = mAdapter
        mAdapter?.refreshData(data)
    }
}
