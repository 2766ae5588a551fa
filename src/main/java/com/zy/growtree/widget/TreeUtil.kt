package com.zy.growtree.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeHomeInfo

/**
 * Sizes and animations of the tree scene (clouds, light, bird, snail, power ball, kettle and the tree itself).
 */
object TreeUtil {

    fun dp2px(context: Context, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Drifts the cloud sideways by distance px over a minute and back, for ever.
     */
    fun startCloudAnimat(view: View, distance: Int): TranslateAnimation {
        val animation = TranslateAnimation(0f, distance.toFloat(), 0f, 0f)
        animation.duration = 60 * 1000L
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        animation.interpolator = LinearInterpolator()
        view.startAnimation(animation)
        return animation
    }

    /**
     * The sunlight fades in and out.
     */
    fun startLightAnimat(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f)
        animator.duration = 3000
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        animator.start()
        return animator
    }

    /**
     * The bird flies from the left edge across the whole scene (width px), then starts again.
     */
    fun startBirdAnimate(context: Context, view: ImageView, width: Int): TranslateAnimation {
        val animation = TranslateAnimation(-dp2px(context, 40f), width.toFloat(), 0f, 0f)
        animation.duration = 30 * 1000L
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        animation.interpolator = LinearInterpolator()
        view.startAnimation(animation)
        return animation
    }

    /**
     * The snail's frames run in a loop; the caller moves it.
     */
    fun startSnailAnimate(context: Context, view: ImageView): AnimationDrawable {
        view.setImageDrawable(context.resources.getDrawable(R.drawable.tree_anim_snail))
        val animation = view.drawable as AnimationDrawable
        animation.start()
        return animation
    }

    /**
     * The power ball (or the harvest button) bobs up and down.
     */
    fun startPowerBtnAnimate(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -dp2px(view.context, 6f), 0f)
        animator.duration = 1500
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        return animator
    }

    /**
     * A short shake of the tree; not started here.
     */
    fun createTreeAnimate(view: View, listener: Animator.AnimatorListener): Animator {
        view.pivotX = view.width / 2f
        view.pivotY = view.height.toFloat()
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -5f, 5f, -3f, 3f, 0f)
        animator.duration = 800
        animator.addListener(listener)
        return animator
    }

    /**
     * Shows the tree of info: the bigger the further it has grown (treeSeq), at most a third of the scene (maxWidth
     * px, once it is measured). Without a tree only the empty ground shows, 84 x 20 dp.
     */
    fun setTreeDimension(context: Context, info: TreeHomeInfo?, tree: ImageView, maxWidth: Int) {
        val params = tree.layoutParams
        if (info?.treeUrl == null) {
            params.width = dp2px(context, 84f).toInt()
            params.height = dp2px(context, 20f).toInt()
            tree.layoutParams = params
            ImageLoaderUtil.loadImage(context, R.mipmap.tree_ic_tree_bottom, tree)
            return
        }
        var size = dp2px(context, 80f + 30f * info.treeSeq).toInt()
        if (maxWidth > 0 && size > maxWidth / 3) size = maxWidth / 3
        params.width = size
        params.height = size
        tree.layoutParams = params
        ImageLoaderUtil.loadImage(context, info.treeUrl, tree)
    }

    /**
     * The kettle tips over the tree and goes away again. Then the energy won is told, the tree grows when its stage
     * (treeSeq) went up, and the harvest button (getTv) shows when the tree is mature.
     */
    fun startWaterAnimate(context: Context, kettle: ImageView, tree: ImageView, treeSeq: Int, info: TreeHomeInfo?,
                          maxWidth: Int, getTv: TextView?) {
        kettle.visibility = View.VISIBLE
        val pour = ObjectAnimator.ofFloat(kettle, "rotation", 0f, -40f)
        pour.duration = 500
        val hold = ObjectAnimator.ofFloat(kettle, "rotation", -40f, -40f)
        hold.duration = 1000
        val back = ObjectAnimator.ofFloat(kettle, "rotation", -40f, 0f)
        back.duration = 500
        val set = AnimatorSet()
        set.playSequentially(pour, hold, back)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                kettle.visibility = View.INVISIBLE
                if (info == null) return
                if (info.getValuee > 0) ToastUtil.showToast("+${info.getValuee}g")
                if (info.treeUrl != null && info.treeSeq > treeSeq) {
                    startTreeGrowUpAnimate(context, tree, info, maxWidth, getTv)
                } else if (info.isMature == "1") {
                    getTv?.visibility = View.VISIBLE
                }
            }
        })
        set.start()
    }

    /**
     * The tree shrinks away and comes back at the size of its new stage.
     */
    fun startTreeGrowUpAnimate(context: Context, tree: ImageView, info: TreeHomeInfo, maxWidth: Int, getTv: TextView?) {
        val shrink = ObjectAnimator.ofFloat(tree, "alpha", 1f, 0f)
        shrink.duration = 400
        shrink.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                setTreeDimension(context, info, tree, maxWidth)
                val grow = AnimatorSet()
                grow.playTogether(ObjectAnimator.ofFloat(tree, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(tree, "scaleX", 0.6f, 1f),
                        ObjectAnimator.ofFloat(tree, "scaleY", 0.6f, 1f))
                grow.duration = 600
                grow.start()
                if (info.isMature == "1") getTv?.visibility = View.VISIBLE
            }
        })
        shrink.start()
    }
}
