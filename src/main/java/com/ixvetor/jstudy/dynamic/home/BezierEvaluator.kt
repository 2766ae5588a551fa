/*
 * Moves a PointF along a cubic Bezier curve for ValueAnimator. It blends start, both control
 * points and end with the weights u³, 3tu², 3t²u and t³, so t = 0 gives start and t = 1 gives end.
 */
package com.ixvetor.jstudy.dynamic.home

import android.animation.TypeEvaluator
import android.graphics.PointF

/**
 * 三阶贝塞尔曲线估值器: 点从 start 经两个控制点移到 end.
 */
class BezierEvaluator(private val control1: PointF, private val control2: PointF) : TypeEvaluator<PointF> {

    override fun evaluate(t: Float, start: PointF, end: PointF): PointF {
        val u = 1 - t
        val x = start.x * u * u * u + 3 * control1.x * t * u * u + 3 * control2.x * t * t * u + end.x * t * t * t
        val y = start.y * u * u * u + 3 * control1.y * t * u * u + 3 * control2.y * t * t * u + end.y * t * t * t
        return PointF(x, y)
    }
}
