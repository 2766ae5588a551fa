/*
 * Plays a one-shot heart effect on an ImageView: showHeartAnimate builds ObjectAnimators through
 * the private helpers and plays them all at once in one AnimatorSet, so the order comes only from
 * each animator's start delay and duration. The caller's listener is added after the set starts,
 * and the set is returned so the caller can hold or cancel it.
 */
package com.ixvetor.jstudy.util

import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import java.security.SecureRandom

object HeartAnimateUtil {

    /**
     * num needs at least four entries, since the rotation angle is picked at random from indexes 0
     * to 3.
     */
    fun showHeartAnimate(iv: ImageView, num: FloatArray, callback: AnimatorListenerAdapter): AnimatorSet {
        val animatorSet = AnimatorSet().apply {
            // Timeline in ms: 0-100 shrink from 2x to 0.9x and fade in, 150-200 settle to 1x, then
            // 400-1200 rise 600px, 400-700 fade out and 400-1100 grow to 3x.
            play(scaleAni(iv, "scaleX", 2f, 0.9f, 100, 0))
                .with(scaleAni(iv, "scaleY", 2f, 0.9f, 100, 0))
                .with(rotation(iv, 0, 0, (num[SecureRandom().nextInt(4)])))
                .with(alphaAni(iv, 0.0f, 1.0f, 100, 0))
                .with(scaleAni(iv, "scaleX", 0.9f, 1f, 50, 150))
                .with(scaleAni(iv, "scaleY", 0.9f, 1f, 50, 150))
                .with(translationY(iv, 0f, -600f, 800, 400))
                .with(alphaAni(iv, 1f, 0f, 300, 400))
                .with(scaleAni(iv, "scaleX", 1f, 3f, 700, 400))
                .with(scaleAni(iv, "scaleY", 1f, 3f, 700, 400))

        }

        animatorSet.start()
        animatorSet.addListener(callback)
        return animatorSet
    }

    private fun rotation(
        view: View,
        time: Long,
        delayTime: Long,
        vararg values: Float
    ): ObjectAnimator {
        // With a zero duration and one target value, the rotation jumps to the chosen angle as
        // soon as the set starts.
        val animator = ObjectAnimator.ofFloat(view, "rotation", *values)

        animator.duration = time
        animator.startDelay = delayTime
        // Returning the input unchanged makes the rotation progress linearly.
        animator.interpolator = TimeInterpolator { input -> input }
        return animator
    }

    private fun alphaAni(view: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
            interpolator = LinearInterpolator()
            duration = time
            startDelay = delayTime

        }
    }

    private fun translationY(iv: View, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(iv, "translationY", from, to).apply {
            interpolator = LinearInterpolator()
            startDelay = delayTime
            duration = time
        }
    }


    private fun translationX(view: View, from: Float, time: Long, to: Float, delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "translationX", from, to).apply {
            startDelay = delayTime
            duration = time
            interpolator = LinearInterpolator()
        }
    }

    private fun scaleAni(iv: View, propertyName: String, from: Float, to: Float, time: Long, delayTime: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(iv, propertyName, from, to).apply {
            interpolator = LinearInterpolator()
            startDelay = delayTime
            duration = time
        }
    }
}
