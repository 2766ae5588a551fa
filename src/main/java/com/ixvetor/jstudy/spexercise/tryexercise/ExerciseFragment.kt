/*
 * Shows one unpaged list of exercise exams in the exam-list layout, with pull gestures off.
 * ExercisePresenter loads the list when the view is created and again on error retry. Two
 * LiveEventBus channels connect list items to this screen. One opens the paper info screen for the
 * chosen exam and closes the dialog. The other opens a dialog listing an exam's sortExamList. The
 * dialog is created on first use and reused afterwards.
 */
package com.ixvetor.jstudy.spexercise.tryexercise

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.adapter.exercise.ExerciseAdapter1
import com.ixvetor.jstudy.bean.TryExam
import com.ixvetor.jstudy.dialog.ExerciseDialog
import com.nguyenhoanglam.progresslayout.ProgressLayout

class ExerciseFragment : MvpFragment<ExercisePresenter>(), ExerciseContract.View {

    private var mAdapter: ExerciseAdapter1? = null

    /**
     * Stays null until the first expand event; hideExerciseDialog checks for null before touching
     * it.
     */
    private var mExerciseDialog: ExerciseDialog? = null

    override fun createPresenter(): ExercisePresenter? {
        return ExercisePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_try_exam
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_try_exam).layoutManager = LinearLayoutManager(
            context
        )
        // Mode NONE turns off pull gestures, so no pull handler is set and this contract has no
        // refreshComplete.
        requireView().findViewById<PullLayout>(R.id.pull_try_exam).mode = PtrFrameLayout.Mode.NONE
        mAdapter = ExerciseAdapter1(context!!)
        requireView().findViewById<RecyclerView>(R.id.rv_try_exam).adapter = mAdapter
        presenter?.getExamData(true)
        // Observers are bound to viewLifecycleOwner, so they stop with the view and are registered
        // again if the view is recreated. A null event is ignored.
        LiveEventBus.get().with("exercise_exam", TryExam::class.java).observe(viewLifecycleOwner, Observer {
            if (it != null) {
                PaperInfoActivity.startThisActivity(it.id, it.paperName, context!!)
                hideExerciseDialog()
            }
        })
        LiveEventBus.get().with("exercise_expand_dialog", TryExam::class.java).observe(viewLifecycleOwner, Observer {
            // A null event still opens the dialog, with null data.
            showExerciseDialog(if (it != null) it.sortExamList else null)
        })
    }

    override fun initExamData(data: List<TryExam>?) {
        // Each load replaces the whole list. If no items remain, the empty status is shown instead
        // of the content.
        mAdapter?.refreshData(data)
        if (mAdapter?.itemCount == 0) showEmptyStatus(requireView().findViewById<ProgressLayout>(R.id.pl_try_exam), R.mipmap.icon_empty_bee, "暂无考试发布~")
        else requireView().findViewById<ProgressLayout>(R.id.pl_try_exam)?.showContent()
    }

    override fun showLoadingPage() {
        requireView().findViewById<ProgressLayout>(R.id.pl_try_exam)?.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Retry shows the loading page again. When items are already listed, the error only
        // appears as a toast.
        if (mAdapter?.itemCount == 0) showErrorStatus(requireView().findViewById<ProgressLayout>(R.id.pl_try_exam), R.mipmap.img_bad_net, errorMsg, "点击重试!", View.OnClickListener {
            presenter?.getExamData(true)
        })
        else ToastUtil.showToast(errorMsg)
    }

    private fun hideExerciseDialog() {
        // Dismisses only a dialog that exists and is currently showing.
        if (mExerciseDialog != null) if (mExerciseDialog!!.isShowing) mExerciseDialog?.dismiss()
    }

    private fun showExerciseDialog(data: List<TryExam>?) {
        if (mExerciseDialog == null) mExerciseDialog = ExerciseDialog(context!!)
        // show() is skipped when the dialog is already visible, but the data is always set, so a
        // second expand event refreshes the open dialog's content.
        if (!mExerciseDialog!!.isShowing) mExerciseDialog?.show()
        mExerciseDialog?.showExerciseData(data)
    }
}
