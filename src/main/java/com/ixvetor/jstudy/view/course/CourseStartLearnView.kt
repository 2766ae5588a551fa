/*
 * Shows a start-learning button and an ability button for one course. A caller passes an SpCourse
 * to initLearnBtn, which stores it and sets each button's visibility from this container's own
 * visibility and two string flags on the course. Clicks on start-learning go to the callback set
 * through setCourseLearnListener. Clicks on the ability button open AbilityBriefActivity with the
 * stored course's abilityId. initLearnBtn reads the container's current visibility, so set that
 * visibility first; the buttons are not updated later if it changes.
 */
package com.ixvetor.jstudy.view.course

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.brief.AbilityBriefActivity
import com.ixvetor.jstudy.bean.SpCourse

/**
 * 描述：开始学习的按钮
 */
class CourseStartLearnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mCallback: CourseStartLearnCallback? = null
    /**
     * Set by initLearnBtn and read on each ability click; before the first call it is null, so the
     * "id" extra is null.
     */
    private var mSpCourse: SpCourse? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_course_start_btn, this)

        findViewById<TextView>(R.id.tv_course_start_learn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_course_ability).setOnClickListener(this)
    }

    /**
     * 初始化按钮
     */
    fun initLearnBtn(data: SpCourse) {
        mSpCourse = data

        // Any container state other than VISIBLE, whether INVISIBLE or GONE, takes the else branch
        // and hides both buttons.
        if (visibility == View.VISIBLE) {
            if (findViewById<TextView>(R.id.tv_course_start_learn).visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_course_start_learn).visibility = View.VISIBLE
            }
            // Both flags must be exactly the string "1". For example, abilityRight "1" with
            // isRelation "0" hides the ability button.
            if (data.abilityRight == "1" && data.isRelation == "1") {
                if (findViewById<TextView>(R.id.tv_course_ability).visibility == View.GONE) {
                    findViewById<TextView>(R.id.tv_course_ability).visibility = View.VISIBLE
                }
            }else{
                if (findViewById<TextView>(R.id.tv_course_ability).visibility == View.VISIBLE) {
                    findViewById<TextView>(R.id.tv_course_ability).visibility = View.GONE
                }
            }

        } else {
            if (findViewById<TextView>(R.id.tv_course_start_learn).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_course_start_learn).visibility = View.GONE
            }
            if (findViewById<TextView>(R.id.tv_course_ability).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_course_ability).visibility = View.GONE
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // If no callback has been set, the click does nothing.
            R.id.tv_course_start_learn -> mCallback?.startLearn()
            // The abilityId is taken from the course at click time, so a later initLearnBtn call
            // changes the id that is sent.
            R.id.tv_course_ability -> context.startActivity(Intent(context, AbilityBriefActivity::class.java).putExtra("id", mSpCourse?.abilityId))
        }
    }

    fun setCourseLearnListener(listener: CourseStartLearnCallback) {
        mCallback = listener
    }

    interface CourseStartLearnCallback {
        fun startLearn()
    }
}
