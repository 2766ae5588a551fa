/*
 * Builds the header shown above lesson learning content: the lesson's own rating block, its reply
 * list and a learn-share entry with a share counter. Ids and the course name are stored in fields
 * after the view is inflated. Every click handler reads those fields only when clicked, so the
 * secondary constructor and setCourseName may fill them after init has wired the listeners.
 * initData fills the rating block from a LessonComment and hands its replies to the adapter, while
 * setShareCount toggles the share title and the look-all link.
 */
package com.ixvetor.jstudy.view.lesson

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.MultiLineView
import com.ixvetor.core.widget.ratingbar.MaterialRatingBar
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.activity.study.course.courseapprdetail.CourseApprDetailActivity
import com.ixvetor.jstudy.adapter.course.apparise.AppariseDetailReplyAdapter
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.learnshare.list.LSListActivity
import com.ixvetor.jstudy.learnshare.publish.LSPublishActivity
import com.ixvetor.jstudy.view.course.CourseLearnShareBlankView

/**
 * attrs has no default, so besides the four-argument constructor below only the (context, attrs)
 * and (context, attrs, defStyleAttr) forms exist.
 */
class LessonLearnHeadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var mAdpater: AppariseDetailReplyAdapter? = null

    private var lessonId: String? = null

    private var courseId: String? = null

    private var lectureId: String? = null

    private var courseName: String? = null

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_lesson_learn_header, this)

        mAdpater = AppariseDetailReplyAdapter(context)

        with(findViewById<View>(R.id.rv_course_det_reply) as RecyclerView) {
            layoutManager = LinearLayoutManager(getContext())
            adapter = mAdpater
        }

        findViewById<TextView>(R.id.rbv_cls_score).setOnClickListener {

            // Without a lesson id the tap is ignored; courseId and lectureId are passed on even
            // when they are null.
            if (lessonId.isNullOrEmpty()) return@setOnClickListener

            ScoreActivity.nav(context, lessonId, courseId, lectureId)
        }

        findViewById<CourseLearnShareBlankView>(R.id.clsb_cls_to_share).setOnShareListener {
            LSPublishActivity.startThisActivity(context, courseId, courseName)
        }

        findViewById<TextView>(R.id.tv_cls_look_all).setOnClickListener {
            LSListActivity.startThisActivity(context, courseId, courseName)
        }
    }

    fun setCourseName(courseName: String?) {
        this.courseName = courseName
    }

    /**
     * Delegates to the primary constructor first, so inflation and listener setup finish before
     * the ids are stored. The listeners still see these values because they read the fields at
     * click time.
     */
    constructor(context: Context, lessonId: String?, courseId: String?, lectureId: String?) : this(context, null) {

        this.lessonId = lessonId
        this.courseId = courseId
        this.lectureId = lectureId
    }

    fun setShareCount(shareCount: Int){
        if (shareCount > 0) {
            findViewById<TextView>(R.id.tv_cls_title1)?.text = "(${NumberUtil.formatNumber(shareCount)}人分享)"
            // Only VISIBLE and INVISIBLE are swapped here, so a link that is GONE stays GONE.
            // INVISIBLE keeps the link's space in the layout.
            if (findViewById<TextView>(R.id.tv_cls_look_all)?.visibility == View.INVISIBLE) {
                findViewById<TextView>(R.id.tv_cls_look_all)?.visibility = View.VISIBLE
            }
        } else {
            // Zero and negative counts both clear the title.
            findViewById<TextView>(R.id.tv_cls_title1)?.text = null
            if (findViewById<TextView>(R.id.tv_cls_look_all)?.visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_cls_look_all)?.visibility = View.INVISIBLE
            }
        }
    }

    fun initData(comment: LessonComment?) {
        comment?.let {
            findViewById<TextView>(R.id.tv_lesson_comment_count).text = NumberUtil.formatNumber(comment.scoreCount) + "人评分 >"

            // setOnClickListener replaces any listener installed by an earlier initData call.
            findViewById<TextView>(R.id.tv_lesson_comment_count).setOnClickListener {

                val intent = Intent(context, CourseApprDetailActivity::class.java)
                intent.putExtra("id", courseId)
                context.startActivity(intent)
            }

            // Only a null content or a score of exactly 0 shows the score layout instead; an empty
            // content string still takes the display branch.
            if (comment.content == null || comment.score == 0f) {
                findViewById<LinearLayout>(R.id.ll_course_det_content).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.scoreLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_course_det_content).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.scoreLayout).visibility = View.GONE

                findViewById<MultiLineView>(R.id.mlv_course_det).contentText = comment.content

                findViewById<TextView>(R.id.tv_course_det_score).text = "${comment.score}分"

                // Scores of 9.6 and above are set to five stars directly. Through round(score /
                // 2), 5 stars already start at 9.0, but those scores keep the lower label.
                if (comment.score >= 9.6) {
                    findViewById<TextView>(R.id.tv_course_det_desc).text = "完美"
                    findViewById<MaterialRatingBar>(R.id.mrb_course_det_star).rating = 5f
                } else {
                    // Math.round on the float half-score rounds halves up: 7.0 gives 3.5 and then
                    // 4 stars, and 5.8 gives 2.9 and then 3.
                    val count = Math.round(comment.score / 2)
                    if (comment.score >= 8) {
                        findViewById<TextView>(R.id.tv_course_det_desc).text = "比较好"
                    } else if (comment.score >= 6) {
                        findViewById<TextView>(R.id.tv_course_det_desc).text = "一般般"
                    } else if (comment.score >= 4) {
                        findViewById<TextView>(R.id.tv_course_det_desc).text = "待改进"
                    } else {
                        findViewById<TextView>(R.id.tv_course_det_desc).text = "极差"
                    }
                    findViewById<MaterialRatingBar>(R.id.mrb_course_det_star).rating = count.toFloat()
                }

                // Replies are refreshed only in this branch, so when the score layout is shown the
                // adapter keeps whatever list it held before.
                mAdpater?.refreshData(comment.commentReplyList)

                // The lambda captures this comment, so each initData call installs a listener that
                // passes the newest comment along with courseId.
                findViewById<MultiLineView>(R.id.mlv_course_det).setOnClickListener {
                    ScoreActivity.changeScoreInfo(context, comment, courseId)
                }
            }
        }
    }
}
