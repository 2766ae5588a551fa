/*
 * Binds a GrowthCourseInfo to one course cell by choosing, for each stacked image layer inflated
 * from widget_growth_course_item, either a drawable or resource id 0, and by filling or nulling
 * the two sequence labels. initItemView picks one state (start, end, passed, or not passed) and
 * routes passed courses through initUnLockedImage and setStarImage. The single ObjectAnimator in
 * mBeeAnimatior is the only state kept between binds. It is created lazily for the bobbing bee and
 * is cancelled by every other state, by clearAllImage and on detach, so a reused cell does not
 * keep the animation of its previous course.
 */
package com.ixvetor.jstudy.view.growth

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo

class GrowthCourseItemView : LinearLayout {

    /**
     * Created at most once per view, on the first bind that needs the bee animation, and then
     * reused by later binds.
     */
    private var mBeeAnimatior: ObjectAnimator? = null

    /**
     * The shorter constructors delegate to the three-argument one, so the layout is inflated
     * exactly once whichever constructor is used.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Passing this as root attaches the inflated children directly to this LinearLayout, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_growth_course_item, this)
    }

    /**
     * Every branch sets all nine image layers and both labels, so nothing set by an earlier bind
     * survives. isStart is tested before isEnd, so data with both flags set renders as the start
     * cell.
     */
    fun initItemView(data: GrowthCourseInfo) {
        // The start cell shows only the start star icon, with no background and no sequence
        // number.
        if (data.isStart) {
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_growth_star,
                findViewById(R.id.iv_start)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_gcourse_item_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_round_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_star)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bee)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_stage)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_cup)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_post_bee)
            )

            findViewById<TextView>(R.id.tv_normal_course_seq).text = null
            findViewById<TextView>(R.id.tv_locked_course_seq).text = null
            // Cancelled here because the bee animation only belongs to the locked first-not-grown
            // state.
            mBeeAnimatior?.cancel()
        } else if (data.isEnd) {
            // The end cell shows only the stage and cup drawables.
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_start)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_gcourse_item_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_round_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_star)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bee)
            )
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_growth_cbg_stage,
                findViewById(R.id.iv_stage)
            )
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_growth_cbg_cup,
                findViewById(R.id.iv_cup)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_post_bee)
            )
            findViewById<TextView>(R.id.tv_normal_course_seq).text = null
            findViewById<TextView>(R.id.tv_locked_course_seq).text = null
            mBeeAnimatior?.cancel()
        } else {
            // This is an exact string comparison, so a null or any value other than "1" falls
            // through to the locked branch.
            if (data.isPass == "1") {
                // Stopped before the passed images are loaded, because the bee layer is set to 0
                // in that path.
                mBeeAnimatior?.cancel()
                initUnLockedImage(data)
            } else {
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_start)
                )
                // Locked courses get the icon_growth_cbg_non background on iv_gcourse_item_bg
                // instead of the round background used by passed courses.
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_growth_cbg_non,
                    findViewById(R.id.iv_gcourse_item_bg)
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_round_bg)
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_star)
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_locked_bg)
                )
                // Only the course flagged isFirstNotGrowth shows the bee, which bobs on
                // iv_locked_bee.
                if (data.isFirstNotGrowth) {
                    ImageLoaderUtil.loadImage(
                        context,
                        R.drawable.icon_growth_first_notgr,
                        findViewById(R.id.iv_locked_bee)
                    )
                    // translationY goes 10 → 0 → 10 pixels in 1500 ms and repeats without end, so
                    // the bee moves up and back down on each cycle.
                    if (mBeeAnimatior == null) {
                        mBeeAnimatior =
                            ObjectAnimator.ofFloat(
                                findViewById<ImageView>(R.id.iv_locked_bee),
                                "translationY",
                                10f,
                                0f,
                                10f
                            )
                        mBeeAnimatior?.duration = 1500
                        mBeeAnimatior?.repeatCount = ObjectAnimator.INFINITE
                    }
                    // The animator is started on every bind in this state, including when it
                    // already exists from an earlier bind.
                    mBeeAnimatior?.start()
                } else {
                    // Cancelled before clearing the bee so that an animator left over from an
                    // earlier bind stops running on this cell.
                    mBeeAnimatior?.cancel()
                    ImageLoaderUtil.loadImage(
                        context,
                        0,
                        findViewById(R.id.iv_locked_bee)
                    )
                }
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_stage)
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_cup)
                )
                ImageLoaderUtil.loadImage(
                    context,
                    0,
                    findViewById(R.id.iv_post_bee)
                )
                findViewById<TextView>(R.id.tv_normal_course_seq).text = null
                // Locked cells show a 1-based number in the locked label, so position 0 displays
                // "1".
                findViewById<TextView>(R.id.tv_locked_course_seq).text = "${(data.position.plus(1))}"
            }
        }
    }

    /**
     * Resets the same layers and labels as the start state without loading any drawable, and stops
     * the bee animation.
     */
    fun clearAllImage() {
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_start)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_gcourse_item_bg)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_round_bg)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_star)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_locked_bg)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_locked_bee)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_stage)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_cup)
        )
        ImageLoaderUtil.loadImage(
            context,
            0,
            findViewById(R.id.iv_post_bee)
        )
        findViewById<TextView>(R.id.tv_normal_course_seq).text = null
        findViewById<TextView>(R.id.tv_locked_course_seq).text = null
        mBeeAnimatior?.cancel()
    }

    /**
     * The passed cell shows the number in the normal label (position 4 displays "5"), clears the
     * locked label, and shows a star plus a round background.
     */
    private fun initUnLockedImage(data: GrowthCourseInfo) {
        findViewById<TextView>(R.id.tv_normal_course_seq).text =
            "${(data.position.plus(1))}"
        findViewById<TextView>(R.id.tv_locked_course_seq).text = null
        setStarImage(data.passLv)
        // The two branches differ only in the round background, which is yellow when
        // isGrayBackground() is false and gray when it is true.
        if (!data.isGrayBackground()) {
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_start)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_gcourse_item_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_growth_cbg_yellow,
                findViewById(R.id.iv_round_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bee)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_stage)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_cup)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_post_bee)
            )
        } else {
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_start)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_gcourse_item_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                R.drawable.icon_growth_cbg_gray,
                findViewById(R.id.iv_round_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bg)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_locked_bee)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_stage)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_cup)
            )
            ImageLoaderUtil.loadImage(
                context,
                0,
                findViewById(R.id.iv_post_bee)
            )
        }
    }

    /**
     * A passLv of 1 maps to star1 and 2 maps to star2. A null passLv or any other value, such as 0
     * or 5, falls into else and shows star3.
     */
    private fun setStarImage(passLv: Int?) {
        when (passLv) {
            1 -> {
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_growth_star1,
                    findViewById(R.id.iv_star)
                )
            }
            2 -> {
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_growth_star2,
                    findViewById(R.id.iv_star)
                )
            }
            else -> {
                ImageLoaderUtil.loadImage(
                    context,
                    R.drawable.icon_growth_star3,
                    findViewById(R.id.iv_star)
                )
            }
        }
        // View.clearAnimation only affects view Animations started on this view itself. It does
        // not stop mBeeAnimatior.
        clearAnimation()
    }

    /**
     * The animator is cancelled before the view leaves the window, so an infinite animation does
     * not keep running after detach.
     */
    override fun onDetachedFromWindow() {
        mBeeAnimatior?.cancel()
        super.onDetachedFromWindow()
    }

}
