/*
 * Shows a lesson's rating summary and opens the rating and review screens from it. getInstance
 * stores the ids in the arguments bundle, and onViewCreated reads them back. onViewCreated then
 * asks the presenter for the rating state, and asks again whenever the score event key fires. The
 * presenter answers through initLessonIsScored, which fills the rater count, wires its tap and
 * shows or hides the rating prompt group.
 */
package com.ixvetor.jstudy.lessondetail.evaluate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.activity.study.course.courseapprdetail.CourseApprDetailActivity
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import kotlinx.android.synthetic.main.fragment_lesson_evaluate.*

class LessonEvaluateFragment : MvpFragment<LessonEvaluatePresenter>(), LessonEvaluateContract.View {

    private var mLessonId: String? = null
    private var mCourseId: String? = null
    private var mLectureId: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_lesson_evaluate

    override fun createPresenter(): LessonEvaluatePresenter? = LessonEvaluatePresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones written in getInstance; the lecturer id is read from
        // "lecturerId".
        arguments?.apply {
            mLessonId = getString("lessonId")
            mCourseId = getString("courseId")
            mLectureId = getString("lecturerId")
        }
        //课程评分
        rbv_cls_score.setOnClickListener {
            // A null or empty lesson id makes this tap do nothing. The presenter still requests
            // with an empty id, because it only rejects null.
            if (!mLessonId.isNullOrEmpty()) {
                ScoreActivity.nav(context!!, mLessonId, mCourseId, mLectureId)
            }
        }

        // 知识点评分状态
        presenter?.getLessonIsScored(mLessonId)
        // Any event on this key, whatever its payload, re-fetches the score state. Observing with
        // the view's lifecycle stops delivery once the view is destroyed.
        LiveEventBus.get().with("learn_lesson_score_info", Any::class.java)
            .observe(viewLifecycleOwner, Observer {
                presenter?.getLessonIsScored(mLessonId)
            })
    }

    override fun initLessonIsScored(data: LessonComment?) {
        if(data != null){
            tv_lesson_comment_count?.text = "${NumberUtil.formatNumber(data.scoreCount)}人评分 >"
            tv_lesson_comment_count?.setOnClickListener {
                // With no raters the tap is swallowed. The check reads the count captured when
                // this listener was set, not a later value.
                if (data.scoreCount <= 0) {
                    return@setOnClickListener
                }
                var intent = Intent(context, CourseApprDetailActivity::class.java)
                intent.putExtra("id", mCourseId)
                context?.startActivity(intent)
            }
            // For example, content "good" with score 0f still counts as unrated, so the prompt is
            // shown.
            if (data.content ==null || data.score == 0.toFloat()) { //还未评分当前内容
                // Only INVISIBLE and VISIBLE swap here, so a group left GONE stays GONE in both
                // branches.
                gp_csl_score?.let { if (it.visibility == View.INVISIBLE) gp_csl_score?.visibility = View.VISIBLE }
            } else {
                gp_csl_score?.let { if (it.visibility == View.VISIBLE) gp_csl_score?.visibility = View.INVISIBLE }
            }
        }
    }

    companion object {
        fun getInstance(lessonId: String?, courseId: String, lecturerId: String?): Fragment {
            val params = Bundle()
            params.putString("lessonId", lessonId)
            params.putString("courseId", courseId)
            params.putString("lecturerId", lecturerId)
            val fragment = LessonEvaluateFragment()
            fragment.arguments = params
            return fragment
        }
    }
}
