/*
 * Inflates the my-course header, fills two horizontal label rows and four sort buttons, and keeps
 * the chosen label ids and names and the sort text in fields that the host reads through getters.
 * initLabelData removes empty label groups, takes the checked label of each of the first two
 * groups, moves it to the front of its list, fills the row adapters and then calls
 * startLoadCourse. A label tap in either row updates that row's fields and calls chooseThisLabel,
 * and a sort tap updates mLabel3, calls chooseThisType and recolours the buttons. The loading,
 * empty and error states go through one ProgressLayout, which is made visible for those states and
 * hidden again on showContent.
 */
package com.ixvetor.jstudy.fragment.study.home.mycourse

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.login.LabelBean
import com.ixvetor.jstudy.bean.login.LabelType
import com.nguyenhoanglam.progresslayout.ProgressLayout

import java.util.Collections

/**
 * 我的课程 头
 */
class MyCourseHeaderView : FrameLayout {

    /**
     * chooseThisLabel passes no argument, so the host must read lable1 or label2 and their names
     * after it fires.
     */
    interface CourseHeaderCallback {
        // 开始加载课程信息
        fun startLoadCourse()

        // 选中某个标签
        fun chooseThisLabel()

        // 选中某个排序方式
        fun chooseThisType(orderType: String)
    }

    /**
     * Stays null until setCourseListener is called, and every call uses ?., so any event raised
     * before that is dropped.
     */
    private var mCallback: CourseHeaderCallback? = null
    /**
     * Each drawable is loaded the first time showEmpty or showError runs and is reused after that.
     */
    private var mEmptyDrawable: Drawable? = null
    private var mErrorDrawable: Drawable? = null
    /**
     * The id and name of the selected label in the first row, set by initLabelData or by a tap;
     * they stay null if nothing was ever checked.
     */
    private var mLabel1: String? = null
    private var mLabel1Name: String? = null
    private var mLabel2: String? = null
    private var mLabel2Name: String? = null
    private val mGreenColor = Color.parseColor("#30B871")
    /**
     * Holds the text of the last tapped sort button and starts as the default sort text, not as a
     * key.
     */
    private var mLabel3: String? = "综合排序"
    private var mLable1Adapter: MyCourseLabelAdapter? = null
    private var mLable2Adapter: MyCourseLabelAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(
            R.layout.widget_my_course_header,
            this
        )
        val rvLabel1: RecyclerView = findViewById(R.id.rv_label1)
        rvLabel1.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val rvLabel2: RecyclerView = findViewById(R.id.rv_label2)
        rvLabel2.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mLable1Adapter = MyCourseLabelAdapter(context)
        mLable2Adapter = MyCourseLabelAdapter(context)

        // Each row's listener overwrites only its own pair of fields, so picking in row 2 leaves
        // the row 1 selection as it is.
        mLable1Adapter?.setLabelListener(
            object : MyCourseLabelAdapter.NormalLabelCallback {
                override fun normalLabelChoose(data: LabelBean) {
                    mLabel1 = data.id
                    mLabel1Name = data.labelName
                    mCallback?.chooseThisLabel()
                }
            }
        )
        mLable2Adapter?.setLabelListener(
            object : MyCourseLabelAdapter.NormalLabelCallback {
                override fun normalLabelChoose(data: LabelBean) {
                    mLabel2 = data.id
                    mLabel2Name = data.labelName
                    mCallback?.chooseThisLabel()
                }
            }
        )
        rvLabel1.adapter = mLable1Adapter
        rvLabel2.adapter = mLable2Adapter

        // The keys are the order types passed to chooseThisType, so tapping rtv_look_max sends
        // "2".
        val checkMaps = mutableMapOf<String, RoundBgTextView>()
        val rtvZong: RoundBgTextView = findViewById(R.id.rtv_zong)
        checkMaps["1"] = rtvZong
        val rtvLookMax: RoundBgTextView = findViewById(R.id.rtv_look_max)
        checkMaps["2"] = rtvLookMax
        val rtvGoodMax: RoundBgTextView = findViewById(R.id.rtv_good_max)
        checkMaps["3"] = rtvGoodMax
        val rtvCommentMax: RoundBgTextView = findViewById(R.id.rtv_comment_max)
        checkMaps["4"] = rtvCommentMax
        checkMaps.forEach {
            val ot = it.key
            val tv = it.value
            tv.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    mLabel3 = tv.text.toString()
                    mCallback?.chooseThisType(ot)
                    // This inner loop shadows ot and tv and compares each button with the clicked
                    // view: that one turns green and the other three turn black. Before the first
                    // tap, colours come from the layout.
                    checkMaps.forEach { (ot, tv) ->
                        if (v == tv) {
                            tv.setTextColor(mGreenColor)
                        } else {
                            tv.setTextColor(Color.BLACK)
                        }
                    }
                }
            })
        }
    }

    /**
     * 课程标签
     * 设置哪个,哪个第一个
     */
    fun initLabelData(labelData: List<LabelType>?) {
        if (labelData != null) {
            // The list is changed in place, so the caller's list must support removal: any group
            // whose labelList is null or empty is dropped.
            val iter = (labelData as MutableList<LabelType>).iterator()
            while (iter.hasNext()) {
                val data = iter.next()
                val list = data.labelList
                if (list == null || list.isEmpty()) {
                    iter.remove()
                }
            }
            // 移除过为空的
            if (labelData.isNotEmpty()) {
                val labelType1 = labelData[0]
                // Each match overwrites the fields and lastIndex, so the last checked label wins:
                // with checks at indices 1 and 3, index 3 goes to the front. With no check, the
                // order and the old mLabel1 stay.
                var lastIndex = -1
                labelType1.labelList?.forEachIndexed { index, labelBean ->
                    if (labelBean.isCheck == "1") {
                        mLabel1 = labelBean.id
                        mLabel1Name = labelBean.labelName
                        lastIndex = index
                    }
                }
                if (lastIndex != -1) {
                    // The swap changes labelList in place: the selected label goes to slot 0 and
                    // the old first label takes its place.
                    Collections.swap(labelType1.labelList, lastIndex, 0)
                }
                mLable1Adapter?.refreshData(labelType1.labelList)
            }
            // Only the first two remaining groups are used, and any more groups are ignored.
            if (labelData.size > 1) {
                val labelType2 = labelData[1]
                var lastIndex = -1

                labelType2.labelList?.forEachIndexed { index, labelBean ->
                    if (labelBean.isCheck == "1") {
                        mLabel2 = labelBean.id
                        mLabel2Name = labelBean.labelName
                        lastIndex = index
                    }
                }
                if (lastIndex != -1) {
                    Collections.swap(labelType2.labelList, lastIndex, 0)
                }
                mLable2Adapter?.refreshData(labelType2.labelList)
            }
            // 标签加载完成  通知可以调用课程列表
            mCallback?.startLoadCourse()
        }
    }

    val lable1: String?
        get() = mLabel1

    val label2: String?
        get() = mLabel2

    fun getLable1Name(): String? {
        return mLabel1Name
    }

    fun getLable2Name(): String? {
        return mLabel2Name
    }

    /**
     * This is the button text, such as the default sort text, not the "1" to "4" key.
     */
    val label3: String?
        get() = mLabel3

    fun showLoading() {
        // 每次加载课程 会显示布局头再
        showOrHideLoding(true)
        val pl: ProgressLayout = findViewById(R.id.pl_course_header)
        pl.showLoading()
    }

    /**
     * After switching to content, the whole ProgressLayout is set to GONE, so it shows again only
     * on the next loading, empty or error call.
     */
    fun showContent() {
        val pl: ProgressLayout = findViewById(R.id.pl_course_header)
        pl.showContent()
        showOrHideLoding(false)
    }

    /**
     * 是否显示 和隐藏整个view
     */
    private fun showOrHideLoding(show: Boolean) {
        // Only moves between GONE and VISIBLE, so a layout that is INVISIBLE is left as it is.
        if (show) {
            val pl: ProgressLayout = findViewById(R.id.pl_course_header)
            if (pl.visibility == View.GONE) {
                pl.visibility = View.VISIBLE
            }
        } else {
            val pl: ProgressLayout = findViewById(R.id.pl_course_header)
            if (pl.visibility == View.VISIBLE) {
                pl.visibility = View.GONE
            }
        }
    }

    /**
     * 空数据
     */
    fun showEmpty() {
        showOrHideLoding(true)
        if (mEmptyDrawable == null) {
            mEmptyDrawable = resources.getDrawable(R.mipmap.icon_empty_bee)
        }
        val pl: ProgressLayout = findViewById(R.id.pl_course_header)
        pl.showEmpty(mEmptyDrawable, "暂无课程")
    }

    /**
     * 错误加载视图  以及重复加载按钮
     */
    fun showError(errorMsg: String?, listener: OnClickListener) {
        showOrHideLoding(true)
        if (mErrorDrawable == null) {
            mErrorDrawable = resources.getDrawable(R.mipmap.common_bad_net)
        }
        val pl: ProgressLayout = findViewById(R.id.pl_course_header)
        // A null message falls back to the default network-error text, and the retry button runs
        // the given listener.
        pl.showError(mErrorDrawable, errorMsg ?: "网络错误", "点击重试", listener)
    }

    /**
     * Call this before initLabelData, or the startLoadCourse signal is lost.
     */
    fun setCourseListener(listener: CourseHeaderCallback) {
        this.mCallback = listener
    }
}
