package com.ixvetor.jstudy.view

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns the scrolling of a RecyclerView with a PagerSnapHelper into page changes: when scrolling
 * stops on another page than before, onPageSelected gets its adapter position.
 */
class SnapPageScrollListener(private val snapHelper: PagerSnapHelper,
                             private val listener: OnPageChangeListener) : RecyclerView.OnScrollListener() {

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)
        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)
    }

    private var mPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        listener.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        listener.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != mPosition) {
            mPosition = position
            listener.onPageSelected(position)
        }
    }
}
