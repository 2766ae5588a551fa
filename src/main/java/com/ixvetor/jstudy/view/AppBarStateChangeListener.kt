/*
 * Derives a state from each offset callback (0 means expanded, an absolute offset reaching
 * totalScrollRange means collapsed) and passes it to the subclass's onStateChanged only when it
 * differs from mCurrentState.
 */
package com.ixvetor.jstudy.view

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Reports only changes between fully expanded, fully collapsed and in between.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts at IDLE, so a first offset that lands between the two ends is not reported.
     */
    private var mCurrentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val newState = when {
            verticalOffset == 0 -> State.EXPANDED
            appBarLayout != null && abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (newState != mCurrentState) {
            mCurrentState = newState
            onStateChanged(appBarLayout, newState)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}
