/*
 * Shows one paged list of Prentice records for one of four modes, chosen by the "mark" string
 * extra: the prentice list, the two graduation-application lists, or the release-application list.
 * onCreate sets up the title and RecyclerView, then asks MasterAnswerPresenter for the first page.
 * The presenter answers through the View callbacks initData, initClassData, showErrorPage and
 * refreshComplete. Pull-to-refresh, load-more, the class picker and a LiveEventBus event all route
 * back into getAnswerList with the current mark, class filter and mRefreshManager.startNum. Only
 * the prentice-list mode offers the class filter.
 */
package com.zy.mentor.master.answer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.mentor.R
import com.zy.mentor.adapter.MsPrenticesAdapter
import com.zy.mentor.bean.Prentice
import kotlinx.android.synthetic.main.men_activity_master_answer.*

//我的门生列表，出师申请，解除列表，共用
class PrenticesListActivity : MvpActvity<MasterAnswerPresenter>(), MasterAnswerContract.View {

    private var mAdapter: MsPrenticesAdapter? = null
    // Class filter sent with every list request; null means no filter, which is also the state
    // after choosing the "all classes" entry.
    private var mCategoryBatch: String? = null
    var mOptionPicker: OptionsPickerView<String>? = null
    private val mRefreshManager = RefreshManager()
    // Picker entries, with the "all classes" label at index 0 followed by the presenter's class
    // names; empty until the first class fetch succeeds.
    private val mClass = mutableListOf<String>()

    private var mMark = TYPE_PRENTICE_LIST

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // refresh() runs before startNum is read, so the request uses the page position
            // mRefreshManager sets for a fresh list.
            mRefreshManager.refresh()
            // The trailing false here and in onLoadMoreBegin differs from the true passed by the
            // first load and by the error-page retry.
            presenter?.getAnswerList(
                mMark,
                mCategoryBatch,
                mRefreshManager.startNum,
                false
            )
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // startNum is advanced before the request, so the next page is asked for. If the
            // previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getAnswerList(
                mMark,
                mCategoryBatch,
                mRefreshManager.startNum,
                false
            )
        }
    }

    override fun createPresenter(): MasterAnswerPresenter? {
        return MasterAnswerPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_master_answer)

        // The activity must be started with a "mark" extra, as startThisActivity does; without
        // one, !! throws NullPointerException.
        mMark = intent.getStringExtra("mark")!!

        iv_grade_back.setOnClickListener { finish() }

        // Only the prentice list shows the class-filter button; the other modes only get their own
        // titles ("graduation application list", "release application list").
        if (mMark == TYPE_PRENTICE_LIST) {
            tv_ms_answer_list.text = "徒弟列表"
            tv_grade_commit.setBackgroundResource(R.drawable.men_class_all)
            tv_grade_commit.visibility = View.VISIBLE
            tv_grade_commit.setOnClickListener { chooseClass() }
        }

        if (mMark == TYPE_APPLY_OUT || mMark == TYPE_APPLY_OUT_PRE) {
            tv_ms_answer_list.text = "出师申请列表"
        }

        if (mMark == TYPE_APPLY_RELIEVE) {
            tv_ms_answer_list.text = "解除申请列表"
        }



        ImageLoaderUtil.loadImage(
            this@PrenticesListActivity,
            R.drawable.men_ic_grant_bg1,
            iv_bg1
        )
        ImageLoaderUtil.loadImage(
            this@PrenticesListActivity,
            R.drawable.men_ic_grant_bg2,
            iv_bg2
        )
        ImageLoaderUtil.loadImage(
            this@PrenticesListActivity,
            R.drawable.men_ic_grant_bg3,
            iv_bg3
        )

        rv_ms_answer.layoutManager = LinearLayoutManager(this@PrenticesListActivity)
        mAdapter = MsPrenticesAdapter(this@PrenticesListActivity, mMark)
        rv_ms_answer.adapter = mAdapter
        pull_master_answer.setPtrHandler(handler)



        presenter?.getAnswerList(
            mMark,
            mCategoryBatch,
            mRefreshManager.startNum,
            true
        )

        // Observing with this activity as lifecycle owner ties the subscription to its lifecycle;
        // each "master_learncard_commit_suc" post reloads the list through the pull handler's
        // refresh path.
        LiveEventBus.get().with("master_learncard_commit_suc", Any::class.java).observe(this,
            object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    pull_master_answer.autoRefresh()
                }
            })

    }

    override fun initData(data: List<Prentice>?) {
        // pageLoaded() runs before isRefresh() is checked, so whether this page replaces or
        // extends the adapter's rows follows the RefreshManager state left by the request that
        // produced it.
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh()) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }

        // The empty check counts the adapter after merging, so an empty load-more page keeps
        // earlier rows on screen instead of the empty state.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_ms_answer, R.mipmap.icon_empty_bee, "暂无请求数据")
        } else {
            pl_ms_answer.showContent()
        }
    }


    override fun initClassData(data: MutableList<String>) {
        // Only reached after chooseClass found mClass empty, so "all classes" is added once ahead
        // of the fetched names; an empty result only shows the "no class information" toast and
        // leaves mClass empty, so the next tap fetches again.
        if (data.isNotEmpty()) {
            mClass.add("全部班级")
            mClass.addAll(data)

            mOptionPicker?.setPicker(mClass)
            mOptionPicker?.show()
        } else {
            ToastUtil.showToast("暂无班级信息")
        }
    }


    private fun chooseClass() {
        // The picker is built lazily on the first tap and reused afterwards.
        if (mOptionPicker == null) {
            mOptionPicker = OptionsPickerBuilder(
                this@PrenticesListActivity,
                OnOptionsSelectListener { options1, _, _, _ ->
                    if (options1 >= 0 && options1 < mClass.size) {
                        mCategoryBatch = mClass[options1]

                        // Choosing "all classes" clears the filter and resets the button to its
                        // plain background; any other class shows a shortened label on the
                        // alternate background.
                        if (mCategoryBatch == "全部班级") {
                            mCategoryBatch = null
                            tv_grade_commit.text = null
                            tv_grade_commit.setBackgroundResource(R.drawable.men_class_all)
                        } else {
                            tv_grade_commit.text = getMonthsName()
                            tv_grade_commit.setBackgroundResource(R.drawable.men_class_part)
                        }

                        // Every valid selection, including the current one again, starts a refresh
                        // with the new filter.
                        pull_master_answer.autoRefresh()
                    }

                }
            ).setLayoutRes(R.layout.men_option_picker,
                CustomListener { v ->
                    val tvFinish = v?.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v?.findViewById<TextView>(com.zy.mentor.R.id.tv_cancel)
                    // The tv_cancel view is reused as the picker's prompt text ("please choose a
                    // class").
                    tvCancel?.text = "请选择班级"

                    tvFinish?.setOnClickListener {
                        // returnData() passes the current wheel position to the
                        // OnOptionsSelectListener above, and only then is the picker dismissed.
                        mOptionPicker?.returnData()
                        mOptionPicker?.dismiss()
                    }
                }).build()
        }

        // The first tap fetches the classes, and initClassData opens the picker when they arrive;
        // later taps open it straight away.
        if (mClass.isEmpty()) {
            presenter?.getClassList()
        } else {
            mOptionPicker?.show()
        }
    }

    // Returns the last two characters of the selected class as a short button label, e.g.
    // "ClassA12" gives "12"; a name shorter than two characters, such as "A", is returned whole.
    private fun getMonthsName(): String? {
        if (mCategoryBatch == null) return null

        if (mCategoryBatch!!.length < 2) {
            return mCategoryBatch
        }

        return mCategoryBatch!!.substring(
            mCategoryBatch!!.length - 2,
            mCategoryBatch!!.length
        )
    }


    override fun showLoadingPage() {
        pl_ms_answer.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // With no rows loaded, a full error page is shown whose retry repeats the first request;
        // if rows are already visible, only a toast appears so they stay on screen.
        if (mAdapter?.itemCount == 0) {
            showErrorStatus(
                pl_ms_answer,
                R.mipmap.common_bad_net,
                errorMsg ?: "网络错误!",
                "点击重试!",
                View.OnClickListener {
                    presenter?.getAnswerList(
                        mMark,
                        mCategoryBatch,
                        mRefreshManager.startNum,
                        true
                    )
                })
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    override fun refreshComplete() {
        pull_master_answer.refreshComplete()
    }


    companion object {

        /**
         * Mode codes are strings because they travel in the "mark" extra and are passed unchanged
         * to the presenter and the adapter.
         */
        val TYPE_PRENTICE_LIST = "2"
        val TYPE_APPLY_OUT = "3"
        val TYPE_APPLY_RELIEVE = "4"
        val TYPE_APPLY_OUT_PRE = "6"   //徒弟申请出师

        fun startThisActivity(context: Context, mark: String) {
            val intent = Intent(context, PrenticesListActivity::class.java)
            intent.putExtra("mark", mark)
            context.startActivity(intent)
        }

    }
}
