/*
 * Shows a list of trial exam papers, each row with its title and an exercise badge that appears
 * only when the paper carries paper IDs. Tapping a row posts that row's TryExam to the
 * "exercise_exam" LiveEventBus channel, so whoever subscribes there handles the navigation.
 */
package com.ixvetor.jstudy.adapter.exercise

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.TryExam

public class ExerciseAdapter4(context: Context) : CommonRvAdapter<TryExam, ExerciseAdapter4.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_exercise_item4, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TryExam) {

        // INVISIBLE hides the badge but keeps its space, so titles line up on every row; both
        // branches set visibility because a recycled holder keeps the previous row's state.
        if(data.paperIds.isNullOrEmpty()){
            holder.itemView.findViewById<RoundBgTextView>(R.id.tv_exercise).visibility = View.INVISIBLE
        }else{
            holder.itemView.findViewById<RoundBgTextView>(R.id.tv_exercise).visibility = View.VISIBLE
        }

        holder.itemView.findViewById<TextView>(R.id.tv_exercise_title).text = data.paperName

        // The listener captures this row's data, and rebinding replaces it, so a recycled view
        // never posts a stale item.
        holder.itemView.setOnClickListener {
            LiveEventBus.get()
                .with("exercise_exam")
                .post(data)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
