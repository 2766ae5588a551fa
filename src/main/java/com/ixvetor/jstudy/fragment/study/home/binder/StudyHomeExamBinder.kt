/*
 * Binds a StudyHomeExam item to a card titled "我的考试" with a nested vertical list run by a
 * TryExamAdapter. The title and list are set up once per holder, so a bind only changes the card's
 * visibility and height and hands the exams to the adapter.
 */
package com.ixvetor.jstudy.fragment.study.home.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.TryExamAdapter
import com.ixvetor.jstudy.fragment.study.home.StudyHomeFlagView
import com.ixvetor.jstudy.fragment.study.home.modle.StudyHomeExam

import me.drakeet.multitype.ItemViewBinder

/**
 * The user's exams on the study home (StudyHomeExam.aloneExam), each with its state and a way into the paper;
 * the whole block is hidden when there is none.
 */
class StudyHomeExamBinder(val context: Context) :
    ItemViewBinder<StudyHomeExam, StudyHomeExamBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_study_home_exam, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StudyHomeExam) {
        val exams = item.aloneExam
        // Visibility and height are both set on every bind, and both are restored for a non-empty
        // list, because a reused holder may still be collapsed from an earlier empty item.
        holder.itemView.visibility = if (exams.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
            // A height of 0 keeps a GONE card from leaving a gap; WRAP_CONTENT lets a visible card
            // grow to fit its exam rows.
            height = if (exams.isNullOrEmpty()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        holder.mAdapter.refreshData(exams)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // isFrom 1: each row shows whether the exam is done
        val mAdapter = TryExamAdapter(context, 1)

        init {
            itemView.findViewById<StudyHomeFlagView>(R.id.tv_study_home_exam_title).setText("我的考试")
            itemView.findViewById<RecyclerView>(R.id.rv_study_home_exam).apply {
                layoutManager = LinearLayoutManager(context)
                isFocusableInTouchMode = false
                adapter = mAdapter
            }
        }
    }
}
