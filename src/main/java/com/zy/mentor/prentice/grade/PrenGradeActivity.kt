/*
 * Runs a five-star rating screen where the user picks a score, writes a comment and submits both
 * through PrenGradePresenter. onCreate wires the views and then asks the presenter for data using
 * the "id" intent extra. The presenter answers through initGradeInfo, which stores the
 * PrenticeInfo that a later commit needs. Each star tap sets mScore, repaints the stars and moves
 * the status badge. After a successful submit, gradeSuccess posts an event and closes the screen.
 */
package com.zy.mentor.prentice.grade

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.EmojiFilter
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeInfo
import kotlinx.android.synthetic.main.men_activity_grade.*
import java.text.SimpleDateFormat

class PrenGradeActivity : MvpActvity<PrenGradePresenter>(), PrenGradeContract.View {

    /**
     * Set only by initGradeInfo and null until that fetch returns data; commitGrade returns early
     * on null, so tapping commit before then does nothing.
     */
    private var mPrenticeInfo: PrenticeInfo? = null

    /**
     * Holds the five stars in display order; the list index (0 to 4) is the star position used by
     * the click handlers and by setSelectStarImage.
     */
    private val mStartImages = mutableListOf<ImageView>()

    /**
     * Stays 0 until a star is tapped, and commitGrade rejects 0 with a toast; after a tap it is 2,
     * 4, 6, 8 or 10.
     */
    private var mScore: Int = 0

    override fun createPresenter(): PrenGradePresenter? = PrenGradePresenter()

    /**
     * Holds 15dp converted to pixels in onCreate; the badge offset uses twice this value.
     */
    private var mDp_15 = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_grade)
        // If the extra is missing, getGradeInfo gets null and sends no request, so the screen
        // keeps its defaults.
        val disId = intent.getStringExtra("id")
        tv_grade_commit.setOnClickListener {
            // Info, score and comment are read when the button is clicked, so they reflect the
            // latest load and star tap.
            presenter?.commitGrade(mPrenticeInfo, mScore, edt_grade_date_comment.text.toString().trim())
        }
        iv_grade_back.setOnClickListener { finish() }
        mDp_15 = DisplayUtil.dp2px(this, 15f).toInt()

        edt_grade_date_comment.apply {
            // Caps the comment at 1000 characters and passes input through EmojiFilter.
            filters = arrayOf(InputFilter.LengthFilter(1000), EmojiFilter())
        }
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg1, iv_bg1)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg2, iv_bg2)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg3, iv_bg3)
        ImageLoaderUtil.loadImage(this, R.mipmap.img_def_head, civ_grade_avatar)

        mStartImages.add(iv_start1)
        mStartImages.add(iv_start2)
        mStartImages.add(iv_start3)
        mStartImages.add(iv_start4)
        mStartImages.add(iv_start5)
        // Every star starts with the default image, and each click handler captures its own index.
        mStartImages.forEachIndexed { index, view ->
            setStarImage(R.drawable.men_star_def, view)
            view.setOnClickListener {
                // The label background follows the same bands as the star colours: indexes 0–1
                // gray, 2–3 yellow, 4 green.
                when (index) {
                    0 -> {
                        tv_grade_status.text = "极差"
                        ImageLoaderUtil.loadImage(this, R.drawable.men_grade_gray_bg, iv_grade_status_bg)
                    }
                    1 -> {
                        tv_grade_status.text = "待改进"
                        ImageLoaderUtil.loadImage(this, R.drawable.men_grade_gray_bg, iv_grade_status_bg)
                    }
                    2 -> {
                        tv_grade_status.text = "一般般"
                        ImageLoaderUtil.loadImage(this, R.drawable.men_grade_yellow_bg, iv_grade_status_bg)
                    }
                    3 -> {
                        tv_grade_status.text = "比较好"
                        ImageLoaderUtil.loadImage(this, R.drawable.men_grade_yellow_bg, iv_grade_status_bg)
                    }
                    4 -> {
                        tv_grade_status.text = "完美"
                        ImageLoaderUtil.loadImage(this, R.drawable.men_grade_green_bg, iv_grade_status_bg)
                    }
                }
                // two points per star
                mScore = (index + 1) * 2
                // Repaints all five stars, so a lower tap after a higher one clears the extra
                // stars.
                setSelectStarImage(index)

                // Aligns the badge with the tapped star by setting its left margin to the star's
                // left edge minus 30dp. For example, with mDp_15 at 45 and the star's left at 300,
                // the margin is 210.
                val params = fl_grade_status.layoutParams as ConstraintLayout.LayoutParams
                params.leftMargin = it.left - mDp_15 * 2
                fl_grade_status.layoutParams = params
            }
        }
        // The request is sent last, after all listeners exist.
        presenter?.getGradeInfo(disId)
    }

    @SuppressLint("SimpleDateFormat")
    override fun initGradeInfo(data: PrenticeInfo?) {
        // With null data, the views and mPrenticeInfo stay as they were.
        data?.let {
            // passTime and endTime are given to DateUtil with a full date-time pattern and a
            // date-only pattern for display.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val sFormat = SimpleDateFormat("yyyy-MM-dd")
            mPrenticeInfo = it
            ImageLoaderUtil.loadLittleAvatar(this, it.masterHead, civ_grade_avatar)
            // A null masUserName shows as an empty name instead of "null".
            tv_grade_ms_name.text = "师傅:${it.masUserName ?: ""}"
            tv_grade_date_start.text = DateUtil.formatDate(it.passTime, format, sFormat)
            tv_grade_date_end.text = DateUtil.formatDate(it.endTime, format, sFormat)
        }
    }

    override fun gradeSuccess() {
        // Posts an empty payload under "pren_grade_success" for any observers, then closes.
        LiveEventBus.get().with("pren_grade_success").post(Any())
        finish()
    }

    private fun setStarImage(startRes: Int, imageView: ImageView) {
        ImageLoaderUtil.loadImage(this, startRes, imageView)
    }

    /**
     * Positions 0–1 paint stars up to and including the position gray, and 2–3 paint them yellow.
     * The remaining stars get the default image, and position 4 paints all five green. For
     * example, position 2 gives stars 0–2 yellow and 3–4 default.
     */
    internal fun setSelectStarImage(position: Int) {
        mStartImages.forEachIndexed { index, view ->
            when {
                position <= 1 -> {
                    if (index <= position)
                        setStarImage(R.drawable.men_star_gray, view)
                    else
                        setStarImage(R.drawable.men_star_def, view)
                }
                position <= 3 -> {
                    if (index <= position)
                        setStarImage(R.drawable.men_star_yellow, view)
                    else
                        setStarImage(R.drawable.men_star_def, view)
                }
                else -> {
                    setStarImage(R.drawable.men_star_green, view)
                }
            }
        }
    }
}
