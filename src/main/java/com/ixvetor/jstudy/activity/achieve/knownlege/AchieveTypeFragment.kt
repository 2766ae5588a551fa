/*
 * Shows the user's exam results, filtered by a top-level course type from a horizontal strip, a
 * subtype from a drop-down popup, and a time order toggled by a button, plus a summary of exam
 * counts. Every filter change calls mRefreshManager.refresh() and then asks the presenter for
 * results from offset 0. Load-more asks from the current item count instead. The presenter answers
 * through initData, which replaces or appends depending on mRefreshManager, so the mode must be
 * set before each request. Subtype lists are cached per top-level type in mSubTitleMap, so the
 * popup fetches each type's list only once.
 */
package com.ixvetor.jstudy.activity.achieve.knownlege

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.AchievementAdapter
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.bean.MyAchieveInfo
import com.ixvetor.jstudy.bean.recommend.CourseType
import com.ixvetor.jstudy.popwindow.CourseTypesPop
import com.ixvetor.jstudy.view.SwipeItemLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_achieve_type.*

class AchieveTypeFragment : MvpFragment<AchieveTypePresenter>(), AchieveTypeContract.View,
    AchievementAdapter.AchieveDeleteCallback, OnRefreshListener, OnLoadMoreListener,
    AchieveTypeAdapter.AchieveTypeCallback, View.OnClickListener,
    CourseTypesPop.RequestTypesCallback {

    private var mAdapter: AchievementAdapter? = null
    private var mTypeAdapter: AchieveTypeAdapter? = null
    private var mTypePop: CourseTypesPop? = null
    // Subtype lists keyed by top-level type id; filled by initSubTitle and read by showTypePop and
    // chooseThisType.
    private var mSubTitleMap: MutableMap<String?, List<com.ixvetor.jstudy.bean.CourseType>?>? = null
    // Current top-level and subtype filters, passed unchanged to every getMyAchievement call.
    private var mType1: String? = null
    private var mType2: String? = null
    // Sort order that rtv_achieve_desc toggles between "1" and "2".
    private var mOrderType: String = "1"
    // Records whether the pending request is a refresh or a load-more; initData and
    // refreshComplete both read it.
    private val mRefreshManager = RefreshManager()
    // Last chosen top-level type, so chooseThisType can ignore a repeat tap on the same item.
    private var mAchieveType: CourseType? = null
    // Colour and arrow drawables, created on first use in onClick and then reused.
    private var mGreenColor: Int? = null
    private var mWhitedown: Drawable? = null
    private var mWhiteUp: Drawable? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_achieve_type
    }

    override fun createPresenter() = AchieveTypePresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化类目界面
        rv_achieve_course_type.layoutManager = LinearLayoutManager(context)
        mAdapter = AchievementAdapter(context!!)
        mAdapter?.setAchieveListener(this)
        rv_achieve_course_type.adapter = mAdapter
        rv_achieve_course_type.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context))

        rv_achieve_type.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mTypeAdapter = AchieveTypeAdapter(context!!)
        mTypeAdapter?.setAchieveListener(this)
        rv_achieve_type.adapter = mTypeAdapter

        pull_achieve_type.setOnRefreshListener(this)
        pull_achieve_type.setOnLoadMoreListener(this)
        rtv_achieve_sub.setOnClickListener(this)
        rtv_achieve_desc.setOnClickListener(this)
        presenter?.getAchieveType()
        // Filters are cleared so the first request covers all types in the default order.
        mAchieveType = null
        mType1 = null
        mType2 = null
        presenter?.getMyAchievement(mType1, mType2, mOrderType, 0, true)
        presenter?.getMyExamBriefInfo()

    }

    // Puts a selected "全部" entry first, so the strip has one item even when types is null.
    override fun initAchieveType(types: List<CourseType>?) {
        var courseTypes = mutableListOf<CourseType>()
        courseTypes.add(CourseType().apply {
            isSelected = true
            typeName = "全部"
        })
        if (types != null) {
            courseTypes.addAll(types)
        }
        mTypeAdapter?.refreshData(courseTypes)
    }

    // A refresh replaces the list and a load-more appends to it. The empty page shows only when
    // the adapter ends with no items.
    override fun initData(data: List<Achievement>?) {
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
        } else {
            mAdapter?.loadMoreData(data)
        }
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_achieve_type, R.mipmap.icon_empty_bee, "暂无成绩")
        } else {
            pl_achieve_type?.showContent()
        }
    }

    // Fills the open popup and caches the list under type1, replacing any earlier list for the
    // same key.
    override fun initSubTitle(type1: String?, types: List<com.ixvetor.jstudy.bean.CourseType>?) {
        mTypePop?.initTypesData(types)
        if (mSubTitleMap == null) {
            mSubTitleMap = mutableMapOf()
        }
        mSubTitleMap?.put(type1, types)
    }

    override fun initMyExamBriefInfo(brief: MyAchieveInfo?) {
        if (brief != null) {
            tv_exam_total.text = formatExamSum("累计参与考试门数:", brief.examNum)
            tv_exam_qualify.text = formatExamSum("考试合格门数:", brief.examPassNum)
            tv_exam_checks.text = formatExamSum("共计考核次数:", brief.examCount)
        }

    }

    // For "考试合格门数:" and 3 the text is "考试合格门数: 3". The green span runs from preString.length to
    // the end, covering the space and the number.
    private fun formatExamSum(preString: String, sum: Int): CharSequence {
        val format = SpannableString("$preString $sum")
        val greenSpan = ForegroundColorSpan(Color.parseColor("#30b871"))
        format.setSpan(greenSpan, preString.length, format.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return format
    }


    override fun showTypesError(errorMsg: String?) {
        mTypePop?.showErrorStatus(errorMsg)
    }

    // Does nothing until a top-level type is chosen. The popup is created once and reused. A
    // cached list fills it directly; a missing or empty list makes the presenter fetch it, and the
    // result arrives in initSubTitle.
    private fun showTypePop() {
        if (mType1 == null) return
        if (mTypePop == null) {
            mTypePop = CourseTypesPop(context!!)
            mTypePop?.setRequestListener(this)
        }
        if (!mTypePop!!.isShowing) {
            mTypePop?.showAsDropDown(rtv_achieve_sub)
        }
        val list = mSubTitleMap?.get(mType1)
        if (list == null || list.isEmpty()) {
            presenter?.getCourseSubTitle(mType1)
        } else {
            mTypePop?.initTypesData(list)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.rtv_achieve_sub) {
            showTypePop()
        } else if (v?.id == R.id.rtv_achieve_desc) {
            // The button is set to full green status only if its background is not green yet.
            val statusBgColor = rtv_achieve_desc.statusBgColor
            if (mGreenColor == null) {
                mGreenColor = Color.parseColor("#30b871")
            }
            mGreenColor?.let {
                if (statusBgColor != it) {
                    rtv_achieve_desc.setFullStatus(mGreenColor!!)
                }
            }
            rtv_achieve_desc.setTextColor(Color.WHITE)
            // "1" becomes "2" with an up arrow. Any other value becomes "1" with a down arrow.
            if (mOrderType == "1") {
                mOrderType = "2"
                if (mWhiteUp == null) {
                    mWhiteUp = ResourcesCompat.getDrawable(resources, R.mipmap.icon_time_white_up, null)
                    // setCompoundDrawables draws with the bounds it is given, so bounds are set
                    // once from the drawable's minimum size.
                    mWhiteUp?.setBounds(0, 0, mWhiteUp!!.minimumWidth, mWhiteUp!!.minimumHeight)
                }
                rtv_achieve_desc.setCompoundDrawables(null, null, mWhiteUp, null)
            } else {
                mOrderType = "1"
                if (mWhitedown == null) {
                    mWhitedown = ResourcesCompat.getDrawable(resources, R.mipmap.icon_time_white_down, null)
                    mWhitedown?.setBounds(0, 0, mWhitedown!!.minimumWidth, mWhitedown!!.minimumHeight)
                }
                rtv_achieve_desc.setCompoundDrawables(null, null, mWhitedown, null)
            }
            // Refresh mode is set first, so the reordered results replace the list instead of
            // being appended.
            mRefreshManager.refresh()
            presenter?.getMyAchievement(mType1, mType2, mOrderType, 0, false)
        }

    }

    // Changes only the subtype and keeps the current top-level type.
    override fun chooseTypes(group: com.ixvetor.jstudy.bean.CourseType, position: Int) {
        mType2 = group.id
        mRefreshManager.refresh()
        presenter?.getMyAchievement(mType1, mType2, mOrderType, 0, false)
    }

    override fun reloadTypes() {
        presenter?.getCourseSubTitle(mType1)
    }

    // mType2 is rebuilt from the cached subtype list for the new type. If several items are marked
    // isSelect, the last one wins. With no cached list, mType2 stays null.
    override fun chooseThisType(type: CourseType) {
        if (mAchieveType == type) return
        mAchieveType = type
        mType1 = type.id
        mType2 = null  //重置二级目录
        val list = mSubTitleMap?.get(mType1)
        list?.forEach {
            if (it.isSelect) {
                mType2 = it.id
            }
        }
        mRefreshManager.refresh()
        presenter?.getMyAchievement(mType1, mType2, mOrderType, 0, true)
    }

    override fun showLoadingPage() {
        pl_achieve_type?.showLoading()

    }

    // With hasData true, the full error page shows a retry that repeats the first-page request
    // with the current filters. Otherwise only a toast appears.
    override fun showErrorPage(errorMsg: String?, hasData: Boolean) {
        if (hasData) {
            showErrorStatus(
                pl_achieve_type, R.mipmap.img_bad_net, errorMsg, "点击重试!",
                View.OnClickListener {
                    presenter?.getMyAchievement(mType1, mType2, mOrderType, 0, true)
                })
        } else {
            ToastUtil.showToast(errorMsg)
        }


    }

    // The item is removed and the empty or content page is chosen first. Only then is the server
    // delete requested by paperId.
    override fun deleteAchievement(data: Achievement) {
        mAdapter?.datas?.remove(data)
        mAdapter?.notifyDataSetChanged()
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_achieve_type, R.mipmap.icon_empty_bee, "暂无成绩")
        } else {
            pl_achieve_type?.showContent()
        }
        presenter?.deleteAchievement(data.paperId)

    }

    // Stops whichever animation matches the mode recorded for the last request.
    override fun refreshComplete() {
        if (mRefreshManager.isRefresh) {
            pull_achieve_type?.finishRefresh()
        } else {
            pull_achieve_type?.finishLoadMore()
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mRefreshManager.refresh()
        presenter?.getMyAchievement(mType1, mType2, mOrderType, 0, false)
    }

    // The offset is the number of items already loaded. For example, with 20 shown the next page
    // starts at 20. loadMore() makes initData append these results.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mRefreshManager.loadMore()
        if (presenter != null) {
            val offset = mAdapter?.datas?.size ?: 0
            presenter!!.getMyAchievement(mType1, mType2, mOrderType, offset, false)
        }

    }

}
