/*
 * Click handler that advances the pager by one page and does nothing when pics is null.
 */
package com.ixvetor.jstudy.lessondetail

import android.view.View
import androidx.viewpager.widget.ViewPager

internal class LessonDetailActivityNextPicClickListener(private val pics: List<*>?, private val pager: ViewPager) : View.OnClickListener {

    override fun onClick(v: View?) {
        pics?.let {
            val index: Int = pager.getCurrentItem() + 1
            // With 3 pics at item 2, index 3 fails this check, so the click is ignored.
            if (index >= 0 && index < it.size) {
                pager.setCurrentItem(index)
            }
        }
    }
}
