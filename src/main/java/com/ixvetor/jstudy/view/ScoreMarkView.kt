/*
 * Five-star rating widget: it inflates widget_score_mark, shows men_star_def in all five star
 * ImageViews, and on a star tap reports that star's number to the registered callback, then
 * redraws every star and the tv_score_how label. Stars sit in a SparseArray keyed 1 to 5, so index
 * order matches score order. The view keeps no score of its own; the star images and label are its
 * only state.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R

import kotlin.jvm.JvmOverloads

import kotlinx.android.synthetic.main.widget_score_mark.view.*

/**
 * 五星评分控件
 *
 */

class ScoreMarkView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null,defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Receives the score, 1 to 5, of the star the user tapped.
    interface ScoreMarkCallback {
        fun scoreCallback(score : Int)

    }

    // Null until setScoreMarkListener is called; the click handler uses a safe call, so taps
    // without a listener still repaint the stars.
    private var mCallback : ScoreMarkCallback? = null

    fun setScoreMarkListener(listener : ScoreMarkCallback) {
        mCallback = listener
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.widget_score_mark, this)

        // Keys are score values; SparseArray keeps keys sorted, so keyAt(i) here is i + 1.
        val scoreMap = SparseArray<ImageView>()
        scoreMap.put(1, findViewById(R.id.iv_score_start1))
        scoreMap.put(2, findViewById(R.id.iv_score_start2))
        scoreMap.put(3, findViewById(R.id.iv_score_start3))
        scoreMap.put(4, findViewById(R.id.iv_score_start4))
        scoreMap.put(5, findViewById(R.id.iv_score_start5))

        val count = scoreMap.size()


        for(item in 0 until count) {

            val key = scoreMap.keyAt(item)
            val view = scoreMap.valueAt(item)

            // Every star starts as men_star_def, so no score is shown until the first tap.
            ImageLoaderUtil.loadImage(context, R.drawable.men_star_def, view)


            // Each listener captures its own star's key: tapping star 3 calls scoreCallback(3)
            // before any image changes.
            view.setOnClickListener {
                mCallback?.scoreCallback(key)

                val starCount = scoreMap.size()
                for(starIndex in 0 until starCount) {

                    val starKey = scoreMap.keyAt(starIndex)
                    val starView = scoreMap.valueAt(starIndex)



                    // The tapped score picks the fill: 1 and 2 use men_star_gray, 3 and 4
                    // men_star_yellow, 5 men_star_green, and stars above the score return to
                    // men_star_def. E.g. tapping star 2 fills stars 1 and 2 and resets 3 to 5.
                    when(key) {
                        1 -> {
                            if (starKey == 1) {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_gray, starView)
                            } else {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_def, starView)
                            }

                            // Label text and color are rewritten with the same values on every
                            // pass of the star loop.
                            tv_score_how.text = "极差"
                            tv_score_how.setTextColor(Color.parseColor("#ADADAD"))
                        }

                        2 -> {
                            if (starKey <= 2) {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_gray, starView)
                            } else {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_def, starView)
                            }

                            tv_score_how.text = "待改进"
                            tv_score_how.setTextColor(Color.parseColor("#ADADAD"))

                        }

                        3 -> {
                            if (starKey <= 3) {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_yellow, starView)
                            } else {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_def, starView)
                            }

                            tv_score_how.text = "一般般"
                            tv_score_how.setTextColor(Color.parseColor("#FFAE12"))

                        }

                        4 -> {
                            if (starKey <= 4) {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_yellow, starView)
                            }else {
                                ImageLoaderUtil.loadImage(context, R.drawable.men_star_def, starView)
                            }

                            tv_score_how.text = "极好"
                            tv_score_how.setTextColor(Color.parseColor("#FFAE12"))
                        }
                        5 -> {
                            // Score 5 fills all stars, so no starKey check is needed.
                            ImageLoaderUtil.loadImage(context, R.drawable.men_star_green, starView)

                            tv_score_how.text = "完美"
                            tv_score_how.setTextColor(Color.parseColor("#30B871"))

                        }
                    }

                }

            }


        }

    }

}
