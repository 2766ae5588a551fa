/*
 * Shows the course list of one category. The category id arrives in the arguments bundle written
 * by `getInstance`. `onViewCreated` attaches a `CourseSpecialAdapter` to the `RecyclerView` and
 * asks `SectionPresenter` for the courses, which come back through `initData`.
 */
package com.ixvetor.jstudy.activity.recommend.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseSpecialAdapter
import com.ixvetor.jstudy.bean.Course
import com.nguyenhoanglam.progresslayout.ProgressLayout

class SectionFragment : MvpFragment<SectionPresenter>(), SectionContract.View {

    private var mId: String? = null
    private var mCourseAdapter: CourseSpecialAdapter? = null

    companion object {
        fun getInstance(id: String): SectionFragment {
            val fragment = SectionFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createPresenter(): SectionPresenter? {
        return SectionPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_section
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mId = arguments?.getString("id")
        // With a missing or empty id the fragment stops here. No adapter is created and no request
        // is sent.
        if (TextUtils.isEmpty(mId)) {
            return
        }

        mCourseAdapter = CourseSpecialAdapter(context!!)
        view.findViewById<RecyclerView>(R.id.section_recycle).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mCourseAdapter
        }
        presenter?.getData(mId!!)
    }

    /**
     * The adapter is refreshed first and its `datas` are checked afterwards. The empty view
     * therefore depends on what the adapter holds after `refreshData`, not on the argument itself.
     */
    override fun initData(data: List<Course>?) {
        mCourseAdapter?.refreshData(data)
        if (mCourseAdapter?.datas!!.isEmpty()) {
            val icon = resources.getDrawable(R.mipmap.icon_empty_bee)
            requireView().findViewById<ProgressLayout>(R.id.section_progress).showEmpty(icon, "暂无数据")
        }
    }


}
