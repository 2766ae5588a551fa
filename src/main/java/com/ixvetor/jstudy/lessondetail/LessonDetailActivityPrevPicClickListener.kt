/*
 * Click handler that moves the pager back one page and does nothing when pics is null.
 */
package com.ixvetor.jstudy.lessondetail

import android.view.View
import androidx.viewpager.widget.ViewPager

internal class LessonDetailActivityPrevPicClickListener(private val pics: List<*>?, private val pager: ViewPager) : View.OnClickListener {

    override fun onClick(v: View?) {
        pics?.let {
            val index: Int = pager.getCurrentItem() - 1
            // At item 0, index -1 fails this check, so the first page stays put.
            if (index >= 0 && index < it.size) {
                pager.setCurrentItem(index)
            }
        }
    }
}
