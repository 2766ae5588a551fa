/*
 * Shows a tip text beside one animated hand icon, on the left or the right, chosen from XML
 * attributes when the view is built. The init block reads the attributes, inflates the
 * tree_pop_handle layout into this LinearLayout and hides the unused hand. startMoveHand attaches
 * a bouncing TranslateAnimation to the visible hand and starts it. That animation is built once by
 * createAnimation and cached in mAnimation, and stopHandMove cancels it and detaches it from the
 * same hand.
 */
package com.zy.growtree.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zy.growtree.R

/**
 * 带手势提示的树成长提示视图
 */
class TreeGrowTipsView constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attr, defStyleAttr) {

    // 手的位置标志量
    private val mPositonLeft = 1

    private val mPositionRight = 2

    /**
     * Fixed for the view's lifetime once init reads it; any value other than mPositonLeft, e.g. 2
     * or 7, selects the right hand.
     */
    private var mHandPositon: Int

    private var mLeftHandImage: ImageView? = null

    private var mRightHandImage: ImageView? = null

    /**
     * Null until startMoveHand first calls createAnimation; after that both start and stop work on
     * this one instance.
     */
    private var mAnimation: TranslateAnimation? = null

    init {
        // 默认在左边
        mHandPositon = mPositonLeft
        // 拿属性值
        val array = context.obtainStyledAttributes(attr, R.styleable.TreeGrowTipsView)
        // Falls back to the left hand when the attribute is absent.
        mHandPositon = array.getInt(R.styleable.TreeGrowTipsView_tgtv_hand_position, mPositonLeft)
        val tips = array.getString(R.styleable.TreeGrowTipsView_tgtv_tips)
        array.recycle()
        // 添加视图到自视图
        val inflateView = LayoutInflater.from(context).inflate(R.layout.tree_pop_handle, this)
        mLeftHandImage = inflateView.findViewById(R.id.iv_handle_left)
        mRightHandImage = inflateView.findViewById(R.id.iv_handle_right)
        val tvNote = inflateView.findViewById<TextView>(R.id.tv_handle_note)
        tvNote.text = tips
        // 改变显示的图片
        if (mHandPositon == mPositonLeft) {
            mLeftHandImage?.visibility = View.VISIBLE
            mRightHandImage?.visibility = View.GONE
        } else {
            mLeftHandImage?.visibility = View.GONE
            mRightHandImage?.visibility = View.VISIBLE
        }
    }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attr: AttributeSet?): this(context, attr, 0)

    fun startMoveHand() {
        if (mHandPositon == mPositonLeft) {
            // 没有动画就设置动画
            if (mLeftHandImage?.animation == null) {
                mLeftHandImage?.animation = createAnimation()
            }
            // 动画没开始就开始
            if (!mAnimation!!.hasStarted()) {
                mAnimation?.start()
            }
        } else {
            // 没有动画就设置动画
            if (mRightHandImage?.animation == null) {
                mRightHandImage?.animation = createAnimation()
            }
            // 动画没开始就开始
            if (!mAnimation!!.hasStarted()) {
                mAnimation?.start()
            }
        }
    }

    fun stopHandMove() {
        // Returns early when startMoveHand was never called, since there is nothing to cancel.
        mAnimation?: return

        mAnimation?.cancel()
        if (mHandPositon == mPositonLeft) {
            mLeftHandImage?.clearAnimation()
        } else {
            mRightHandImage?.clearAnimation()
        }
    }

    /**
     * Reuses the cached animation if one exists; otherwise builds one that moves the hand from 0
     * to 20 pixels down along Y over 500 ms, then back, forever.
     */
    private fun createAnimation(): TranslateAnimation? = mAnimation ?: TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 20f).apply {
        duration = 500
        // 重复次数
        repeatCount = Animation.INFINITE
        // 重复模式
        repeatMode = Animation.REVERSE
        // 动画完成后是否停留在该状态，不调用则动画完成后回到初始状态
        this.fillAfter = true
        mAnimation = this
    }
}
