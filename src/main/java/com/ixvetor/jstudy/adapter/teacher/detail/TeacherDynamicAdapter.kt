/*
 * Binds one dynamic post per RecyclerView row on a lecture detail screen: a text block, an
 * optional lesson, article or share card or image area, a comment sub-list, like counters and
 * animations, and a strip of liker avatars. bindHolder reads a Dynamic and rebuilds the row's
 * views, clearing containers first because holders are recycled. Taps are routed through a
 * TeacherDynamicCallback, which is set with setDynamicListener, or go straight to other
 * activities. The Date and Calendar fields are shared by every bind and passed to DynamicDateUtil,
 * and the nested ViewHolder owns the row's comment adapter for its whole life.
 */
package com.ixvetor.jstudy.adapter.teacher.detail

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.ExpandableTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.dynamic.circlehome.CircleHomePageActivity
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.list.AtUserSpan
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.dynamic.list.DynamicListCommentAdapter
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.util.FormatTimeUtil
import com.ixvetor.jstudy.view.DynamicImageLayout
import com.zy.feedback.widget.GoodAnimation

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * 讲堂详情动态适配器
 */
class TeacherDynamicAdapter(val context: Context) : CommonRvAdapter<Dynamic, TeacherDynamicAdapter.ViewHolder>(context) {

    /**
     * Null until setDynamicListener is called; every use goes through ?., so taps that report to
     * the callback do nothing before then.
     */
    private var mCallback: TeacherDynamicCallback? = null

    /**
     * Passed to DynamicDateUtil with the two output formats below, and the pattern matches publish
     * times of the form "yyyy-MM-dd HH:mm:ss".
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    /**
     * The Date and both Calendars are created once and reused on every bind instead of being
     * allocated per row, so each call to DynamicDateUtil shares them.
     */
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()


    private val mPattern = Pattern.compile("\\{@(.*?)\\}")
    private val mTextBound = Rect()
    /**
     * Colour given to each AtUserSpan, with mTextBound as a scratch Rect for it.
     */
    private val mAiteTextColor = Color.parseColor("#30b871")
    private val mCircleColor = Color.parseColor("#0F5A80")
    /**
     * Each pattern captures the body of one tagged field inside a type-6 publishContent, such as
     * "{xdth:...}". [\s\S] lets the body span several lines.
     */
    private val xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
    private val yzdsPattern = Pattern.compile("\\{yzds:([\\s\\S]*?)\\}")
    private val zxdsPattern = Pattern.compile("\\{zxds:([\\s\\S]*?)\\}")

    /**
     * Fallback labels shown when the like or comment count is zero. mEmptyString also fills in for
     * a null name or content.
     */
    private val mCommentString = "评论"
    private val mParseString = "点赞"
    private val mEmptyString = ""

    /**
     * Width passed to ExpandableTextView for laying out the text, equal to the screen width less
     * 40dp of side space.
     */
    private var mTextFutureWidth = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 40f)

    /**
     * Half of mStartWidth is used as the horizontal padding of the "more" flag in the liker strip.
     */
    private var mStartWidth = DisplayUtil.dip2px(context, 16.3f)
    private var mStartMargin = DisplayUtil.dip2px(context, 10f)

    /**
     * Liker avatars are 30dp squares, each shifted 23dp further from the right edge, so neighbours
     * overlap by 7dp.
     */
    private var mGoodImageWidth = DisplayUtil.dip2px(context, 30f)
    private var mGoodImageMargin = DisplayUtil.dip2px(context, 23f)

    /**
     * attachToRoot is false because RecyclerView attaches the row itself and only needs parent for
     * the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lecture_detail_dynamic, parent, false))
    }

    /**
     * Fills every part of the row from data, and runs top to bottom: text, comments, header, time,
     * actions, like state, the type-specific card, then liker avatars. The avatar step can return
     * early, so anything added after it would be skipped for posts with no likers.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: Dynamic) {
        with(data) {
            // Builds the displayed text with the circle tag in front. For groupName "abc" and
            // publishContent "hi" the result is "#abc# hi". Type 6 uses pushUser instead of
            // publishContent and yields an empty string when groupName is empty or null when it is
            // absent. Other types fall back to the bare publishContent.
            val changeCircleData = if (publishType == 6) {
                groupName?.run {
                    if (isNotEmpty()) "#$this# ${pushUser ?: mEmptyString}" else mEmptyString
                }
            } else {
                groupName?.run {
                    if (isNotEmpty()) "#$this# ${publishContent ?: mEmptyString}" else publishContent
                } ?: publishContent
            }

            if (changeCircleData.isNullOrEmpty()) {
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_dy_detail).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ExpandableTextView>(R.id.etv_dy_detail).visibility = View.VISIBLE
                val content = changeCircleData
                if (!content.isNullOrEmpty()) {
                    val matcher = mPattern.matcher(content)
                    val spanStr = SpannableString(content)
                    // atUserStartIndex records where the first {@…} mention starts. The
                    // click-through span below covers only the text between the circle tag and
                    // that point, so taps on mentions open the user page rather than the item.
                    var atUserStartIndex = -1
                    while (matcher.find()) {
                        // For "{@name,7}" the group is "name,7", which splits into userName "name"
                        // and userId "7".
                        val findStr = matcher.group(1)
                        val start = matcher.start()
                        val end = matcher.end()
                        val message = findStr.split(",")
                        val userName = message[0]
                        val userId = message[1]
                        // Two spans cover the whole "{@...}" range: AtUserSpan receives "@name"
                        // for display, and the ClickableSpan opens that user's page.
                        spanStr.setSpan(AtUserSpan("@" + userName, mAiteTextColor, mTextBound), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spanStr.setSpan(object : ClickableSpan() {
                            // Left empty so ClickableSpan's default link colour and underline are
                            // not applied over the AtUserSpan styling.
                            override fun updateDrawState(ds: TextPaint) {

                            }

                            override fun onClick(widget: View) {
                                // The canDel flag of the post is passed on to the person page as
                                // well.
                                PersonHomePageActivity.startThisActivity(context, userId, true, canDel == 1)
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        if (atUserStartIndex == -1) {
                            atUserStartIndex = start
                        }
                    }
                    if (atUserStartIndex == -1) {
                        atUserStartIndex = spanStr.length
                    }

                    // The tag "#name#" is two characters longer than groupName, so circleEnd = 2 +
                    // length. For "abc" it is 5 and covers "#abc#". With no circle it is 0 and the
                    // item span starts at the beginning.
                    val circleEnd = groupName?.run {
                        if (isNotEmpty()) {
                            val circleEnd = 2 + this.length
                            spanStr.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    groupId?.let {
                                        // Opens the circle only when groupId is present and
                                        // non-empty. Otherwise the tag is coloured but the tap
                                        // does nothing.
                                        if (it.isNotEmpty()) CircleHomePageActivity.nav(context, it, groupName)
                                    }

                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    // Only the colour changes. Because the default is not called,
                                    // the tag gets no underline.
                                    ds.color = mCircleColor
                                }


                            }, 0, circleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            circleEnd
                        } else {
                            0
                        }
                    } ?: 0

                    // If there are no mentions, atUserStartIndex is the full length, and everything
                    // after the circle tag opens the item through onDynamicClick.
                    spanStr.setSpan(object : ClickableSpan() {
                        // Empty for the same reason as above: the body text keeps its normal look
                        // while still being clickable.
                        override fun updateDrawState(ds: TextPaint) {

                        }

                        override fun onClick(widget: View) {
                            // this@with is the bound Dynamic, and the like-count TextView is
                            // passed so the callback can update it.
                            mCallback?.onDynamicClick(this@with, holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_infinity_good))
                        }
                    }, circleEnd, atUserStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    holder.itemView.findViewById<ExpandableTextView>(R.id.etv_dy_detail).updateForRecyclerView(spanStr, mTextFutureWidth)
                }
            }
            // When the comment list is null or empty the sub-list is hidden, and its listener is
            // cleared so a recycled holder does not keep a callback tied to an earlier post.
            var isShowEmpty = commentList.isNullOrEmpty()
            if (isShowEmpty) {
                if (holder.itemView.findViewById<RecyclerView>(R.id.rv_dy_list_lecture).visibility == View.VISIBLE) {
                    holder.itemView.findViewById<RecyclerView>(R.id.rv_dy_list_lecture).visibility = View.GONE
                }
                holder.mCommentAdapter?.setCommentListener(null)
            } else {
                if (holder.itemView.findViewById<RecyclerView>(R.id.rv_dy_list_lecture).visibility == View.GONE) {
                    holder.itemView.findViewById<RecyclerView>(R.id.rv_dy_list_lecture).visibility = View.VISIBLE
                }
                // The sub-adapter was created once in the ViewHolder and is reused, so only its
                // data and listener are replaced per bind.
                holder.mCommentAdapter?.refreshData(commentList)

                holder.mCommentAdapter?.setCommentListener(object : DynamicListCommentAdapter.CommentCallback{
                    override fun toDynamicDetail() {
                        // Captures this@with, so a tap on the comment area opens the detail page
                        // of the post currently bound here.
                        DynamicDetailsActivity.nav(context,this@with)
                    }

                })


            }
            ImageLoaderUtil.loadLittleAvatar(context, headUrl, holder.itemView.findViewById<CircleImageView>(R.id.civ_dy_detail_avatar))

            holder.itemView.findViewById<TextView>(R.id.nwfv_dy_detail).text = userName
            ImageLoaderUtil.loadImage(context, 0, holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_type_lesson))
            isHandpick?.run {
                if ( this == 0) {
                    ImageLoaderUtil.loadImage(context, R.mipmap.icon_goodest, holder.itemView.findViewById<ImageView>(R.id.iv_dynamic_type_lesson))
                }
            }
            // diffTime above 86400 (one day counted in seconds) shows a date built from
            // publishTime. Otherwise FormatTimeUtil renders the elapsed seconds.
            if (diffTime > 24 * 60 * 60) {
                holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_time).text = DynamicDateUtil.formatMsgData(publishTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_time).text = FormatTimeUtil.formatSecond(diffTime)
            }
            if (canDel == 1) {
                holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_delete).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_delete).visibility = View.GONE
            }
            // The listener is set on every bind, whether the button is visible or not, so it
            // always refers to the current data.
            holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_delete).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mCallback?.onDynamicDelete(data)
                }
            })

            holder.itemView.findViewById<View>(R.id.v_dy_detail_good).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // position is the adapter position at bind time, and the callback receives it
                    // along with the post.
                    mCallback?.onDynamicGoodup(data, position)
                }
            })
            // Returning true consumes every touch on the row. An ACTION_UP anywhere on it reports
            // a click, whatever the gesture was.
            holder.itemView.setOnTouchListener { v, event ->
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_UP) {

                        mCallback?.onDynamicClick(data, holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_infinity_good))
                    }
                }
                true
            }
            if (positionName.isNullOrEmpty()) {
                holder.itemView.findViewById<TextView>(R.id.tv_dy_location_text).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_dy_location_text).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_dy_location_text).text = positionName
            }
            // A count above 0 is formatted by NumberUtil, and 0 or less shows the fixed label
            // instead. The praiseAmount text is left empty in that case.
            holder.itemView.findViewById<TextView>(R.id.likeCountTV_lesson).text = if (praiseNum > 0) NumberUtil.formatNumber(praiseNum) else mParseString
            holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_infinity_good).text = if (praiseAmount > 0) NumberUtil.formatNumber(praiseAmount) else mEmptyString
            holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_comment_num).text = if (commentNum > 0) NumberUtil.formatNumber(commentNum) else mCommentString
            holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_infinity_good).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mCallback?.onDynamicAnimateClick(data, holder.itemView.findViewById<TextView>(R.id.tv_dy_detail_infinity_good))
                }
            })
            // The post is stored as the tag so the delayed runnable below can tell whether this
            // holder has since been rebound to another post.
            holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).tag = this@with
            // isDoGoodAnimation lives on the post. When set, both GoodAnimation drawables play,
            // and after 1000ms the flag is cleared and the centre image removed. The small icon
            // switches to the pressed image only if the tag is still the same object, compared
            // with ===.
            if (isDoGoodAnimation) {
                val gd = GoodAnimation(context, true)
                val gsmall = GoodAnimation(context, false)
                holder.itemView.findViewById<ImageView>(R.id.iv_good_center_lesson).setImageDrawable(gd)
                holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).setImageDrawable(gsmall)
                gd.start()
                gsmall.start()


                holder.itemView.findViewById<ImageView>(R.id.iv_good_center_lesson).postDelayed({
                    isDoGoodAnimation = false
                    holder.itemView.findViewById<ImageView>(R.id.iv_good_center_lesson).setImageDrawable(null)
                }, 1000)
                holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).postDelayed({
                    if (holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).tag === this@with) {
                        holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).setImageResource(R.mipmap.icon_dynamic_like_press)
                    }
                }, 1000)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_good_center_lesson).setImageDrawable(null)
                // Without an animation, the small icon reflects praiseStatus: "0" shows the
                // pressed image and any other value shows the normal one.
                val media = if ("0" == praiseStatus) R.mipmap.icon_dynamic_like_press else R.drawable.icon_dynamic_list_goods
                holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).setImageResource(media)
            }
            if (!isDoGoodAnimation && "0" == praiseStatus) {
                holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).setImageResource(R.mipmap.icon_dynamic_like_press)
            } else if (!isDoGoodAnimation) {
                holder.itemView.findViewById<ImageView>(R.id.iv_gd_small_lesson).setImageResource(R.drawable.icon_dynamic_list_goods)
            }

            // The star row is hidden first, so rows of other types or with a zero score never show
            // stars left over from a recycled item.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_dy_detail_starts).visibility = View.GONE
            // Types 2, 3, 4 and 5 share one card layout with a star score, type 6 gets a share
            // card, and every other type shows images from linkAddr.
            if (publishType == 3 || publishType == 4 || publishType == 2 || publishType == 5) {

                var starNum = 0
                try {
                    // Each star stands for two score points, and integer division rounds down: "8"
                    // gives 4 stars and "7" gives 3. If the conversion throws, the count stays 0
                    // and no stars are shown.
                    starNum = (comperScore?.toInt() ?: 0) / 2
                } catch (e: Exception) {
                }
                if (starNum > 0) {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_dy_detail_starts).visibility = View.VISIBLE
                    // Old stars are removed before adding, otherwise a recycled row would
                    // accumulate stars from each bind.
                    if (holder.itemView.findViewById<LinearLayout>(R.id.ll_dy_detail_starts).childCount > 0) {
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_dy_detail_starts).removeAllViews()
                    }
                    val starWidth = DisplayUtil.dip2px(context, 16.3f)
                    val starMargin = DisplayUtil.dip2px(context, 10f)
                    for (i in 0 until starNum) {
                        val imageView = ImageView(context)
                        val params = LinearLayout.LayoutParams(starWidth, starWidth)
                        params.rightMargin = starMargin
                        ImageLoaderUtil.loadImage(context, R.mipmap.icon_star3, imageView)
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_dy_detail_starts).addView(imageView, params)
                    }
                } else {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_dy_detail_starts).visibility = View.GONE
                }

                // fl_dy_detail holds the type-specific card, and it is emptied on every branch
                // before new content is added because the holder is reused.
                if (holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).childCount > 0) {
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).removeAllViews()
                }
                val view = mInflater.inflate(R.layout.widget_dynamic_detail_lesson, holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail), false)
                holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).addView(view)
                // Types 4 and 5 take the cover and title from the news fields, and types 2 and 3
                // take them from the course fields. The click handler below makes the same split.
                if (publishType == 4 || publishType == 5) {
                    ImageLoaderUtil.loadRoundCourseCover(context, newsCover, view.findViewById<ImageView>(R.id.iv_dynamic_lesson_cover))
                    view.findViewById<TextView>(R.id.tv_dynamic_lesson_title).text = newsTitle
                } else {
                    ImageLoaderUtil.loadRoundCourseCover(context, courseCover, view.findViewById<ImageView>(R.id.iv_dynamic_lesson_cover))
                    view.findViewById<TextView>(R.id.tv_dynamic_lesson_title).text = courseTitle
                }

                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (publishType == 4 || publishType == 5) {//专栏链接。
                            // The last argument is true only for type 4, so types 4 and 5 open the
                            // same page with a different flag.
                            WeeRecDetailActivity.startThisActivity(context, newsLink, newsTitle, courseId, newsCover, publishType == 4)
                        } else {
                            CheckCourseUtil().startCheckCourse(context, courseId)
                        }
                    }
                })

            } else if (publishType == 6) {
                if (holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).childCount > 0) {
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).removeAllViews()
                }
                val view = mInflater.inflate(R.layout.widget_dynamic_detail_learn_share, holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail), false)
                holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).addView(view)
                // Each tag is looked up once with find(), so only its first occurrence is shown. A
                // missing tag leaves that TextView with whatever text the inflated layout holds.
                publishContent?.run {
                    if (this.isNotEmpty()) {
                        val xdthMat = xdthPattern.matcher(publishContent)
                        val yzdsMat = yzdsPattern.matcher(publishContent)
                        val zxdsMat = zxdsPattern.matcher(publishContent)
                        if (xdthMat.find()) {
                            view.findViewById<TextView>(R.id.tv_dynamic_ls_xdth).text = xdthMat.group(1)
                        }
                        if (yzdsMat.find()) {
                            view.findViewById<TextView>(R.id.tv_dynamic_ls_todo).text = yzdsMat.group(1)
                        }
                        if (zxdsMat.find()) {
                            view.findViewById<TextView>(R.id.tv_dynamic_ls_just).text = zxdsMat.group(1)
                        }
                    }
                }
                // For type 6 the card's location line shows courseTitle and is hidden when the
                // title is null or empty.
                if (courseTitle.isNullOrEmpty()) {
                    if (view.findViewById<TextView>(R.id.tv_dynamic_location_text).visibility == View.VISIBLE) {
                        view.findViewById<TextView>(R.id.tv_dynamic_location_text).visibility = View.GONE
                    }
                } else {
                    if (view.findViewById<TextView>(R.id.tv_dynamic_location_text).visibility == View.GONE) {
                        view.findViewById<TextView>(R.id.tv_dynamic_location_text).visibility = View.VISIBLE
                    }
                    view.findViewById<TextView>(R.id.tv_dynamic_location_text).text = courseTitle
                }
            } else {
                if (holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).childCount > 0) {
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).removeAllViews()
                }
                val linkAddr = linkAddr
                if (!TextUtils.isEmpty(linkAddr)) {

                    // linkAddr is a comma-separated list of image URLs. One URL gets the sized
                    // single-image layout, and two or more go to DynamicImageLayout.
                    val imageUrls = linkAddr.split(",")
                    when (imageUrls.size) {
                        0 -> {

                        }
                        1 -> {
                            holder.initSiglePic(imageUrls)
                        }
                        else -> {
                            holder.initMultyPic(imageUrls)
                        }
                    }
                }

            }
            val headerList: List<String>?
            headerList = headUrls?.takeIf { it.isNotEmpty() }?.split(",")
            // With no likers, the avatar strip is cleared and binding ends here, since this is the
            // last step.
            if (headerList.isNullOrEmpty()) {
                if (holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).childCount > 0) {
                    holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).removeAllViews()
                }
                return
            }
            if (holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).childCount > 0) {
                holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).removeAllViews()
            }


            // A "more" flag is added first at the right edge, with margin 0. Each avatar is then
            // placed 23dp further left and added later, so it draws above the one before it.
            val flag = ImageView(context)
            val flagParams = FrameLayout.LayoutParams(mGoodImageWidth, mGoodImageWidth)
            flagParams!!.gravity = Gravity.RIGHT
            flag.setPadding(mStartWidth / 2, 0, mStartWidth / 2, 0)
            flag.background = context.resources.getDrawable(R.drawable.shape_more_person_head_bg)
            flag.setImageResource(R.mipmap.icon_more_person_head)
            holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).addView(flag, flagParams)

            var margin = 0
            // Only the first five distinct URLs become avatars, giving right margins of 23, 46,
            // 69, 92 and 115dp.
            removeSameAvatar(headerList!!).forEachIndexed { index, item ->
                if (index < 5) {
                    val existingAvatar = holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).findViewWithTag<ImageView>(item)
                    if (existingAvatar == null) {
                        val imageView = CircleImageView(context)
                        val params = FrameLayout.LayoutParams(mGoodImageWidth, mGoodImageWidth)
                        params?.gravity = Gravity.RIGHT
                        margin += mGoodImageMargin
                        params?.rightMargin = margin
                        ImageLoaderUtil.loadLittleAvatar(context, item, imageView)
                        holder.itemView.findViewById<FrameLayout>(R.id.fl_dynamic_good_headers_img2).addView(imageView, params)
                    }
                }
            }
        }

    }

    /**
     * Drops repeated URLs while keeping the first-seen order, so [a, b, a, c] becomes [a, b, c].
     * Each check is a linear contains, which is fine for short lists.
     */
    private fun removeSameAvatar(avatars: List<String>): List<String> {
        val result = mutableListOf<String>()
        avatars.forEach {
            if (!result.contains(it)) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Replaces any earlier listener, and the adapter keeps one callback for all rows.
     */
    fun setDynamicListener(listener: TeacherDynamicCallback) {
        this.mCallback = listener
    }

    /**
     * Inner so it can use the adapter's context and mInflater. The comment adapter and its
     * LinearLayoutManager are set up once per holder and reused on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mCommentAdapter: DynamicListCommentAdapter? = null

        init {
            mCommentAdapter = DynamicListCommentAdapter(context)
            itemView.findViewById<RecyclerView>(R.id.rv_dy_list_lecture).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rv_dy_list_lecture).adapter = mCommentAdapter
        }

        /**
         * Sizes a single image from "width" and "height" parameters in its URL. Take a 1080px
         * screen at density 3: maxWidth is 1080 - 405 = 675 and maxHeight is 675*308/230 = 903. A
         * 1200x1600 image becomes 675x900 and the label stays hidden. A 1000x2000 image scales to
         * 1350 high, so it is capped at 903 and the label is shown.
         */
        fun initSiglePic(imageUrls: List<String>?) {
            val view = mInflater.inflate(R.layout.widget_dynamic_pic_single, null)
            val url = imageUrls?.get(0)

            val paramsMap = UrlUtil.parseParams(url)
            val width = paramsMap["width"]
            val height = paramsMap["height"]

            val maxWidth = DisplayUtil.getDisplayWidth(context) - DisplayUtil.dip2px(context, 135f)
            val maxHeight = maxWidth * 308 / 230
            val showWidth: Int
            val showHeight: Int
            if (width != null && height != null) {
                showWidth = if (width > maxWidth) maxWidth else width
                // The multiplication comes before the division so integer division does not lose
                // the ratio.
                val scaledHeight = height * showWidth / width
                if (scaledHeight > maxHeight) {
                    view.findViewById<TextView>(R.id.tv_dy_detail_sigle).visibility = View.VISIBLE
                    showHeight = maxHeight
                } else {
                    view.findViewById<TextView>(R.id.tv_dy_detail_sigle).visibility = View.GONE
                    showHeight = scaledHeight
                }
            } else {
                // Without both size parameters the full maximum box is used, and the label is
                // shown.
                view.findViewById<TextView>(R.id.tv_dy_detail_sigle).visibility = View.VISIBLE
                showWidth = maxWidth
                showHeight = maxHeight
            }

            val lp = FrameLayout.LayoutParams(showWidth, showHeight)
            lp.leftMargin = DisplayUtil.dip2px(context, 15f)
            // Added straight into fl_dy_detail, which relies on bindHolder having emptied the
            // container just before.
            itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).addView(view, lp)
            ImageLoaderUtil.loadRoundCourseCover(context, url, view.findViewById<ImageView>(R.id.iv_dy_detaile_single))
            view.findViewById<ImageView>(R.id.iv_dy_detaile_single).setOnClickListener {
                // Opens the photo viewer with the URL list at index 0.
                ShowPhotosActivity.startThisActivity(context, imageUrls, 0)
            }
        }

        fun initMultyPic(imageUrls: List<String>) {
            // Inflated with the container as parent so its layout params apply, then added to
            // fl_dy_detail.
            val view = mInflater.inflate(R.layout.widget_dynamic_pic_multy, itemView.findViewById<FrameLayout>(R.id.fl_dy_detail), false)
            itemView.findViewById<FrameLayout>(R.id.fl_dy_detail).addView(view)
            view.findViewById<DynamicImageLayout>(R.id.dil_dy_detail).setUrlList(imageUrls)
        }
    }

    /**
     * 动态回调
     */
    interface TeacherDynamicCallback {
        /**
         * Has an empty default body, so implementers may ignore row and text taps. The TextView is
         * the row's like-count view.
         */
        fun onDynamicClick(data: Dynamic, view: TextView) {

        }

        /**
         * Called when the delete button is tapped, which is only visible when canDel is 1. It must
         * be implemented.
         */
        fun onDynamicDelete(data: Dynamic)

        /**
         * 点赞动画
         */
        fun onDynamicAnimateClick(data: Dynamic,imageView: TextView) {

        }

        /**
         * Receives the post and its adapter position at bind time when the like area is tapped. It
         * must be implemented.
         */
        fun onDynamicGoodup(dynamic: Dynamic, position: Int)
    }


}
