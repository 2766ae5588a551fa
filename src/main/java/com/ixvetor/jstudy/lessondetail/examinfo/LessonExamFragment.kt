/*
 * Shows exam paper details for a lesson. getInstance stores the lesson id in the arguments, and
 * onViewCreated requests the paper through the presenter. The presenter calls back into
 * initPaperInfoData, which fills the text fields. It reveals the personal result group only when a
 * best score exists.
 */
package com.ixvetor.jstudy.lessondetail.examinfo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.Assessment
import kotlinx.android.synthetic.main.fragment_lesson_exam.*

class LessonExamFragment : MvpFragment<LessonExamPresenter>(), LessonExamContract.View {

    // This flag is reset when the view is destroyed, so a recreated view requests the
    // paper again.
    private var mIsFirstIn = false

    override fun getLayoutId(): Int = R.layout.fragment_lesson_exam

    override fun createPresenter(): LessonExamPresenter? = LessonExamPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because onDestroyView clears the flag, in practice each new view fetches once.
        if (!mIsFirstIn){
            mIsFirstIn = true
            presenter?.getPaperInfo(arguments?.getString("lessonId"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mIsFirstIn = false
    }

    override fun initPaperInfoData(assessment: Assessment?) {
        assessment?.let {
            tv_exam_title.text = it.paperDes
            tv_exam_people.text = "${it.examPeopleNum} 人"
            // A null value renders as an empty string, so a missing pass mark shows just " 分".
            tv_exam_base_score.text = "${it.passNum ?: ""} 分"
            tv_exam_total_sum.text = "${it.count ?: ""} 题"
            tv_exam_time.text = "${it.paperTime ?: ""} 分"
            // Only the exact string "0" reads as passed; null or any other status shows not
            // passed.
            tv_exam_my_pass.text = if(it.examStatus == "0")"通过" else "未通过"
            // With no best score these two fields are left as they were, and the group keeps its
            // current visibility.
            if (!it.maxScore.isNullOrEmpty()) {
                //有考试记录
                gp_exam_info?.let { info -> if (info.visibility == View.GONE) gp_exam_info?.visibility = View.VISIBLE }
                tv_exam_max_score.text = "${it.maxScore} 分"
                tv_exam_my_sum.text = "${it.examUserTotal ?: ""} 次"
            }
        }
    }

    companion object {
        fun getInstance(lessonId: String?): Fragment {
            val params = Bundle()
            params.putString("lessonId", lessonId)
            val fragment = LessonExamFragment()
            fragment.arguments = params
            return fragment
        }
    }
}
