/*
 * Shows a bottom sheet with a fixed height of 516dp that lists TryExam items through
 * ExerciseAdapter4. onCreate builds the list and its adapter, and showExerciseData then pushes new
 * data into that adapter.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exercise.ExerciseAdapter4
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.util.DisplayUtil

class ExerciseDialog(context: Context) : BottomSheetDialog(context,R.style.dialog) {
    private var mAdapter: ExerciseAdapter4?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exercise_exe)
        // The same pixel height is used for the window and for the sheet's peek height, so the
        // sheet opens at its full 516dp size.
        val px = DisplayUtil.dip2px(context, 516f)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = px
        attributes?.gravity = Gravity.BOTTOM
        window?.attributes = attributes
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,px)
        behavior.peekHeight = px
        findViewById<RecyclerView>(R.id.rv_exercise_more)!!.layoutManager = LinearLayoutManager(context)
        mAdapter = ExerciseAdapter4(context)
        findViewById<RecyclerView>(R.id.rv_exercise_more)!!.adapter = mAdapter
        // Tapping v_exercise_more dismisses the sheet.
        findViewById<View>(R.id.v_exercise_more)!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
    }

    /**
     * 刷新数据
     */
    fun showExerciseData(data: List<TryExam>?) {
        // mAdapter is only created in onCreate, so data passed before the dialog is first shown is
        // dropped by the safe call.
        mAdapter?.refreshData(data)
    }
}
