/*
 * Lists a lecturer's online courses, with load-more paging only, because pull-to-refresh is turned
 * off. getInstance stores the lecturer id in the arguments. onViewCreated reads it back and asks
 * the presenter for the page at offset 0. Each later page is requested at the adapter's current
 * item count. The presenter answers with refreshComplete and then initCourseList, which either
 * replaces or appends rows depending on RefreshManager and shows an empty state when no rows
 * remain. Row taps are routed to a screen chosen by the course's lessonType.
 */
package com.ixvetor.jstudy.learnbar.lecturer.online

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_lb_course_online.*

class LBOnlineCourseFragment : MvpFragment<LBOnlineCoursePresenter>(), LBOnlineCourseContract.View, OnLoadMoreListener,
        LBOnlineCourseAdapter.OnLineCourseCallback {

    private var mLecturerId: String? = null
    // loadMore() is called before each next-page request, so the page that comes back is appended
    // instead of replacing the list.
    private var mRefreshManager = RefreshManager()
    override fun createPresenter(): LBOnlineCoursePresenter? {
        return LBOnlineCoursePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lb_course_online
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment was built without getInstance, this is null and the presenter returns
        // early. In that case initCourseList never runs and no empty state appears.
        mLecturerId = arguments?.getString("lecturerId")

        xr_lb_online.layoutManager = LinearLayoutManager(context)
        mAdapter = LBOnlineCourseAdapter(context!!)
        mAdapter?.setOnLineListener(this)
        xr_lb_online.adapter = mAdapter

        // With refresh disabled, the only gesture is load more, and refreshComplete ends its
        // indicator.
        sfl_lb_online.setEnableRefresh(false)
        sfl_lb_online.setOnLoadMoreListener(this)

        presenter?.getOnlineCourse(mLecturerId, 0)

    }

    private var mAdapter: LBOnlineCourseAdapter? = null
    private var mEmptyDrawable: Drawable? = null


    // The emptiness check runs after the merge, so it reflects the full list and not just the
    // latest page.
    override fun initCourseList(course: List<Course>?) {

        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(course)
        } else {
            mAdapter?.loadMorData(course)
        }

        if (mAdapter != null && mAdapter!!.isEmpty) {
            // The empty-state drawable is loaded on first need and then reused.
            if (mEmptyDrawable == null) {
                mEmptyDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_empty_bee, null)
            }
            mAdapter!!.showEmptyState(mEmptyDrawable, "暂无课程～")
        }
    }

    override fun onlineCourseCallback(data: Course) {

        // A null lessonType becomes an empty string, which matches no branch, so the tap does
        // nothing. The same goes for any type other than 1 to 7.
        var lessonType: String = data.lessonType.orEmpty()

        // Types "1" and "2" both open LessonDetailActivity with lessonId.
        if (lessonType == "1") {
            LessonDetailActivity.startThisActivity(context!!, data.lessonId)
        }
        if (lessonType == "2") {
            LessonDetailActivity.startThisActivity(context!!, data.lessonId)
        }

        // Types "3", "4" and "6" open LBLessonDetailActivity, with lessonId passed under the "id"
        // key.
        if (lessonType == "3" || lessonType == "4" || lessonType == "6") {
            val intent = Intent(context, LBLessonDetailActivity::class.java)
            intent.putExtra("id", data.lessonId)
            startActivity(intent)
        }

        // Type "5" opens LBWebActivity with the course title and lessonPath as the URL.
        if (lessonType == "5") {//外链
            val intent = Intent(context, LBWebActivity::class.java)
            intent.putExtra("title", data.title)
            intent.putExtra("url", data.lessonPath)
            startActivity(intent)
        }

        // Type "7" passes data.id rather than lessonId to CheckCourseUtil.
        if (lessonType == "7") {
            var checkuitl = CheckCourseUtil()
            checkuitl.startCheckCourse(context!!, data.id)
        }

    }

    // The presenter calls this on both success and failure, so the load-more indicator always
    // stops.
    override fun refreshComplete() {
        sfl_lb_online.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        // The offset equals the rows already shown. For example, with 20 rows loaded, the next
        // request starts at 20.
        presenter?.getOnlineCourse(mLecturerId, mAdapter?.itemCount ?: 0)

    }

    companion object {
        /**
         * The id is stored under "lecturerId", the key onViewCreated reads, and it may be null.
         */
        fun getInstance(lecturerId: String?): Fragment {
            val fragment = LBOnlineCourseFragment()
            val bundle = Bundle()
            bundle.putString("lecturerId", lecturerId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
