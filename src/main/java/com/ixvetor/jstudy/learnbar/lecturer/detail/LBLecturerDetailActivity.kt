/*
 * Shows a lecturer's detail screen, using the lecturerId and empNum extras from the launching
 * intent. It builds a two-tab pager of online and offline course fragments, links it to an
 * indicator, and covers the profile views with animated placeholders. It then asks the presenter
 * to load the lecturer by lecturerId. When the presenter calls initLecturerInfo, the placeholders
 * are removed and the profile, score and time views are filled. An app bar listener swaps the back
 * icon, title and indicator background by collapse state, and the collapsed title comes from
 * mLecturerName, which stays null until data arrives.
 */
package com.ixvetor.jstudy.learnbar.lecturer.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.PlaceHolderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.teacher.detail.TeacherDetailIndicatorAdapter
import com.ixvetor.jstudy.bean.teacher.learnbar.LBLecturer
import com.ixvetor.jstudy.fragment.home.HomeFragmentPagerAdapter
import com.ixvetor.jstudy.learnbar.lecturer.offline.LBOfflineCourseFragment
import com.ixvetor.jstudy.learnbar.lecturer.online.LBOnlineCourseFragment
import com.ixvetor.jstudy.view.AppBarStateChangeListener
import kotlinx.android.synthetic.main.activity_lb_lecturer_detail.*
import me.samlss.broccoli.Broccoli
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LBLecturerDetailActivity : MvpActvity<LBLecturerDetailPresenter>(), LBLecturerDetailContract.View{

    /**
     * Both back icons are loaded once in onCreate so the app bar listener can compare drawables by
     * reference and skip redundant setImageDrawable calls.
     */
    private var mBlackDrawable: Drawable? = null
    private var mWhiteDrawable: Drawable? = null
    /**
     * Set only when initLecturerInfo receives a non-null lecturer; it is shown as the title only
     * while the app bar is collapsed.
     */
    private var mLecturerName: String? = null
    /**
     * The placeholders are added and shown in onCreate, then cleared when data arrives and again
     * in onDestroy.
     */
    private val mPlaceHolderManager: Broccoli = Broccoli()
    /**
     * Assigned as the title whenever the app bar is expanded or between states, so the name is
     * hidden there.
     */
    private val mEmptyName: String = ""

    /**
     * Background of the indicator strip in every state except collapsed, which uses white.
     */
    private val mIndicatorColor = Color.parseColor("#F9F9F9")

    override fun createPresenter() = LBLecturerDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_lecturer_detail)

        //lecturerId 标识 empnum 教室唯一工号
        val lecturerId = intent.getStringExtra("lecturerId")
        // Either extra is null if the caller passed none; empNum goes only to the online fragment,
        // while lecturerId goes to the offline fragment and the presenter.
        val empNum = intent.getStringExtra("empNum")
        //标签
        val indicators = mutableListOf("线上课程", "线下课程")

        // 占位符
        tvb_title_place_holder.leftIv.visibility = View.INVISIBLE
        mBlackDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.tree_ic_back_black, null)
        mWhiteDrawable = ResourcesCompat.getDrawable(resources, R.mipmap.icon_back_white, null)

        // appbarListener is a property initializer, so it is already built during construction
        // even though it is declared further down the class.
        abl_teacher_detail.addOnOffsetChangedListener(appbarListener)


        val navigator = CommonNavigator(this)
        // adjustMode lets the two tabs share the navigator's full width.
        navigator.adjustMode = true
        val indicatorAdapter: TeacherDetailIndicatorAdapter = TeacherDetailIndicatorAdapter()
        indicatorAdapter.setSelectColor(Color.BLACK)
        indicatorAdapter.addData(indicators)
        navigator.adapter = indicatorAdapter
        tb_lecture_detail.navigator = navigator

        //course fragments
        val fragmentAdapter: HomeFragmentPagerAdapter = HomeFragmentPagerAdapter(supportFragmentManager)
        vp_lb_course.adapter = fragmentAdapter
        // The order must match the indicators list: index 0 is the online course list and index 1
        // is the offline one.
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(LBOnlineCourseFragment.getInstance(empNum))
        fragments.add(LBOfflineCourseFragment.getInstance(lecturerId))
        fragmentAdapter.updateData(fragments)
        indicatorAdapter.setIndicatorListener (object :TeacherDetailIndicatorAdapter.IndicatorCallback{
            override fun indicatorCallback(position: Int) {
                // A tab position outside 0 until fragments.size, such as -1 or 2, is ignored.
                if(position>=0 && position < fragments.size) {
                    vp_lb_course.setCurrentItem(position)
                    indicatorAdapter.notifyDataSetChanged()
                }
            }
        })

        // The binding forwards pager scrolling and selection to the indicator, while tab clicks
        // reach the pager through the callback above.
        ViewPagerHelper.bind(tb_lecture_detail, vp_lb_course)

        mPlaceHolderManager.addPlaceholder(
            PlaceHolderUtil.createAnimateHolders(
                lectrerHead,
                labTextView,
                nwfv_lecture,
                tv_lb_lec_no,
                tvNote,
                tv_lb_score_title,
                tv_lb_course_total_title,
                tv_lb_time_title,
                tv_lb_course_total,
                tv_lb_time
            )
        )
        // The placeholders stay visible until initLecturerInfo runs; an empty id or a failed
        // request never calls it, so they remain until onDestroy.
        mPlaceHolderManager.show()

        presenter?.getLecturerInfo(lecturerId)
    }

    /**
     * Called by the presenter on success, possibly with null; in that case the placeholders are
     * cleared and the views are left unfilled.
     */
    override fun initLecturerInfo(lecturer: LBLecturer?) {
        mPlaceHolderManager.removeAllPlaceholders()
        lecturer?.let {
            mLecturerName = lecturer.lecturerUserName
            ImageLoaderUtil.loadLittleAvatar(this, lecturer.headUrl, lectrerHead)
            labTextView.text = lecturer.dutyRole
            nwfv_lecture.setNameFlag("1", "0")
            nwfv_lecture.setNameValue(lecturer.lecturerUserName)
            tvNote.text = lecturer.note
            // Example: a lecturerId of "123" shows "NO.123", and a null id shows "NO.--".
            tv_lb_lec_no.text = "NO.${lecturer.lecturerId ?: "--"}"
            // A null lecturerScore runs neither branch, so the score view and the no-score text
            // keep whatever state they already had.
            lecturer.lecturerScore?.let {
                // A positive total shows the score grid; zero or less hides it with INVISIBLE,
                // which keeps its space, and shows a text saying there are too few ratings to form
                // a score.
                if(it.total>0) {
                    if(sgv_lb_lecture_score.visibility== View.INVISIBLE) sgv_lb_lecture_score.visibility=View.VISIBLE
                    sgv_lb_lecture_score.initData(lecturer.lecturerScore)
                    tv_lb_no_lecturer_score.text = null
                }else{
                    if(sgv_lb_lecture_score.visibility== View.VISIBLE) sgv_lb_lecture_score.visibility=View.INVISIBLE
                    tv_lb_no_lecturer_score.text = "当前评分数量过少，未生成有效评分"
                }
            }
            tv_lb_time.text = formatTime(lecturer.allStudyTime)
            // Example: classCount 12 and classTime 7200 give "12次/节，总计2小时".
            tv_lb_course_total.text = "${lecturer.classCount ?: "--"}次/节，总计${formatTime(lecturer.classTime)}"
        }
    }

    /**
     * Divides by 60 twice, treating the input as seconds and dropping remainders: 3599 gives 59
     * minutes, "59分钟"; 7260 gives 121 minutes, then 2 hours, "2小时"; null gives "0分钟".
     */
    private fun formatTime(time: Long?): String {
        time ?: return "0分钟"
        val min: Long = (time / 60)
        val hour: Long = (min / 60)
        return if (hour <= 0)
            "${min}分钟"
        else
            "${hour}小时"
    }

    override fun onDestroy() {
        // Clears any placeholders still attached, for example when the lecturer data never
        // arrived.
        mPlaceHolderManager.removeAllPlaceholders()
        super.onDestroy()
    }

    companion object {
        /**
         * The extra keys must match the ones onCreate reads; null ids are passed through as they
         * are.
         */
        fun startThisActivity(context: Context, lecturerId: String?, empNum: String?) {
            val intent = Intent(context, LBLecturerDetailActivity::class.java)
            intent.putExtra("lecturerId", lecturerId)
            intent.putExtra("empNum", empNum)
            context.startActivity(intent)
        }
    }

    // Swaps back icon, title and indicator background as the app bar collapses or expands
    private val appbarListener: AppBarStateChangeListener = object : AppBarStateChangeListener() {
        // A null state falls into the else branch.
        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            when (state) {
                State.EXPANDED -> {
                    if(tbv_teacher_info.leftIv.drawable!=mWhiteDrawable) tbv_teacher_info.leftIv.setImageDrawable(mWhiteDrawable)
                    if(!tbv_teacher_info.titleName?.toString().isNullOrEmpty()) tbv_teacher_info.titleName = mEmptyName
                    tb_lecture_detail.setBackgroundColor(mIndicatorColor)
                }
                State.COLLAPSED -> {
                    if(tbv_teacher_info.leftIv.drawable!=mBlackDrawable) tbv_teacher_info.leftIv.setImageDrawable(mBlackDrawable)
                    // The title is compared as a string with mLecturerName and reassigned only
                    // when it differs.
                    if(tbv_teacher_info.titleName?.toString()!=mLecturerName) tbv_teacher_info.titleName = mLecturerName
                    tb_lecture_detail.setBackgroundColor(Color.WHITE)
                }
                else -> {
                    // In the in-between state it uses the black icon as when collapsed, but hides
                    // the title and uses the expanded background.
                    if(tbv_teacher_info.leftIv.drawable!=mBlackDrawable) tbv_teacher_info.leftIv.setImageDrawable(mBlackDrawable)
                    if(!tbv_teacher_info.titleName?.toString().isNullOrEmpty()) tbv_teacher_info.titleName = mEmptyName
                    tb_lecture_detail.setBackgroundColor(mIndicatorColor)
                }
            }
        }
    }

}
