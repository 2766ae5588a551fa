/*
 * Shows one learning card in detail. onCreate reads status and relationId from the intent, sets up
 * three collapsible list sections and asks the presenter for the card; the presenter answers
 * through initData, initWoksData and initWeeksData. initData fills the profile, dates, counts,
 * rating stars and status badge, caches the growth grades and stores the master id that later work
 * and weekly fetches send. The three sections act as an accordion: opening one empties the other
 * two adapters and resets their toggle labels, and three boolean flags record which one is open.
 * Work and weekly lists are requested only when their section is opened and are cached after that.
 */
package com.zy.mentor.prentice.learcard.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.zy.mentor.R
import com.zy.mentor.adapter.GrowsGradeAdapter
import com.zy.mentor.adapter.WeekLearnCardAdapter
import com.zy.mentor.adapter.WorkLearnCardAdapter
import com.zy.mentor.bean.GrowsGrade
import com.zy.mentor.bean.LearnCardInfo
import com.zy.mentor.bean.WeekLearnCard
import com.zy.mentor.bean.WorkLearnCard
import com.zy.mentor.util.IdentyInfoUtil
import com.zy.mentor.widget.WithUnderLineTextView
import java.text.SimpleDateFormat

class LearncardDetailActivity : MvpActvity<LearncardDetailPresenter>(), LearncardDetailContract.View {
    override fun createPresenter() = LearncardDetailPresenter()

    /**
     * Set only by initData. The grades arrive with the card info and are never fetched separately,
     * so opening the section before initData has run hands null to the adapter.
     */
    private var mGrowsData: List<GrowsGrade>? = null

    /**
     * Null until the first initWoksData call. After that it holds the last list received, even if
     * the section was closed when the list arrived.
     */
    private var mWorksData: List<WorkLearnCard>? = null

    private var mWeeksData: List<WeekLearnCard>? = null

    /**
     * After any click handler runs, at most one of these flags is true, because each handler
     * clears the other two.
     */
    private var mShowGrows = false
    private var mShowWorks = false
    private var mShowWeeks = false

    /**
     * Taken from the card info in initData and sent with the work and weekly requests. If a
     * section is opened before initData runs, the request carries null.
     */
    private var mMasterId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_learn_card_detail)

        val status = intent.getStringExtra("status")
        val relationId = intent.getStringExtra("relationId")

        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg1, findViewById(R.id.iv_bg1))
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg2, findViewById(R.id.iv_bg2))
        ImageLoaderUtil.loadImage(this, R.drawable.men_ic_grant_bg3, findViewById(R.id.iv_bg3))

        ImageLoaderUtil.loadImage(this, R.mipmap.img_def_head, findViewById<CircleImageView>(R.id.civ_detail_info))

        ImageLoaderUtil.loadImage(this, R.drawable.men_card_dt_cj, findViewById(R.id.iv_cj_title))

        ImageLoaderUtil.loadImage(this, R.drawable.men_card_dt_work, findViewById(R.id.iv_work_title))

        ImageLoaderUtil.loadImage(this, R.drawable.men_card_dt_week, findViewById(R.id.iv_week_title))

        // The order of the five stars matters: initData fills them by index from the left.
        mStarts.add(findViewById(R.id.iv_start1))
        mStarts.add(findViewById(R.id.iv_start2))
        mStarts.add(findViewById(R.id.iv_start3))
        mStarts.add(findViewById(R.id.iv_start4))
        mStarts.add(findViewById(R.id.iv_start5))

        val rvGrowsCard = findViewById<RecyclerView>(R.id.rv_grows_card)
        rvGrowsCard.layoutManager = LinearLayoutManager(this)
        mGrowsAdapter = GrowsGradeAdapter(this)
        rvGrowsCard.adapter = mGrowsAdapter

        val rvWorksCard = findViewById<RecyclerView>(R.id.rv_works_card)
        rvWorksCard.layoutManager = LinearLayoutManager(this)
        mWorkAdapter = WorkLearnCardAdapter(this)
        rvWorksCard.adapter = mWorkAdapter

        val rvWeeksCard = findViewById<RecyclerView>(R.id.rv_weeks_card)
        rvWeeksCard.layoutManager = LinearLayoutManager(this)
        mWeekAdapter = WeekLearnCardAdapter(this)
        rvWeeksCard.adapter = mWeekAdapter

        // Growth grades need no request, because the data already came with the card. Closing the
        // section empties only its own adapter, since the other two sections are already closed
        // whenever this one is open.
        findViewById<TextView>(R.id.tv_cj_show_more).setOnClickListener {
            if (!mShowGrows) {
                mGrowsAdapter?.refreshData(mGrowsData)
                mWeekAdapter?.refreshData(null)
                mWorkAdapter?.refreshData(null)
                expandOrSharik(true, findViewById(R.id.tv_cj_show_more))
                expandOrSharik(false, findViewById(R.id.tv_work_show_more))
                expandOrSharik(false, findViewById(R.id.tv_week_show_more))
            } else {
                mGrowsAdapter?.refreshData(null)
                expandOrSharik(false, findViewById(R.id.tv_cj_show_more))
            }
            // The flag flips after the branch, so the branch tests the old state. The work and
            // weekly handlers flip their flags first instead.
            mShowGrows = !mShowGrows
            mShowWorks = false
            mShowWeeks = false
        }

        findViewById<TextView>(R.id.tv_work_show_more).setOnClickListener {
            // The flag is set before the fetch, so initWoksData sees the section expanded.
            mShowWorks = !mShowWorks
            if (mShowWorks) {
                // Works are fetched only on the first expand, or when the cached list is null or
                // empty. The result arrives through initWoksData, which caches it and shows it
                // while the section is expanded. An empty result is fetched again on the next expand.
                if (mWorksData == null || mWorksData?.isEmpty()!!) {
                    presenter?.getWorksList(mMasterId, relationId, null)
                } else {
                    mWorkAdapter?.refreshData(mWorksData)
                }
                mGrowsAdapter?.refreshData(null)
                mWeekAdapter?.refreshData(null)
                expandOrSharik(false, findViewById(R.id.tv_cj_show_more))
                expandOrSharik(true, findViewById(R.id.tv_work_show_more))
                expandOrSharik(false, findViewById(R.id.tv_week_show_more))
            } else {
                mWorkAdapter?.refreshData(null)
                expandOrSharik(false, findViewById(R.id.tv_work_show_more))
            }
            mShowGrows = false
            mShowWeeks = false
        }

        // Works like the work toggle: the list is requested when the cache is null or empty,
        // cached data is shown directly, and an empty response is requested again on the next
        // opening.
        findViewById<TextView>(R.id.tv_week_show_more).setOnClickListener {
            mShowWeeks = !mShowWeeks
            if (mShowWeeks) {
                if (mWeeksData == null || mWeeksData?.isEmpty()!!) {
                    presenter?.getWeeksList(mMasterId, relationId, null)
                } else {
                    mWeekAdapter?.refreshData(mWeeksData)
                }
                mGrowsAdapter?.refreshData(null)
                mWorkAdapter?.refreshData(null)
                expandOrSharik(false, findViewById(R.id.tv_cj_show_more))
                expandOrSharik(false, findViewById(R.id.tv_work_show_more))
                expandOrSharik(true, findViewById(R.id.tv_week_show_more))
            } else {
                mWeekAdapter?.refreshData(null)
                expandOrSharik(false, findViewById(R.id.tv_week_show_more))
            }
            mShowGrows = false
            mShowWorks = false
        }

        // This is the only request made at startup. The work and weekly lists wait until the user
        // opens their section.
        presenter?.getLearnCardInfo(status, relationId, null)
    }

    @SuppressLint("SetTextI18n")
    override fun initData(data: LearnCardInfo?) {
        // If data is null, nothing here runs: every view keeps its layout default and mMasterId
        // stays null.
        data?.apply {
            mMasterId = masterId;
            findViewById<WithUnderLineTextView>(R.id.tv_detail_name).text = disUserName

            ImageLoaderUtil.loadLittleAvatar(this@LearncardDetailActivity, disHeadUrl, findViewById<CircleImageView>(R.id.civ_detail_info))

            findViewById<WithUnderLineTextView>(R.id.tv_detail_sex).text = IdentyInfoUtil.getSex(gender)
            findViewById<WithUnderLineTextView>(R.id.tv_detail_age).text = IdentyInfoUtil.getAge(age)

            findViewById<WithUnderLineTextView>(R.id.tv_detail_dept).text = disAllDeptName

            // Converts a full timestamp in mRegionFormat into the day-only mTargetFormat.
            findViewById<WithUnderLineTextView>(R.id.tv_detail_join_date).text = DateUtil.formatDate(entryTime, mRegionFormat, mTargetFormat)

            findViewById<TextView>(R.id.tv_detal_ms_name).text = formatMasterName(masUserName)


            findViewById<WithUnderLineTextView>(R.id.tv_detail_type).text = categoryName
                    ?: "暂无信息"

            val passDate = DateUtil.formatDate(passTime, mRegionFormat, mTargetFormat)
            val endDate = DateUtil.formatDate(endTime, mRegionFormat, mTargetFormat)

            // An empty formatted date shows as "-".
            findViewById<TextView>(R.id.tv_date_start).text = if (TextUtils.isEmpty(passDate)) "-" else passDate
            findViewById<TextView>(R.id.tv_date_end).text = if (TextUtils.isEmpty(endDate)) "-" else endDate

            // Cached only. The grades are not displayed until the grades toggle is tapped.
            mGrowsData = growsGrades

            // The summary block appears only when the suggestion comment is non-null. The other
            // two comments are assigned even if they are null. Otherwise the block keeps its
            // layout visibility.
            if (masterCommentYj != null) {
                findViewById<ConstraintLayout>(R.id.cl_zonghe).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_advantage).text = masterCommentYs
                findViewById<TextView>(R.id.tv_tishen).text = masterCommentDts
                findViewById<TextView>(R.id.tv_ab_suggest).text = masterCommentYj
            }

            // 平均分
            val avrange = SpannableString("平均分:${if (averageScore == null) "0" else averageScore}")
            val scoreColor = ForegroundColorSpan(Color.RED)
            // The span starts at 4, the length of the "平均分:" prefix, so only the score is red. For
            // example, averageScore 85 gives "平均分:85", and only "85" is colored.
            avrange.setSpan(scoreColor, 4, avrange.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_cj_avrange).text = avrange;

            // Every null count or rate below is shown as "0".
            findViewById<TextView>(R.id.tv_cj_total_time).text = "累计用时:${if (totalTime == null) "0" else totalTime}小时"
            findViewById<TextView>(R.id.tv_work_sum).text = "师傅布置作业数:${if (topicCount == null) "0" else topicCount}"
            findViewById<TextView>(R.id.tv_work_commit_sum).text = "徒弟提交次数:${if (taskSubCount == null) "0" else taskSubCount}"
            findViewById<TextView>(R.id.tv_work_dp_sum).text = "师傅点评次数:${if (reviewCount == null) "0" else reviewCount}"

            findViewById<TextView>(R.id.tv_work_commit_ratio).text = "徒弟提交率:${if (taskSubRate == null) "0" else taskSubRate}"
            findViewById<TextView>(R.id.tv_work_dp_ratio).text = "师傅点评率:${if (reviewRate == null) "0" else reviewRate}"

            findViewById<TextView>(R.id.tv_week_commit).text = "徒弟提交次数:${if (weeklyCount == null) "0" else weeklyCount}"
            findViewById<TextView>(R.id.tv_week_dp_ratio).text = "周报提交率:${if (weeklySubRate == null) "0" else weeklySubRate}"

            // A score out of 10 becomes five stars. Star i turns green when i <= score / 2 - 1
            // under integer division, so score 7 gives limit 2 and three green stars, while score
            // 1 gives limit -1, no green stars and the label "极差". A score of 0 or less skips the
            // whole block, leaving the stars, label and comment at their layout defaults. A score
            // above 10 makes all five stars green and leaves the label unchanged.
            if (discipleCommentPf > 0) {
                for ((i, value) in mStarts.withIndex()) {
                    if (i <= discipleCommentPf / 2 - 1) {
                        ImageLoaderUtil.loadImage(this@LearncardDetailActivity, R.drawable.men_star_green, value)
                    } else {
                        ImageLoaderUtil.loadImage(this@LearncardDetailActivity, R.drawable.men_star_def, value)
                    }
                }
                when (discipleCommentPf) {
                    in 1..2 -> findViewById<TextView>(R.id.tv_score_appra).text = "极差"
                    in 3..4 -> findViewById<TextView>(R.id.tv_score_appra).text = "待改进"
                    in 5..6 -> findViewById<TextView>(R.id.tv_score_appra).text = "一般般"
                    in 7..8 -> findViewById<TextView>(R.id.tv_score_appra).text = "比较好"
                    in 9..10 -> findViewById<TextView>(R.id.tv_score_appra).text = "完美"
                }
                findViewById<TextView>(R.id.tv_ms_pren_levae_msg).text = discipleCommentPj
            }

            // Status "3", "5" and "6" each select a badge. Any other value passes resource id 0 to
            // the loader.
            when (status) {
                "3" -> ImageLoaderUtil.loadImage(this@LearncardDetailActivity, R.drawable.men_learn_card_out_suc, findViewById(R.id.iv_car_detail_status))
                "5" -> ImageLoaderUtil.loadImage(this@LearncardDetailActivity, R.drawable.men_learn_card_out_fail, findViewById(R.id.iv_car_detail_status))
                "6" -> ImageLoaderUtil.loadImage(this@LearncardDetailActivity, R.drawable.men_learn_card_kh, findViewById(R.id.iv_car_detail_status))
                else -> ImageLoaderUtil.loadImage(this@LearncardDetailActivity, 0, findViewById(R.id.iv_car_detail_status))
            }
        }
    }

    /**
     * The label has 3 characters, so the color covers everything from index 3 onward, which is
     * only the name. A null name gives the bare label with an empty span.
     */
    private fun formatMasterName(masterName: String?): CharSequence {
        val label = "师傅:"
        val content = SpannableString(label + (masterName ?: ""))
        val color = ForegroundColorSpan(Color.parseColor("#FFB600"))
        content.setSpan(color, label.length, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return content
    }

    /**
     * The presenter calls this after getWorksList. The list is always cached, but it is shown only
     * if the section is still open, so closing the section before the response arrives just stores
     * the data for the next opening.
     */
    override fun initWoksData(data: List<WorkLearnCard>?) {
        mWorksData = data
        if (mShowWorks) {
            mWorkAdapter?.refreshData(data)
        }
    }

    /**
     * Does the same for weekly cards: cache the list, then show it only while the weekly section
     * is open.
     */
    override fun initWeeksData(data: List<WeekLearnCard>?) {
        mWeeksData = data
        if (mShowWeeks) {
            mWeekAdapter?.refreshData(data)
        }
    }

    /**
     * The three adapters are created in onCreate and receive null to clear themselves when their
     * section closes.
     */
    private var mGrowsAdapter: GrowsGradeAdapter? = null

    private var mWeekAdapter: WeekLearnCardAdapter? = null

    private var mWorkAdapter: WorkLearnCardAdapter? = null

    /**
     * Filled in onCreate with exactly five views, which initData reads by index.
     */
    private val mStarts = mutableListOf<ImageView>()

    /**
     * Open state shows "收起" with the icon above the text, and closed state shows "查看全部" with the
     * icon below it. setBounds is needed because setCompoundDrawables uses the drawable's existing
     * bounds, and without them the icon would not appear.
     */
    private fun expandOrSharik(isExpand: Boolean, tartgetView: TextView) {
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

    /**
     * The pattern that incoming timestamps are parsed with. mTargetFormat below is the day-only
     * pattern they are displayed in.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")
}
