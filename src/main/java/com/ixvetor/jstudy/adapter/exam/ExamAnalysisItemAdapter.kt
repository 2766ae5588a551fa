/*
 * Renders the option rows of an exam analysis list, one ExamAnswerUpLoad per row, and colours each
 * row by comparing its option letter with two answer strings and a type code. setAnswer stores
 * those three values in shared fields and only assigns them, so the caller has to set them before
 * rows bind and refresh the list after changing them. bindHolder then picks one of three rule sets
 * by type code: "3", "2", or anything else, null included. Every path sets the background, both
 * text colours and the status icon, so a recycled row takes nothing from its previous option.
 */
package com.ixvetor.jstudy.adapter.exam

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamAnswerUpLoad

/**
 * Shows option rows whose colour depends on the adapter-wide answer state, not only on each row's
 * own data.
 */
class ExamAnalysisItemAdapter(val context: Context) :
    CommonRvAdapter<ExamAnswerUpLoad, ExamAnalysisItemAdapter.ViewHolder>(
        context
    ) {

    /**
     * Options listed here get the green background.
     */
    private var mAnswer: String? = null
    /**
     * Options listed here but not in mAnswer get the yellow background and the close icon; options
     * in both get the right icon.
     */
    private var mThenAnswer: String? = null
    /**
     * Chooses the comparison rules in bindHolder: "3", "2", or the single-option rules for any
     * other value.
     */
    private var mExamType: String? = null

    /**
     * Each access returns a new drawable instance, so every row that uses a colour gets its own
     * background with its own bounds and callback.
     */
    private val mGreenDrawable: Drawable get() = context.resources.getDrawable(R.drawable.common_btn_green)
    private val mGrayDrawable: Drawable get() = context.resources.getDrawable(R.drawable.sp_rect_gray_5)
    private val mYellowDrawable: Drawable get() = context.resources.getDrawable(R.drawable.sp_rect_yellow_5)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the XML are applied.
        val view: View = mInflater.inflate(R.layout.item_rv_exam_analysis_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row views are looked up by id on each bind, because the ViewHolder keeps no references
     * to them.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: ExamAnswerUpLoad) {
        holder.itemView.findViewById<TextView>(R.id.tv_answer_type)?.text = data.option
        holder.itemView.findViewById<TextView>(R.id.tv_answer_choose)?.text = data.solution
        // "3": judgment question, answers are stored as "0" (option A) / "1" (option B)
        if (mExamType == "3") {
            // Only an answer that is present and equal on both sides goes here; a null mAnswer
            // always drops to the else branch, even when mThenAnswer is null too.
            if (mAnswer != null && mThenAnswer == mAnswer) {
                // && binds tighter than ||, so this reads (“0” and A) or (“1” and B). Example:
                // mThenAnswer "1" turns row B green with the right icon and row A gray.
                if (mThenAnswer == "0" && data.option == "A" || mThenAnswer == "1" && data.option == "B") {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                        ?.background = mGreenDrawable
                    setTextColor(
                        holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                        holder.itemView.findViewById(R.id.tv_answer_choose),
                        Color.WHITE
                    )
                    ImageLoaderUtil.loadImage(
                        context,
                        R.mipmap.icon_right_white,
                        holder.itemView.findViewById(R.id.iv_answer_status)
                    )
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                        ?.background = mGrayDrawable
                    setTextColor(
                        holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                        holder.itemView.findViewById(R.id.tv_answer_choose),
                        Color.BLACK
                    )
                    ImageLoaderUtil.loadImage(
                        context,
                        0,
                        holder.itemView.findViewById(R.id.iv_answer_status)
                    )
                }
            } else {
                // In this branch both rows get white text, whichever of them is green and
                // whichever is yellow.
                setTextColor(
                    holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                    holder.itemView.findViewById(R.id.tv_answer_choose),
                    Color.WHITE
                )
                // Example: mAnswer "0" and mThenAnswer "1" make A green with no icon and B yellow
                // with the close icon. Any option other than A also goes yellow.
                if (mAnswer == "0") {
                    if (data.option == "A") {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                            ?.background = mGreenDrawable
                        ImageLoaderUtil.loadImage(
                            context,
                            0,
                            holder.itemView.findViewById(R.id.iv_answer_status)
                        )
                    } else {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                            ?.background = mYellowDrawable
                        ImageLoaderUtil.loadImage(
                            context,
                            R.mipmap.icon_close_white,
                            holder.itemView.findViewById(R.id.iv_answer_status)
                        )
                    }
                } else {
                    // Reached for "1" and also for a null or any other mAnswer, so in those cases
                    // B goes green and every other option goes yellow.
                    if (data.option == "B") {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                            ?.background = mGreenDrawable
                        ImageLoaderUtil.loadImage(
                            context,
                            0,
                            holder.itemView.findViewById(R.id.iv_answer_status)
                        )
                    } else {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                            ?.background = mYellowDrawable
                        ImageLoaderUtil.loadImage(
                            context,
                            R.mipmap.icon_close_white,
                            holder.itemView.findViewById(R.id.iv_answer_status)
                        )
                    }
                }
            }
        } else if (mExamType == "2") {
            // "2": multiple choice, answers are comma-separated options
            val answers: List<String>? = mAnswer?.split(",")
            // Options are matched as exact strings after splitting, so "A, C" yields " C", which
            // never equals "C".
            val thenAnswers: List<String>? = mThenAnswer?.split(",")
            // split on a non-null string always returns at least one element, so this early return
            // fires only when one of the two answers is null.
            if (answers.isNullOrEmpty() || thenAnswers.isNullOrEmpty()) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                    ?.background = mGrayDrawable
                setTextColor(
                    holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                    holder.itemView.findViewById(R.id.tv_answer_choose),
                    Color.BLACK
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    holder.itemView.findViewById(R.id.iv_answer_status)
                )
                return
            }
            // Example: mAnswer "A,C" and mThenAnswer "A,B" give A green with the right icon, C
            // green with no icon, B yellow with the close icon, and D gray.
            if (answers.contains(data.option) && thenAnswers.contains(data.option)) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                    ?.background = mGreenDrawable
                setTextColor(
                    holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                    holder.itemView.findViewById(R.id.tv_answer_choose),
                    Color.WHITE
                )
                ImageLoaderUtil.loadImage(
                    context,
                    R.mipmap.icon_right_white,
                    holder.itemView.findViewById(R.id.iv_answer_status)
                )
            } else if (answers.contains(data.option) && !thenAnswers.contains(data.option)) {
                // Options in mAnswer only still get green with white text, but without the right
                // icon.
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                    ?.background = mGreenDrawable
                setTextColor(
                    holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                    holder.itemView.findViewById(R.id.tv_answer_choose),
                    Color.WHITE
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    holder.itemView.findViewById(R.id.iv_answer_status)
                )
            } else if (!answers.contains(data.option) && thenAnswers.contains(data.option)) {
                // Options in mThenAnswer only get the yellow background with the close icon.
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                    ?.background = mYellowDrawable
                setTextColor(
                    holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                    holder.itemView.findViewById(R.id.tv_answer_choose),
                    Color.WHITE
                )
                ImageLoaderUtil.loadImage(
                    context,
                    R.mipmap.icon_close_white,
                    holder.itemView.findViewById(R.id.iv_answer_status)
                )
            } else {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                    ?.background = mGrayDrawable
                setTextColor(
                    holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                    holder.itemView.findViewById(R.id.tv_answer_choose),
                    Color.BLACK
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    holder.itemView.findViewById(R.id.iv_answer_status)
                )
            }
        } else {
            // Single-option rules: two null values count as equal, and then no option matches the
            // null, so every row is gray.
            if (mAnswer == mThenAnswer) {
                // Only the one matching row is green with the right icon; all other rows are gray
                // with black text.
                if (mThenAnswer == data.option) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                        ?.background = mGreenDrawable
                    setTextColor(
                        holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                        holder.itemView.findViewById(R.id.tv_answer_choose),
                        Color.WHITE
                    )
                    ImageLoaderUtil.loadImage(
                        context,
                        R.mipmap.icon_right_white,
                        holder.itemView.findViewById(R.id.iv_answer_status)
                    )
                } else {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                        ?.background = mGrayDrawable
                    setTextColor(
                        holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                        holder.itemView.findViewById(R.id.tv_answer_choose),
                        Color.BLACK
                    )
                    ImageLoaderUtil.loadImage(
                        context,
                        0,
                        holder.itemView.findViewById(R.id.iv_answer_status)
                    )
                }
            } else {
                // Here the answers differ, so the row equal to mThenAnswer is yellow with the
                // close icon. Example: mAnswer "B" and mThenAnswer "D" give D yellow, B green with
                // no icon, and the rest gray.
                if (mThenAnswer == data.option) {
                    holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                        ?.background = mYellowDrawable
                    setTextColor(
                        holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                        holder.itemView.findViewById(R.id.tv_answer_choose),
                        Color.WHITE
                    )
                    ImageLoaderUtil.loadImage(
                        context,
                        R.mipmap.icon_close_white,
                        holder.itemView.findViewById(R.id.iv_answer_status)
                    )
                } else {
                    // A null mAnswer matches no option, so when only mThenAnswer is set, its row
                    // is yellow and every other row is gray.
                    if (mAnswer == data.option) {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                            ?.background = mGreenDrawable
                        setTextColor(
                            holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                            holder.itemView.findViewById(R.id.tv_answer_choose),
                            Color.WHITE
                        )
                        ImageLoaderUtil.loadImage(
                            context,
                            0,
                            holder.itemView.findViewById(R.id.iv_answer_status)
                        )
                    } else {
                        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_exam_analysis)
                            ?.background = mGrayDrawable
                        setTextColor(
                            holder.itemView.findViewById<TextView>(R.id.tv_answer_type),
                            holder.itemView.findViewById(R.id.tv_answer_choose),
                            Color.BLACK
                        )
                        ImageLoaderUtil.loadImage(
                            context,
                            0,
                            holder.itemView.findViewById(R.id.iv_answer_status)
                        )
                    }
                }
            }
        }
    }

    /**
     * Both views are nullable because findViewById may return null, and each one is skipped on its
     * own.
     */
    private fun setTextColor(tvType: TextView?, tvContent: TextView?, color: Int) {
        tvType?.setTextColor(color)
        tvContent?.setTextColor(color)
    }

    /**
     * Replaces all three values together; a null examType selects the single-option rules.
     */
    fun setAnswer(answer: String?, thenAnswer: String?, examType: String?) {
        mAnswer = answer
        mThenAnswer = thenAnswer
        mExamType = examType
    }

    /**
     * An inner class with no fields, kept only to meet RecyclerView's holder type.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
