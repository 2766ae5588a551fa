/*
 * Shows a full-width dialog listing the obtained rewards in a horizontal row, with two buttons
 * that offer regrowing or changing the tree. The dialog cannot be dismissed any other way. Each
 * button closes the dialog first and then calls the matching ObtainCallback method.
 */
package com.zy.growtree.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.BaseDialog
import com.zy.growtree.R
import com.zy.growtree.adapter.TreeObtainAdapter
import com.zy.growtree.bean.TreeRewards
import kotlinx.android.synthetic.main.tree_dialog_obtain.*

/**
 * Shows the obtained rewards, with options to regrow or change the tree.
 */
class TreeObtainDialog(context: Context, val rewards: List<TreeRewards>) : BaseDialog(context, R.style.callPhoneStyle) {

    private var mAdapter: TreeObtainAdapter? = null
    private var mCallback : ObtainCallback?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_dialog_obtain)

        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params

        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // only way out.
        setCancelable(false)
        rv_obtain.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = TreeObtainAdapter(context)
        rv_obtain.adapter = mAdapter
        // The rewards passed to the constructor are given to the adapter only here, once, when the
        // dialog is created.
        mAdapter?.refreshData(rewards)

        tv_obtain_regrow.setOnClickListener {
            // The dialog closes even if no listener was set, in which case the click does nothing
            // else.
            dismiss()
            mCallback?.regrow()
        }
        tv_obtain_change.setOnClickListener {
            dismiss()
            mCallback?.changeTree()
        }

    }

    // This should be called before the user can press a button; a click before then only closes
    // the dialog.
    fun setObtainListener(listener:ObtainCallback){
        mCallback = listener
    }

    interface ObtainCallback{
        fun regrow()
        fun changeTree()
    }
}
