/*
 * Shows the course work layout and has no logic of its own.
 */
package com.ixvetor.jstudy.activity

import android.os.Bundle

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R

class CourseWorkActivity : BaseMvpActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_work)
    }
}
