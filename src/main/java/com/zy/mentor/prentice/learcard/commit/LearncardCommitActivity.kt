/*
 * Shows one apprentice's learning card to the master. onCreate wires the views and asks the
 * presenter for the card. The presenter answers through initData, initWoksData, initWeeksData and
 * msGradeSuccess. initData fills the profile, the statistics and the apprentice's star rating, and
 * uses the launch status to decide whether the master's three-part review is hidden, read-only or
 * open for submission. The grade, work and weekly sections act as an accordion: opening one
 * empties the other two adapters and clears their flags, and the work and weekly lists are fetched
 * only when their section is opened. A valid review is sent through the presenter; on success the
 * boxes are locked and an event is posted on LiveEventBus.
 */
package com.zy.mentor.prentice.learcard.commit

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.zy.mentor.R
import com.zy.mentor.adapter.GrowsGradeAdapter
import com.zy.mentor.adapter.WeekLearnCardAdapter
import com.zy.mentor.adapter.WorkLearnCardAdapter
import com.zy.mentor.bean.GrowsGrade
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard
import com.zy.mentor.util.IdentyInfoUtil

import kotlinx.android.synthetic.main.men_activity_learn_card_commit.*

import java.text.SimpleDateFormat

/**
 * Description：学习卡片提交页
 */
class LearncardCommitActivity : MvpActvity<LearncardCommitPresenter>(), LearncardCommitContract.View {

    /**
     * Source pattern for the server timestamps entryTime, passTime and endTime. mTargetFormat is
     * the day-only pattern they are shown in, and both are handed to DateUtil.formatDate in
     * initData.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")
    //个人学习卡片
    private var mLearnCardInfo: LearnCardInfo? = null

    /**
     * Each adapter is created once in onCreate and never replaced; collapsing a section passes
     * null to refreshData instead of removing the adapter.
     */
    private var mGrowsAdapter: GrowsGradeAdapter? = null
    private var mWorkAdapter: WorkLearnCardAdapter? = null
    private var mWeekAdapter: WeekLearnCardAdapter? = null

    /**
     * mGrowsData comes only from initData. mWorksData and mWeeksData come from their own presenter
     * callbacks and stay null until their section is first opened.
     */
    private var mGrowsData: List<GrowsGrade>? = null
    private var mWorksData: List<WorkLearnCard>? = null
    private var mWeeksData: List<WeekLearnCard>? = null

    /**
     * The five star views in display order. initData colours them by index, so the add order in
     * onCreate must stay iv_start1 to iv_start5.
     */
    private val mStarts: MutableList<ImageView> = arrayListOf()

    /**
     * After any click at most one of these flags is true, because each section's listener clears
     * the other two.
     */
    private var mShowGrows: Boolean = false
    private var mShowWorks: Boolean = false
    private var mShowWeeks: Boolean = false

    /**
     * Kept because initData runs only after the presenter answers and needs the launch status to
     * choose how the review block is shown.
     */
    private var mStatus: String? = null

    override fun createPresenter(): LearncardCommitPresenter? = LearncardCommitPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_learn_card_commit)
        //状态
        val status = intent.getStringExtra("status")
        //徒弟id
        val discipleId = intent.getStringExtra("discipleId")
        //关系id
        val relationId = intent.getStringExtra("relationId")

        mStatus = status

        //背景
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg1, iv_bg1)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg2, iv_bg2)
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg3, iv_bg3)

        //个人信息部分
        ImageLoaderUtil.loadImage(this, R.mipmap.img_def_head, civ_detail_info)

        //title
        ImageLoaderUtil.loadImage(this, R.drawable.men_card_dt_cj, iv_cj_title)
        ImageLoaderUtil.loadImage(this, R.drawable.men_card_dt_work, iv_work_title)
        ImageLoaderUtil.loadImage(this, R.drawable.men_card_dt_week, iv_week_title)

        //综合评价
        tv_advantage.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))
        tv_tishen.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))
        // Each of the three review boxes is capped at 500 characters by the platform LengthFilter
        // and also gets an EmojiFilter.
        tv_ab_suggest.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))
        mStarts.add(iv_start1)
        mStarts.add(iv_start2)
        mStarts.add(iv_start3)
        mStarts.add(iv_start4)
        mStarts.add(iv_start5)

        rv_grows_card.layoutManager = LinearLayoutManager(this)
        mGrowsAdapter = GrowsGradeAdapter(this)
        rv_grows_card.adapter = mGrowsAdapter

        rv_works_card.layoutManager = LinearLayoutManager(this)
        mWorkAdapter = WorkLearnCardAdapter(this)
        rv_works_card.adapter = mWorkAdapter

        rv_weeks_card.layoutManager = LinearLayoutManager(this)
        mWeekAdapter = WeekLearnCardAdapter(this)
        rv_weeks_card.adapter = mWeekAdapter


        iv_grade_back.setOnClickListener(View.OnClickListener {
            finish()
        })

        //提交综合评价
        tv_grade_commit.setOnClickListener(View.OnClickListener {
            //综合评价
            val advantage = tv_advantage.text?.toString()?.trim()
            // Trimmed, so a box holding only spaces counts as empty in the checks below; null text
            // also counts as empty.
            val tiSheng = tv_tishen.text?.toString()?.trim()
            val abSugestion = tv_ab_suggest.text?.toString()?.trim()

            // The checks run in order and stop at the first empty box, so one tap shows at most
            // one toast.
            if (advantage.isNullOrEmpty()) {
                ToastUtil.showCustomToast("请填写徒弟的优势")
                return@OnClickListener
            }

            if (tiSheng.isNullOrEmpty()) {
                ToastUtil.showCustomToast("请填写徒弟的待提升")
                return@OnClickListener
            }

            if (abSugestion.isNullOrEmpty()) {
                ToastUtil.showCustomToast("请填写对徒弟的最终评估意见")
                return@OnClickListener
            }

            // masterId is read from the loaded card; before initData has stored one, the safe call
            // passes null. relationId and discipleId are the launch extras captured by this
            // lambda.
            presenter?.gradeAndComment(relationId, mLearnCardInfo?.masterId, discipleId, advantage, tiSheng, abSugestion)
        })

        //查看全部--详情
        tv_learn_card_look_all.setOnClickListener(View.OnClickListener {
            // This is one-way: the button hides itself and reveals the detail block, and nothing
            // here reverses it.
            it.visibility = View.GONE
            include_learn_card.visibility = View.VISIBLE
        })

        //查看成绩更多
        tv_cj_show_more.setOnClickListener(View.OnClickListener {

            // Grades need no fetch because initData already stored them; before initData has run,
            // mGrowsData is null and the list opens empty.
            if (!mShowGrows) {
                mGrowsAdapter?.refreshData(mGrowsData)
                mWeekAdapter?.refreshData(null)
                mWorkAdapter?.refreshData(null)

                expandOrSharik(true, tv_cj_show_more)
                expandOrSharik(false, tv_work_show_more)
                expandOrSharik(false, tv_week_show_more)
            } else {
                mGrowsAdapter?.refreshData(null)
                expandOrSharik(false, tv_cj_show_more)
            }

            // The flag flips after the branch, so the branch reads the state from before this tap.
            // Example: the first tap sees false, expands, then sets true; the second tap sees true
            // and collapses.
            mShowGrows = !mShowGrows
            mShowWorks = false
            mShowWeeks = false
        })

        //查看作业更多
        tv_work_show_more.setOnClickListener(View.OnClickListener {

            // The flag is set before the fetch, so initWoksData sees the section expanded.
            mShowWorks = !mShowWorks
            if (mShowWorks) {
                // Work items are fetched only on the first expand. initWoksData fills the adapter
                // when they arrive while the section is expanded. An empty result is never cached,
                // so every expand fetches again.
                if (mWorksData.isNullOrEmpty()) {
                    //拉取数据
                    presenter?.getWorksList(mLearnCardInfo?.masterId, relationId, discipleId)
                } else {
                    mWorkAdapter?.refreshData(mWorksData)
                }
                // Emptying the other two adapters and resetting their arrows keeps only one list
                // open at a time.
                mGrowsAdapter?.refreshData(null)
                mWeekAdapter?.refreshData(null)

                expandOrSharik(false, tv_cj_show_more)
                expandOrSharik(true, tv_work_show_more)
                expandOrSharik(false, tv_week_show_more)
            } else {
                mWorkAdapter?.refreshData(null)
                expandOrSharik(false, tv_work_show_more)
            }

            mShowGrows = false
            mShowWeeks = false
        })

        //查看周报
        tv_week_show_more.setOnClickListener(View.OnClickListener {

            // Unlike the grades listener, this one flips the flag before the branch, so the branch
            // reads the new state and initWeeksData sees it while the fetch is pending.
            mShowWeeks = !mShowWeeks
            if (mShowWeeks) {
                // Same rule as the work list: a null or empty cached list triggers a new fetch on
                // every open.
                if (mWeeksData.isNullOrEmpty()) {
                    //拉取数据
                    presenter?.getWeeksList(mLearnCardInfo?.masterId, relationId, discipleId)
                } else {
                    mWeekAdapter?.refreshData(mWeeksData)
                }
                mGrowsAdapter?.refreshData(null)
                mWorkAdapter?.refreshData(null)

                expandOrSharik(false, tv_cj_show_more)
                expandOrSharik(false, tv_work_show_more)
                expandOrSharik(true, tv_week_show_more)
            } else {
                mWeekAdapter?.refreshData(null)
                expandOrSharik(false, tv_week_show_more)
            }

            mShowGrows = false
            mShowWorks = false

        })

        //拉取数据
        presenter?.getLearnCardInfo(status, relationId, discipleId)
    }

    /** 初始化信息数据*/
    override fun initData(data: LearnCardInfo?) {
        // The card is stored before the null check, so a null answer also clears it, and later
        // clicks then pass a null masterId.
        mLearnCardInfo = data

        if (data == null) {
            return
        }
        //个人信息部分
        ImageLoaderUtil.loadLittleAvatar(this, data.disHeadUrl, civ_detail_info)
        tv_detail_name.text = data.disUserName
        tv_detail_age.text = IdentyInfoUtil.getAge(data.age)
        tv_detail_sex.text = IdentyInfoUtil.getSex(data.gender)
        tv_detal_ms_name.text = formatMasterName(data.masUserName)
        tv_detail_dept.text = data.disAllDeptName
        // All three dates go through the same pair of formats, from the full timestamp pattern to
        // the day-only one.
        tv_detail_join_date.text = DateUtil.formatDate(data.entryTime, mRegionFormat, mTargetFormat)
        tv_detail_type.text = data.categoryName ?: "暂无信息"
        tv_date_start.text = DateUtil.formatDate(data.passTime, mRegionFormat, mTargetFormat)
        tv_date_end.text = DateUtil.formatDate(data.endTime, mRegionFormat, mTargetFormat)

        mGrowsData = data.growsGrades

        //综合评价
        val shouquan = mStatus == "3"
        // The review block shows only for status "3", "5" or "6". Any other value, including a
        // missing extra, hides both the block and the commit button.
        if (!shouquan && mStatus !="5" && mStatus !="6") {
            //不需要展示综合评论
            cl_zonghe.visibility = View.GONE
            tv_grade_commit.visibility = View.GONE
        } else {

            cl_zonghe.visibility = View.VISIBLE

            // A non-null value for the text shown in tv_ab_suggest marks an existing review: all
            // three boxes are then locked and filled from the card. Otherwise only the commit
            // button is made visible.
            if (data.masterCommentYj != null) {
                //不可编辑
                tv_advantage.isEnabled = false
                tv_advantage.isFocusable = false
                tv_tishen.isEnabled = false
                tv_tishen.isFocusable = false
                tv_ab_suggest.isEnabled = false
                tv_ab_suggest.isFocusable = false

                tv_advantage.setText(data.masterCommentYs)
                tv_tishen.setText(data.masterCommentDts)
                tv_ab_suggest.setText(data.masterCommentYj)
            } else {
                tv_grade_commit.visibility = View.VISIBLE
            }
        }


        // A score of zero or less leaves the apprentice feedback block at its layout default.
        if (data.discipleCommentPf>0) {
            //徒弟点评
            cl_pren_leave_msg.visibility = View.VISIBLE
            //分数
            for (i in 0 until mStarts.size) {
                // Star i is green when i is at most score / 2 - 1, so every two points light one
                // star. Example: a score of 7 lights indices 0, 1 and 2, and the last two use the
                // default star.
                if (i <= (data.discipleCommentPf / 2 - 1)) {
                    ImageLoaderUtil.loadImage(this, R.drawable.men_star_green, mStarts[i])
                } else {
                    ImageLoaderUtil.loadImage(this, R.drawable.men_star_def, mStarts[i])
                }
            }
            // Each label covers a two-point band up to 10. A score of 7 falls in the 7-to-8 band
            // and shows 比较好.
            if(data.discipleCommentPf<=2){
                tv_score_appra.text = "极差"
            }
            if(3<=data.discipleCommentPf &&4>=data.discipleCommentPf){
                tv_score_appra.text = "待改进"
            }
            if(5<=data.discipleCommentPf &&6>=data.discipleCommentPf){
                tv_score_appra.text = "一般般"
            }
            if(7<=data.discipleCommentPf &&8>=data.discipleCommentPf){
                tv_score_appra.text = "比较好"
            }
            if(9<=data.discipleCommentPf &&10>=data.discipleCommentPf){
                tv_score_appra.text = "完美"
            }
            //评价
            tv_ms_pren_levae_msg.text = data.discipleCommentPj
        }

        //积分统计
        tv_cj_avrange.text = SpannableString("平均分:" + (data.averageScore ?: "0")).apply {
            // The span starts at index 4, the length of the "平均分:" prefix, so only the value is
            // red. Example: averageScore "85" gives "平均分:85" with characters 4 and 5 in red.
            val sp1 = ForegroundColorSpan(Color.RED)
            setSpan(sp1, 4, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A null statistic shows as "0" on this and each following line.
        tv_cj_total_time.text = "累计用时:" + (data.totalTime ?: "0") + "小时"
        tv_work_sum.text = "师傅布置作业数:" + (data.topicCount ?: "0")
        tv_work_commit_sum.text = "徒弟提交次数:" + (data.taskSubCount ?: "0")
        tv_work_dp_sum.text = "师傅点评次数:" + (data.reviewCount ?: "0")
        tv_work_commit_ratio.text = "徒弟提交率:" + (data.taskSubRate ?: "0")
        tv_work_dp_ratio.text = "师傅点评率:" + (data.reviewRate ?: "0")
        tv_week_commit.text = "徒弟提交次数:" + (data.weeklyCount ?: "0")
        tv_week_dp_ratio.text = "周报提交率:" + (data.weeklySubRate ?: "0")
    }

    /** 初始化作业信息*/
    override fun initWoksData(data: List<WorkLearnCard>?) {
        // The list is stored even while the section is collapsed, so the next open reuses it. It
        // is pushed to the adapter only if the work section is open when the answer arrives.
        mWorksData = data
        if (mShowWorks) {
            mWorkAdapter?.refreshData(data)
        }
    }

    /** 初始化周报信息*/
    override fun initWeeksData(data: List<WeekLearnCard>?) {
        // Same rule as initWoksData: always cache the list, and display it only if the weekly
        // section is still open.
        mWeeksData = data
        if (mShowWeeks) {
            mWeekAdapter?.refreshData(data)
        }
    }

    /** 综合评论成功 */
    override fun msGradeSuccess() {
        // Leaves the boxes as initData's read-only branch would, but keeps the texts as the master
        // typed them.
        tv_grade_commit.visibility = View.GONE
        tv_advantage.isEnabled = false
        tv_advantage.isFocusable = false
        tv_tishen.isEnabled = false
        tv_tishen.isFocusable = false
        tv_ab_suggest.isEnabled = false
        tv_ab_suggest.isFocusable = false

        // Posts an empty payload on the "master_learncard_commit_suc" key, so listeners get a
        // signal without data.
        LiveEventBus.get().with("master_learncard_commit_suc").post(Any())
    }

    /**
     * The prefix "师傅:" has length 3, so a colour span starting at index 3 covers only the name. A
     * null name leaves an empty tail.
     */
    private fun formatMasterName(masterName: String?): CharSequence {
        val ss = SpannableString("师傅:" + (masterName ?: ""))

        ss.setSpan(ForegroundColorSpan(Color.parseColor("#FFB600")), 3, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return ss
    }

    /** 展开或者收起 */
    private fun expandOrSharik(isExpand: Boolean, tartgetView: TextView) {
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds to the minimum
        // size must come first. When expanded the icon sits above the text; when collapsed it sits
        // below.
        if (isExpand) {
            val drawable = resources.getDrawable(R.drawable.men_learncard_shark)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tartgetView.text = "收起"
            tartgetView.setCompoundDrawables(null, drawable, null, null)
        } else {
            val drawable = resources.getDrawable(R.drawable.men_learncard_expand)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tartgetView.text = "查看全部"
            tartgetView.setCompoundDrawables(null, null, null, drawable)
        }
    }
}
