/*
 * A FrameLayout widget that shows either an unscored prompt or the user's existing score for a
 * lesson. setIds stores the ids that the prompt's click listener reads at click time, so they only
 * need to be set before the user taps. initData picks which group is visible from the comment's
 * content and score. For a scored lesson, it fills in a time string, the comment text, a score
 * label and a star rating.
 */
package com.ixvetor.jstudy.learnbar.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import kotlinx.android.synthetic.main.widget_lb_detail_socre_view.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class LBLessonDetialScoreViews : FrameLayout {
    private var mLessonId: String? = null

    /**
     * 课程ID
     */
    private var mCourseId: String? = null

    private var mLectureId: String? = null

    /**
     * The formatters, the Date and the two Calendars are created once and passed to
     * DynamicDateUtil.formatMsgData on every call, so repeated initData calls reuse the same
     * instances.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM\u6708dd\u65e5 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    private val mScreenWidth: Int
    private val mFutureTextViewWidth: Int

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr){
        mScreenWidth = DisplayUtil.getDisplayWidth(context)
        // Width passed to the comment view: screen width minus 30dp in pixels. If 30dp comes to
        // 90px, a 1080px screen gives 990.
        mFutureTextViewWidth = mScreenWidth - DisplayUtil.dip2px(context, 30f)
        // Inflating into this view is what lets the synthetic view references used by initData
        // resolve, so it must run in the constructor.
        LayoutInflater.from(context).inflate(R.layout.widget_lb_detail_socre_view, this)
    }

    /**
     * 设置跳转评分页所需的相关 id
     * @param lessonId  课程ID
     */
    fun setIds(lessonId: String?, courseId:String?,lectureId: String?) {
        mLessonId = lessonId
        mCourseId = courseId
        mLectureId = lectureId
    }

    /**
     * A null comment leaves the widget exactly as it was.
     */
    fun initData(data: LessonComment?) {
        if (data != null) {
            // The score is compared exactly with 0f, so any nonzero score with non-null content
            // counts as scored.
            if (data.content == null || data.score == 0f){
                // Visibility is only assigned when it differs from the target state.
                if(gp_lb_scored.visibility == View.VISIBLE){
                    gp_lb_scored.visibility = View.GONE
                }
                if(gp_lb_detail_unscore.visibility == View.GONE){
                    gp_lb_detail_unscore.visibility = View.VISIBLE
                }
                /**
                 * 还没有给评论
                 */
                rbv_cls_score.setOnClickListener{
                    if(!mLessonId.isNullOrEmpty()){
                        ScoreActivity.nav(context, mLessonId, mCourseId, mLectureId)
                    }
                }
            }else{
                if(gp_lb_scored.visibility == View.GONE){
                    gp_lb_scored.visibility = View.VISIBLE
                }
                if(gp_lb_detail_unscore.visibility == View.VISIBLE){
                    gp_lb_detail_unscore.visibility = View.GONE
                }
                /**
                 * 超过一天显示日期，否则显示相对时间
                 */
                val showTime = if (data.diffTime > 86400) {
                    DynamicDateUtil.formatMsgData(data.scoreTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
                } else {
                    FormatTimeUtil.formatSecond(data.diffTime)
                }
                mlv_lb_detail_score.updateForRecyclerView(data.content, showTime, mFutureTextViewWidth)
                /**
                 * 更新评分文字和星级
                 */
                if(data.score.toDouble()>=9.6){
                    tv_lb_detail_score.text = "${data.score}分 完美"
                    mrb_lb_detail_star.rating = 5f
                }else if(data.score>=8){
                    tv_lb_detail_score.text = "${data.score}分 比较好"
                    mrb_lb_detail_star.rating = Math.round(data.score/2).toFloat()
                }else if(data.score>=6){
                    tv_lb_detail_score.text = "${data.score}分 一般般"
                    mrb_lb_detail_star.rating = Math.round(data.score/2).toFloat()
                }else if(data.score>=4){
                    tv_lb_detail_score.text = "${data.score}分 待改进"
                    mrb_lb_detail_star.rating = Math.round(data.score/2).toFloat()
                }else{
                    tv_lb_detail_score.text = "${data.score}分 极差"
                    mrb_lb_detail_star.rating = Math.round(data.score/2).toFloat()
                }
            }
        }
    }
}
