/*
 * Animation.AnimationListener whose start, end and repeat callbacks all do nothing.
 */
package com.ixvetor.jstudy.view

import android.view.animation.Animation

class SimpleAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
