/*
 * Hosts a lesson's learning page, which is a list of share posts under a header that shows the
 * course name, the score and the share count. onViewCreated reads the arguments set by
 * getInstance, builds the adapter and header, starts three presenter fetches and subscribes to
 * LiveEventBus events. These events refetch the score, refetch the list for the same course, or
 * remove a deleted post. Presenter results come back through the init methods, which feed the
 * header or the adapter. A delete request from the adapter goes through a confirmation dialog
 * before the post is removed.
 */
package com.ixvetor.jstudy.lessondetail.learn

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.view.lesson.LessonLearnHeadView
import com.zy.mentor.dialog.AsMasterApplyDialog
import kotlinx.android.synthetic.main.fragment_lesson_learn.*

/**
 * Description：我的学习
 */
class LessonLearnFragment : MvpFragment<LessonLearnPresenter>(), LessonLearnContract.View,
    LSLessonDetailAdapter.LsDetailCallback {

    // Set to false on the first setup and never reset, so later calls on the same instance skip
    // all setup below.
    private var mIsFirstIn = true
    private var mLessonId: String? = null

    private var mAdapter: LSLessonDetailAdapter? = null
    private var mHeaderView: LessonLearnHeadView? = null

    override fun createPresenter() = LessonLearnPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 防止多次初始化
        if (!mIsFirstIn) return
        mIsFirstIn = false

        // These keys must match the ones written in getInstance. Any of them may come back null.
        mLessonId = arguments?.getString("lessonId")
        val courseId = arguments?.getString("courseId")
        val lectureId = arguments?.getString("lectureId")
        val title = arguments?.getString("title")

        rv_lesson_learn.layoutManager = LinearLayoutManager(context)
        mAdapter = LSLessonDetailAdapter(context!!)
        mAdapter?.setLsDetailListener(this)
        rv_lesson_learn.adapter = mAdapter
        rv_lesson_learn.addItemDecoration(CommonItemDivider(Color.parseColor("#DEDEDE"), 1, true))


        // header view
        mHeaderView = LessonLearnHeadView(context!!, mLessonId, courseId, lectureId)
        mHeaderView?.setCourseName(title)
        // The header is attached before any data arrives, and the init callbacks fill it in later.
        mAdapter?.addHeaderView(mHeaderView)

        // data
        val user = UserContext.getUser()
        presenter?.getLessonIsScored(mLessonId)
        presenter?.getShareCount(courseId)
        // The three requests are independent, and each one answers through its own init callback.
        presenter?.getDynamicList(courseId, user?.userId)

        // listener
        // 更新评分信息：评分成功后
        LiveEventBus.get()
            .with("learn_lesson_score_info", Any::class.java)
            .observe(this, Observer {
                // The observer is tied to this fragment's lifecycle, and any payload triggers a
                // refetch of the score.
                presenter?.getLessonIsScored(mLessonId)
            })
        // 更新分享列表：刷新列表
        LiveEventBus.get()
            .with("learn_share_publish_suc", String::class.java)
            .observe(this, Observer {
                // Only a publish event for this same courseId reloads the list; events for other
                // courses are ignored.
                if (it == courseId) {
                    presenter?.getDynamicList(courseId, user?.userId)
                }
            })
        // 更新分享列表：删除
        LiveEventBus.get()
            .with("dynamic_detail_delete", String::class.java)
            .observe(this, Observer { societyId ->
                val datas = mAdapter?.datas
                // Only the first post whose societyId matches is removed. The list is redrawn even
                // when nothing matched.
                datas?.let {
                    val iterator = it.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.societyId == societyId) {
                            iterator.remove()
                            break
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }

    override fun initLessonIsScored(data: LessonComment?) {
        mHeaderView?.initData(data)
    }

    override fun initLearnShareData(data: List<Dynamic>?) {
        mAdapter?.refreshData(data)
    }

    override fun initShareCount(shareCount: Int) {
        mHeaderView?.setShareCount(shareCount)
    }

    private var mDeleteDialog: AsMasterApplyDialog? = null
    override fun onDeleteDynamic(data: Dynamic) {
        // The dialog is built once and reused for later deletes.
        if (mDeleteDialog == null) {
            mDeleteDialog = AsMasterApplyDialog(context!!)
        }
        // The listener is replaced on each call, so a confirm always acts on the post from the
        // latest request.
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                // The row disappears at once, before deleteDynamic is called.
                mAdapter?.datas?.remove(data)
                mAdapter?.notifyDataSetChanged()

                presenter?.deleteDynamic(data)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setRightBtnText("立即删除")
        mDeleteDialog?.setMessageNote("是否删除该条531分享内容？")
    }

    override fun getLayoutId() = R.layout.fragment_lesson_learn

    companion object {
        /**
         * The four values go into the arguments bundle that onViewCreated reads, and any of them
         * may be null.
         */
        fun getInstance(
            lessonId: String?,
            courseId: String?,
            lectureId: String?,
            title: String?
        ): Fragment {
            val bundle = Bundle()
            bundle.putString("lessonId", lessonId)
            bundle.putString("courseId", courseId)
            bundle.putString("lectureId", lectureId)
            bundle.putString("title", title)
            val fragment = LessonLearnFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
