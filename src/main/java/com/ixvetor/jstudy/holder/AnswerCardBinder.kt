/*
 * Binds each Question to a numbered answer-card checkbox that shows either a graded result or only
 * whether the question has an answer.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.exam.Question
import me.drakeet.multitype.ItemViewBinder

class AnswerCardBinder : ItemViewBinder<Question, AnswerCardBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Question) {
        // Numbering follows the adapter position, not a field of the question: position 0 shows 1
        // and position 9 shows 10.
        val pos = getPosition(holder)
        holder.optionCheckBox.text = "${pos.plus(1)}"

        // A non-null isTrue means the question is graded, so the result selector and white text
        // are used and the checked state carries the result; in the else branch, checked only
        // means thenAnswer is set.
        if (item.isTrue != null) {
            //  true 正确  false 错误
            holder.optionCheckBox.setBackgroundResource(R.drawable.selector_answer_result_option)
            holder.optionCheckBox.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_ffffff))
            holder.optionCheckBox.isChecked = item.isTrue?.toBoolean()!!
        } else {
            holder.optionCheckBox.setBackgroundResource(R.drawable.selector_answer_option)
            holder.optionCheckBox.isChecked = item.thenAnswer != null
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_anwer_card, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : CardTitleVH(itemView) {
        var optionCheckBox: CheckBox = itemView.findViewById(R.id.optionCheckBox)


    }
}
