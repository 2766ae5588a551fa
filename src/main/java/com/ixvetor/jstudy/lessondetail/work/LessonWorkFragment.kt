/*
 * Shows a lesson's submitted works in a list that can load more but not refresh. getInstance puts
 * a lesson id and a parcelable list of works into the arguments. onViewCreated reads them back,
 * sets up the SmartRefreshLayout and RecyclerView and gives the list to LessonWorkAnswerAdapter.
 * The presenter comes from createPresenter, which the MvpFragment base calls.
 */
package com.ixvetor.jstudy.lessondetail.work

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.study.LessonWork
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import java.util.ArrayList

class LessonWorkFragment : MvpFragment<LessonWorkPresenter>(), LessonWorkContract.View, OnLoadMoreListener {

    private var mAnswerAdapter: LessonWorkAnswerAdapter? = null
    /**
     * This becomes true after the first setup, so later onViewCreated calls on the same instance
     * return right after super.
     */
    private var mIsFirstIn = false
    private var mLessonId: String? = null

    override fun createPresenter(): LessonWorkPresenter? {
        return LessonWorkPresenter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_lesson_work

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mIsFirstIn) {
            return
        }
        mIsFirstIn = true
        // This stays null when the fragment has no arguments, and refreshData then gets null.
        var lessonWorks: ArrayList<LessonWork>? = null
        if (arguments != null) {
            mLessonId = requireArguments().getString("lessonId")
            lessonWorks = requireArguments().getParcelableArrayList("works")
        }

        // Pull-to-refresh is turned off, but load-more stays on, with this fragment as its
        // listener.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_lesson_work).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_lesson_work).setOnLoadMoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_work).layoutManager = LinearLayoutManager(context)
        mAnswerAdapter = LessonWorkAnswerAdapter(requireContext())
        // The data is loaded into the adapter before the adapter is attached to the RecyclerView.
        mAnswerAdapter?.refreshData(lessonWorks)
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_work).adapter = mAnswerAdapter

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    companion object {
        /**
         * The keys "lessonId" and "works" must match the ones onViewCreated reads. Either value
         * may be null.
         */
        fun getInstance(lessonId: String?, lessonWorks: ArrayList<LessonWork>?): Fragment {
            val bundle = Bundle()
            bundle.putString("lessonId", lessonId)
            bundle.putParcelableArrayList("works", lessonWorks)
            val fragment = LessonWorkFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
