package com.ixvetor.jstudy.view.animation

import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Swings a view from fromDegrees to swing1, over to swing2 and back to fromDegrees, about the
 * given pivot.
 */
class SwingAnimation(
        private val fromDegrees: Float,
        private val pivotXType: Int,
        private val pivotYType: Int,
        private val pivotXValue: Float,
        private val pivotYValue: Float,
        private val swing1: Float,
        private val swing2: Float
) : Animation() {

    private var mPivotX = 0f
    private var mPivotY = 0f

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        mPivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth)
        mPivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight)
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Four equal quarters: out to swing1, back, out to swing2, back.
        val degrees = when {
            interpolatedTime < 0.25f -> fromDegrees + (swing1 - fromDegrees) * interpolatedTime * 4
            interpolatedTime < 0.5f -> swing1 + (fromDegrees - swing1) * (interpolatedTime - 0.25f) * 4
            interpolatedTime < 0.75f -> fromDegrees + (swing2 - fromDegrees) * (interpolatedTime - 0.5f) * 4
            else -> swing2 + (fromDegrees - swing2) * (interpolatedTime - 0.75f) * 4
        }
        t.matrix.setRotate(degrees, mPivotX, mPivotY)
    }
}
