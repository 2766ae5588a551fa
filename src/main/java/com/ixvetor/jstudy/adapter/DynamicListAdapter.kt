/*
 * Shows a list of posts (Dynamic items) in a RecyclerView, with an optional header view placed in
 * front of the data rows. Each post is mapped to one of five row layouts. Its holder fills in the
 * layout-specific parts, and then initCommons binds the parts every row shares: the body text with
 * clickable spans, location, time, counters, like state and liker avatars. Taps are either
 * forwarded to a DynamicListCallback or open activities directly. Most buttons share the imported
 * lastClickTime as a 500 ms guard against repeated taps, and the date format objects and reference
 * date are shared by all rows.
 */
package com.ixvetor.jstudy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.UrlUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.ExpandableTextView
import com.ixvetor.core.widget.RoundTransform
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.recommend.weekly.WeeRecDetailActivity
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.dynamic.circlehome.CircleHomePageActivity
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.list.AtUserSpan
import com.ixvetor.jstudy.dynamic.list.DynamicBaseHolder
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.view.DynamicImageLayout
import com.zy.feedback.widget.GoodAnimation

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

@SuppressLint("SimpleDateFormat", "SetTextI18n")
class DynamicListAdapter(val context: Context, val mTag: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder. They only
     * need to be distinct from each other.
     */
    private val DYNAMIC_TEXT = 10001
    private val DYNAMIC_IMG_SIGNLE = 10002
    private val DYNAMIC_IMG_MULTY = 10003
    private val DYNAMIC_LESSON = 10004
    private val DYNAMIC_HEADER = 10005
    private val DYNAMIC_LEARN_SHARE = 10006

    private val mInflater = LayoutInflater.from(context)
    private var mCallback: DynamicListCallback? = null
    private var mHeaderView: View? = null
    private var mDynamicData: MutableList<Dynamic>? = null

    /**
     * These format and calendar objects are created once and passed to DynamicDateUtil on every
     * bind, so all rows share them.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    /**
     * Reference date for time formatting. It is set when the adapter is built and reset to the
     * current time only when requestData runs with isRefresh on a list that already exists.
     */
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    private val mPattern = Pattern.compile("\\{@(.*?)\\}")
    private val mTextBound = Rect()
    private val mAiteTextColor = Color.parseColor("#30b871")
    private val mCircleColor = Color.parseColor("#0F5A80")

    /**
     * Read once at construction. It is compared with a mentioned user's id to tell
     * PersonHomePageActivity whether the profile is the current user's own.
     */
    private val mUserId = AppSetting.inst.userId

    private val mDefaultAvatarBg = ResourcesCompat.getDrawable(context.resources,R.drawable.shape_more_person_head_bg,null)
    private val mFunAvatar =  ResourcesCompat.getDrawable(context.resources, R.mipmap.icon_more_person_head,null)
    
    /**
     * Drawables are loaded once so that binding can compare the current drawable by reference and
     * skip setImageDrawable when nothing has changed.
     */
    private val mHasGoodDrawable =  ResourcesCompat.getDrawable(context.resources, R.mipmap.gd_sm_fram25,null)
    private val mNotGoodDrawable =  ResourcesCompat.getDrawable(context.resources, R.drawable.icon_dynamic_list_goods,null)

    private val mCommentString = "评论"
    private val mParseString = "点赞"
    private val mShareString = "分享"
    private val mEmptyString = ""

    /**
     * Size limits for a single image. They are computed in init from the display width.
     */
    private var maxtWith:Int
    private var maxHeight:Int

    private var mStartWidth:Int
    private var mStartMargin:Int

    private var mGoodImageWidth:Int
    private var mGoodImageMargin:Int

    /**
     * Width passed to ExpandableTextView.updateForRecyclerView when the body text is laid out.
     */
    private var mTextFutureWidth:Int

    init {
        val displayWidth = DisplayUtil.getDisplayWidth(context)
        maxtWith = displayWidth - DisplayUtil.dip2px(context, 135f)
        // The height cap is the width cap scaled by 308/230. For example, a 1080 px display at
        // density 3 gives maxtWith = 1080 - 405 = 675, and maxHeight = 675*308/230 = 903 after
        // integer division.
        maxHeight = (maxtWith*308/230)
        mStartWidth = DisplayUtil.dip2px(context, 16.3f)
        mStartMargin = DisplayUtil.dip2px(context, 10f)
        mGoodImageWidth = DisplayUtil.dip2px(context,30f)
        mGoodImageMargin = DisplayUtil.dip2px(context, 23f)
        mTextFutureWidth = displayWidth - DisplayUtil.dip2px(context, 83f)
    }


    /**
     * Returns the adapter's own mutable list, not a copy, so changes made by callers affect what
     * is shown.
     */
    val dynamicData get() = mDynamicData

    /**
     * On the first call the list is only created, so isRefresh has no effect and mDate is not
     * reset. On later calls, refresh clears the old rows, while a non-refresh call appends. A null
     * or empty input still triggers a full notifyDataSetChanged.
     */
    fun requestData(dynamicData: List<Dynamic>?, isRefresh: Boolean){
        if (mDynamicData == null) {
            mDynamicData = ArrayList()
        } else {
            if (isRefresh) {
                mDate.time = System.currentTimeMillis()
                mDynamicData?.clear()
            }
        }
        if (!dynamicData.isNullOrEmpty()) {
                mDynamicData?.addAll(dynamicData)
        }
        notifyDataSetChanged()
    }

    /**
     * 第一个item
     */
    fun addHeaderView(headerView: View?) {
        // A null header is ignored, so this can replace the header but never remove it. Use
        // removeHeaderView to remove it.
        headerView?.let {
            mHeaderView = headerView
            notifyDataSetChanged()
        }
    }

    /**
     * Sets the header without notifying the adapter, so the caller has to refresh the list for the
     * change to appear.
     */
    fun addDynamicListCircleHeaderView(headerView: View?){
        headerView?.let {
            mHeaderView = headerView
        }
    }

    fun removeHeaderView() {
        if (mHeaderView != null) {
            mHeaderView = null
            notifyDataSetChanged()
        }
    }

    fun hasHeaderView() = mHeaderView != null

    /**
     * Counts only data rows. A header alone still counts as empty, and so does a list that has not
     * been created yet.
     */
    fun isEmpty() = mDynamicData?.isEmpty() ?: true

    /**
     * With a header, position 0 is the header and data index = position - 1. For example, position
     * 3 maps to mDynamicData[2].
     */
    override fun getItemViewType(position: Int): Int {
        if (mHeaderView != null) {
            if (position == 0) {
                return DYNAMIC_HEADER
            } else {
                val i = position - 1
                if (mDynamicData != null) {
                    // An index outside the list falls back to the text layout instead of throwing.
                    if (i >= 0 && i < mDynamicData!!.size)
                        return formatType(mDynamicData!![i])
                    else
                        return DYNAMIC_TEXT
                } else {
                    return DYNAMIC_TEXT
                }
            }
        } else {
            // Without a header, positions map straight to indices. A list that does not exist yet
            // gives formatType(null), which is the lesson layout.
            return formatType(mDynamicData?.get(position))
        }
    }

    /**
     * Maps publishType to a layout: 0 is text, 1 is one or more images, 6 is a learning share, and
     * every other value, including a null post, uses the lesson layout.
     */
    private fun formatType(dynamic: Dynamic?): Int {
        if (dynamic == null) {
            return DYNAMIC_LESSON
        } else {
            return when (dynamic.publishType) {
                0 -> {
                    DYNAMIC_TEXT
                }
                1 -> {
                    // This has a side effect. When imagePaths is empty it is filled from the
                    // comma-separated linkAddr, and MulImgViewHolder later reads that list. For
                    // example, "a.jpg,b.jpg" gives two paths and the multi-image layout, while
                    // "a.jpg" or a null linkAddr gives the single-image layout.
                    val imgNames = dynamic.linkAddr?.split(",")
                    if (dynamic.imagePaths.isNullOrEmpty()) {
                        dynamic.imagePaths = imgNames
                    }
                    return when {
                        imgNames.isNullOrEmpty() -> DYNAMIC_IMG_SIGNLE
                        imgNames.size == 1 -> DYNAMIC_IMG_SIGNLE
                        else -> DYNAMIC_IMG_MULTY
                    }
                }
                6 -> DYNAMIC_LEARN_SHARE
                else -> DYNAMIC_LESSON
            }
        }
    }

    override fun getItemCount(): Int {
        // The header adds one to the row count. A list that does not exist yet counts as 0.
        return if (mHeaderView != null) (mDynamicData?.size ?: 0) + 1 else mDynamicData?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return when(viewType){
            DYNAMIC_HEADER -> {
                // Stretches the header to the RecyclerView's current width, keeping whatever
                // layout params the header already has if it has some.
                val headerLayoutParams = mHeaderView?.layoutParams
                if (headerLayoutParams == null) {
                    mHeaderView?.layoutParams = ViewGroup.LayoutParams(parent.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    headerLayoutParams.width = parent.width
                }
                // Every header holder wraps the same mHeaderView instance.
                HeaderViewHolder(mHeaderView!!)
            }
            DYNAMIC_TEXT -> {
                val textView = mInflater.inflate(R.layout.item_rv_dynamic_text, parent, false)
                TextViewHolder(textView, context)
            }
            DYNAMIC_IMG_SIGNLE -> {
                val imgSingleView = mInflater.inflate(R.layout.item_rv_dynamic_img_single, parent, false)
                SingleImgViewHolder(imgSingleView, context)
            }
            DYNAMIC_IMG_MULTY -> {
                val imgMulView = mInflater.inflate(R.layout.item_rv_dynamic_img_multy, parent, false)
                MulImgViewHolder(imgMulView, context)
            }
            DYNAMIC_LEARN_SHARE -> {
                val learnShareView = mInflater.inflate(R.layout.item_rv_dynamic_learn_share, parent, false)
                LearnShareHolder(learnShareView, context)
            }
            else -> {
                val courseView = mInflater.inflate(R.layout.item_rv_dynamic_lesson, parent, false)
                CourseViewHolder(courseView, context)
            }
        }
    }

    /**
     * Finds the post for this position with the same header offset as getItemViewType. Each branch
     * then runs initCommonData from the base holder, then the layout-specific setup, then
     * initCommons for the shared parts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var dynamic: Dynamic? = null
        if (mHeaderView != null) {
            val i = position - 1
            // The header row has no post to bind, so it returns here.
            if (i < 0) return
            val size = mDynamicData?.size ?: 0
            if (i >= size) return
            dynamic = mDynamicData?.get(i)
        } else {
            dynamic = mDynamicData?.get(position)
        }

        when (holder) {
            is TextViewHolder -> {
                holder.initCommonData(dynamic, mTag, mAiteTextColor)
                holder.apply {
                    initCommons(dynamic, position, contentView, publishTime, deleteView, shareView,
                            commentView, goodTextView, goodBgView,goodCenterView,
                            goodParentView, itemView,infinityView, goodImgView, locationView)
                }
            }

            is SingleImgViewHolder -> {
                holder.initCommonData(dynamic, mTag, mAiteTextColor)
                holder.initSingleImageHolder(dynamic)
                holder.apply {
                    initCommons(dynamic, position, contentView, publishTime, deleteView, shareView,
                            commentView,goodTextView, goodBgView,goodCenterView,
                            goodParentView, itemView,infinityView, goodImgView, locationView)
                }
            }

            is MulImgViewHolder -> {
                holder.initCommonData(dynamic, mTag, mAiteTextColor)
                holder.initMultyImageHolder(dynamic)
                holder.apply {
                    initCommons(dynamic, position, contentView, publishTime, deleteView, shareView,
                            commentView,goodTextView, goodBgView,goodCenterView,
                            goodParentView, itemView,infinityView, goodImgView, locationView)
                }
            }

            is CourseViewHolder -> {
                holder.initCommonData(dynamic, mTag, mAiteTextColor)
                holder.initLessonHolder(dynamic)
                holder.apply {
                    initCommons(dynamic, position, contentView, publishTime, deleteView, shareView,
                            commentView,goodTextView, goodBgView,goodCenterView,
                            goodParentView, itemView,infinityView, goodImgView, locationView)
                }
            }

            is LearnShareHolder -> {
                // In this layout the location text id holds the course title, which is why null is
                // passed as locationView below. That keeps initCommons from overwriting the title
                // with positionName.
                holder.initCommonData(dynamic, mTag, mAiteTextColor)
                holder.initLearnShareData(dynamic)
                holder.apply {
                    initCommons(dynamic, position, contentView, publishTime, deleteView, shareView,
                            commentView,goodTextView, goodBgView,goodCenterView,
                            goodParentView, itemView,infinityView, goodImgView, null)
                }
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TextViewHolder(itemView: View, context: Context) :
            DynamicBaseHolder(itemView,context){
        /**
         * Shows the post's positionName. initCommons fills it in and hides it when the name is
         * empty.
         */
        val locationView: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)
    }

    inner class SingleImgViewHolder(itemView: View, context: Context) :
            DynamicBaseHolder(itemView, context) {
        private val singleImage = itemView.findViewById<ImageView>(R.id.iv_dynamic_single)
        private val singleTextView = itemView.findViewById<TextView>(R.id.tv_dynamic_singlepic)
        val locationView: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)

        /**
         * Sizes the image from width and height query parameters parsed out of linkAddr, keeping
         * the aspect ratio within the maxtWith by maxHeight box. The tv_dynamic_singlepic text is
         * shown only when the height had to be capped or the size is unknown.
         */
        fun initSingleImageHolder(dynamic: Dynamic?) {
            dynamic?.let {
                val linkAddr = it.linkAddr
                val imgParams = UrlUtil.parseParams(linkAddr)
                val imgWidth = imgParams["width"]
                val imgHeight = imgParams["height"]
                var width = imgWidth ?: 0
                var height: Int
                if (imgWidth != null && imgHeight != null) {
                    if (width > maxtWith) {
                        width = maxtWith
                    }
                    // Height follows the image's ratio at the clamped width. With maxtWith 675, a
                    // 2000x1000 image becomes 675x337, while a 1000x3000 image gives 2025, which
                    // is then capped to 903.
                    height = width * imgHeight / imgWidth
                    if (height > maxHeight) {
                        height = maxHeight
                        if (singleTextView.visibility == View.GONE) {
                            singleTextView.visibility = View.VISIBLE
                        }
                    } else {
                        if (singleTextView.visibility == View.VISIBLE) {
                            singleTextView.visibility = View.GONE
                        }
                    }
                } else {
                    // With no size information the image takes the full maximum box.
                    width = maxtWith
                    height = maxHeight
                    if (singleTextView.visibility == View.GONE) {
                        singleTextView.visibility = View.VISIBLE
                    }
                }
                // The layout params are replaced on every bind so that a recycled view does not
                // keep the previous post's size.
                singleImage.layoutParams = ConstraintLayout.LayoutParams(width, height)
                loadRoundImage(linkAddr, singleImage)
                singleImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Uses the shared lastClickTime as a 500 ms debounce. A second tap inside
                        // that window on any guarded button is ignored.
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            val pics = arrayListOf(linkAddr)
                            ShowPhotosActivity.startThisActivity(context, pics, 0)
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                })
            }
        }
    }

    inner class MulImgViewHolder(itemView: View, context: Context) : DynamicBaseHolder(itemView, context) {
        private val mulImages = itemView.findViewById<DynamicImageLayout>(R.id.dil_dynamic_imgs)
        val locationView: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)
        fun initMultyImageHolder(dynamic: Dynamic?) {
            dynamic?.let {
                // Uses imagePaths, which formatType already filled from linkAddr when it was
                // empty.
                mulImages.setUrlList(it.imagePaths)
            }
        }
    }

    inner class CourseViewHolder(itemView: View, context: Context) : DynamicBaseHolder(itemView, context) {
        private val startsParent = itemView.findViewById<LinearLayout>(R.id.ll_dynamic_starts)
        private val courseCover = itemView.findViewById<ImageView>(R.id.iv_dynamic_lesson_cover)
        private val courseBgView = itemView.findViewById<View>(R.id.v_dynamic_lesson_bg)
        private val courseTitle = itemView.findViewById<TextView>(R.id.tv_dynamic_lesson_title)
        val locationView: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)

        fun initLessonHolder(dynamic: Dynamic?) {
            dynamic?.let {
                // Types 4 and 5 take their cover and title from the news fields. All other types
                // use the course fields.
                if (it.publishType == 4 || it.publishType == 5) {
                    loadRoundImage(it.newsCover, courseCover)
                    courseTitle.text = it.newsTitle
                } else {
                    loadRoundImage(it.courseCover, courseCover)
                    courseTitle.text = it.courseTitle
                }
                courseBgView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            if (it.publishType == 4 || it.publishType == 5) {
                                // The last argument is true only for type 4. Other types open a
                                // course check through CheckCourseUtil with the courseId.
                                WeeRecDetailActivity.startThisActivity(context, it.newsLink, it.newsTitle, it.courseId, it.newsCover, it.publishType == 4)
                            } else {
                                CheckCourseUtil().startCheckCourse(context, it.courseId)
                            }
                            lastClickTime = System.currentTimeMillis()
                        }
                    }
                })

                val childCount = startsParent.childCount

                // Only type 3 shows stars. Old stars are always removed first because a recycled
                // row may still hold another post's stars.
                if (it.publishType == 3) {
                    startsParent.removeAllViews()
                    var startCount = 0
                    try {
                        // The star count is comperScore halved with integer division, so a score
                        // of 9 gives 4 stars. Any parse failure is swallowed, which leaves 0
                        // stars.
                        startCount = it.comperScore?.toInt()?.div(2) ?: 0
                    } catch (ignore: Exception) {
                    }
                    if (startCount > 0) {
                        for (i in 0 until startCount) {
                            val imageView = ImageView(context)
                            val layoutParams = LinearLayout.LayoutParams(mStartWidth, mStartWidth)
                            layoutParams.rightMargin = mStartMargin
                            ImageLoaderUtil.loadImage(context, R.mipmap.icon_star3, imageView)
                            startsParent.addView(imageView, layoutParams)
                        }
                    }
                } else {
                    // For other types any leftover stars from a recycled row are cleared.
                    if (childCount > 0) {
                        startsParent.removeAllViews()
                    }
                }
            }
        }
    }

    inner class LearnShareHolder(itemView: View, context: Context) : DynamicBaseHolder(itemView, context) {
        val xdthView: TextView  = itemView.findViewById(R.id.tv_dynamic_ls_xdth)
        val toDoView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_todo)
        val justDoView: TextView = itemView.findViewById(R.id.tv_dynamic_ls_just)
        /**
         * Bound to the layout's location text id, but used here to show the course title.
         */
        val courseTitle: TextView = itemView.findViewById(R.id.tv_dynamic_location_text)

        /**
         * Each pattern pulls the text between a marker such as "{xdth:" and the next "}". [\s\S]
         * lets the text span line breaks.
         */
        private val xdthPattern = Pattern.compile("\\{xdth:([\\s\\S]*?)\\}")
        private val yzdsPattern = Pattern.compile("\\{yzds:([\\s\\S]*?)\\}")
        private val zxdsPattern = Pattern.compile("\\{zxds:([\\s\\S]*?)\\}")

        fun initLearnShareData(dynamic: Dynamic?) {
            dynamic?.let {
                val courseTitle = it.courseTitle
                if (courseTitle.isNullOrEmpty()) {
                    if (this.courseTitle.visibility == View.VISIBLE) {
                        this.courseTitle.visibility = View.GONE
                    }
                } else {
                    if (this.courseTitle.visibility == View.GONE) {
                        this.courseTitle.visibility = View.VISIBLE
                    }
                    this.courseTitle.text = it.courseTitle
                }

                val publishContent = it.publishContent
                // All three fields are cleared first, so a marker missing from this post leaves
                // its field blank instead of showing text from a recycled row.
                xdthView.text = mEmptyString
                toDoView.text = mEmptyString
                justDoView.text = mEmptyString
                if (!publishContent.isNullOrEmpty()) {
                    // Each pattern is searched separately and only its first match is used, so the
                    // markers can appear in any order.
                    val xdthMatcher = xdthPattern.matcher(it.publishContent)
                    val yzdsMatcher = yzdsPattern.matcher(it.publishContent)
                    val zxdsMatcher = zxdsPattern.matcher(it.publishContent)
                    if (xdthMatcher.find()) {
                        xdthView.text = xdthMatcher.group(1)
                    }
                    if (yzdsMatcher.find()) {
                        toDoView.text = yzdsMatcher.group(1)
                    }
                    if (zxdsMatcher.find()) {
                        justDoView.text = zxdsMatcher.group(1)
                    }
                }
            }
        }
    }


    /**
     * Loads a URL into the view with corner rounding and disk caching. The course placeholder is
     * shown while loading and also on error.
     */
    private fun loadRoundImage(url: String?, targetView: ImageView) {
        Glide.with(context).load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.common_place_holder_course)
                .error(R.drawable.common_place_holder_course)
                .transform(RoundTransform(5))
                .into(targetView)
    }

    /**
     * Binds the parts all layouts share. It runs after the holder-specific setup, and a null post
     * leaves the row untouched.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initCommons(dynamic: Dynamic?, position: Int, text: ExpandableTextView,
                            publishTime: TextView, deletView: TextView,
                            shareView: TextView, commentView: TextView,
                            goodTextView: TextView, goodImageView: View,
                            centerGoodImage: ImageView, headParentView: FrameLayout,
                            itemView: View, heartView: TextView,
                            goodView : ImageView,
                            locationView: TextView?
    ) {

        // When dynamic is null, none of the row's views or listeners are reset, so a recycled row
        // keeps its previous content.
        dynamic ?: return
        val circleName = dynamic.groupName
        val groupId = dynamic.groupId

        // Type 6 shows only "#circle# " plus pushUser, and nothing at all without a circle name.
        // Other types prefix the circle name to publishContent. For example, circle "Cats" and
        // content "hi" give "#Cats# hi".
        val dynamicContent = if (dynamic.publishType == 6) {
                if (!circleName.isNullOrEmpty())
                    "#$circleName# ${dynamic.pushUser ?: mEmptyString}"
                else
                    mEmptyString
            } else {
                if (!circleName.isNullOrEmpty())
                    "#$circleName# ${dynamic.publishContent ?: mEmptyString}"
                else
                    dynamic.publishContent
            }

        // The body view is hidden when there is nothing to show. A visibility check before each
        // set avoids redundant calls, and the same pattern is used elsewhere in this class.
        if (dynamicContent.isNullOrEmpty()) {
            if (text.visibility == View.VISIBLE) {
                text.visibility = View.GONE
            }
        } else {
            if (text.visibility == View.GONE) {
                text.visibility = View.VISIBLE
            }
            val matcher = mPattern.matcher(dynamicContent)

            val spannableString = SpannableString(dynamicContent)

            // 第一个At人的角标(可能没有)
            var atUserStartIndex = -1
            // Each {@...} token receives an AtUserSpan built with "@name". The first match's start
            // is recorded, because the click-to-open span below must end where the first mention
            // begins.
            while (matcher.find()) {
                val matchGroupName = matcher.group(1)
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                // Splits the token on commas. For example, "{@Tom,42}" gives userName "Tom" and
                // userId "42", while "{@Tom}" gives no id, so that mention gets no click span.
                val userInfo = matchGroupName.split(",")
                val userName = userInfo[0]
                val userId = if (userInfo.size > 1) {
                    userInfo[1]
                } else {
                    null
                }
                spannableString.setSpan(
                        AtUserSpan("@$userName", mAiteTextColor, mTextBound),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (!userId.isNullOrEmpty()) {
                    spannableString.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            PersonHomePageActivity.startThisActivity(context, userId, true, mUserId == userId)
                        }

                        // An empty override means the default link styling of ClickableSpan, its
                        // color and underline, is not applied to the mention.
                        override fun updateDrawState(ds: TextPaint) {
                        }
                    }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (atUserStartIndex == -1) {
                    atUserStartIndex = startIndex
                }
            }
            // 可能没有At人
            if (atUserStartIndex == -1) {
                // With no mention, the click-to-open span runs to the end of the text.
                atUserStartIndex = spannableString.length
            }

            var circleStartIndex = 0
            if (!circleName.isNullOrEmpty()) {
                // Covers "#name#" but not the following space. For "Cats" that is indices 0 to 6.
                circleStartIndex = circleName.length + 2
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Navigation is skipped when groupId is empty or mTag is 2. The span is
                        // still added and still colored.
                        if (!groupId.isNullOrEmpty() && mTag != 2) {
                            CircleHomePageActivity.nav(context, groupId, circleName)
                        }
                    }

                    // Only the color is set, so the circle name is drawn without an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = mCircleColor
                    }
                }, 0, circleStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // Tapping the text between the circle prefix and the first mention reports a post
            // click through the callback. That range is 0 to 0 when a mention starts the text and
            // there is no circle name.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mCallback?.onDynamicClick(dynamic, heartView)
                }

                override fun updateDrawState(ds: TextPaint) {
                }
            }, circleStartIndex, atUserStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Both the spans and the fixed layout width are handed to the expandable view.
            text.updateForRecyclerView(spannableString, mTextFutureWidth)
        }
        // Skipped for the learning-share layout, which passes null here.
        locationView?.let {
            val positionName = dynamic.positionName
            if (positionName.isNullOrEmpty()) {
                if (locationView.visibility == View.VISIBLE) {
                    locationView.visibility = View.GONE
                }
            } else {
                if (locationView.visibility == View.GONE) {
                    locationView.visibility = View.VISIBLE
                }
                locationView.text = dynamic.positionName
            }
        }

        // 时间
        publishTime.text = DynamicDateUtil.formatMsgData(dynamic.publishTime,
                mRegionFormat, mOnlyHourFormat, mAllFormat, mDate,
                mTodayCalendar, mOtherCalendar)
        // 删除
        if (dynamic.canDel == 1) {
            // The delete button is shown only when canDel is 1, and it reports through
            // onDynamicDelete under the shared debounce.
            if (deletView.visibility == View.GONE) {
                deletView.visibility = View.VISIBLE
            }
            deletView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        mCallback?.onDynamicDelete(dynamic)
                        lastClickTime = System.currentTimeMillis()
                    }
                }
            })
        } else {
            if (deletView.visibility == View.VISIBLE) {
                deletView.visibility = View.GONE
            }
        }
        // 评论
        commentView.text = if (dynamic.commentNum > 0) NumberUtil.formatNumber(dynamic.commentNum) else mCommentString
        // 分享
        shareView.text = if (dynamic.shareNum > 0) NumberUtil.formatNumber(dynamic.shareNum) else mShareString
        // 点赞
        goodTextView.text = if (dynamic.praiseNum > 0) NumberUtil.formatNumber(dynamic.praiseNum) else mParseString
        // A praiseAmount of zero or less leaves the text empty. The counters above show their
        // label strings instead of a zero.
        heartView.text = if (dynamic.praiseAmount > 0) NumberUtil.formatNumber(dynamic.praiseAmount) else mEmptyString

        // 动态列表点击
        itemView.setOnTouchListener(object : View.OnTouchListener {
            // Every event returns true, so the item view consumes all touch events that reach it.
            // A post click is reported on each ACTION_UP, with no check on how far the finger
            // moved.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    mCallback?.onDynamicClick(dynamic, heartView)
                }
                return true
            }
        })

        // 点击分享
        shareView.setOnClickListener(object : View.OnClickListener {
            // Share uses the same 500 ms guard as the other buttons.
            override fun onClick(view: View) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    mCallback?.onDynamicShare(dynamic)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        // 点击点赞
        goodImageView.setOnClickListener(object : View.OnClickListener {
            // The position passed on is the adapter position captured at bind time, and it
            // includes the header offset when a header exists.
            override fun onClick(view: View) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    mCallback?.onDynamicGoodup(dynamic, position)
                    lastClickTime = System.currentTimeMillis()
                }
            }
        })
        // 点赞点击
        heartView.setOnClickListener(object  : View.OnClickListener {
            // Unlike the other buttons, this tap has no debounce.
            override fun onClick(view: View) {
                mCallback?.onDynamicAnimateClick(dynamic, heartView)
            }
        })

        // 设置点赞状态
        goodView.tag = dynamic
        // Plays the two GoodAnimation drawables once. After 1000 ms the flag is cleared and the
        // center image removed, so a later bind shows the static state.
        if (dynamic.isDoGoodAnimation) {
            val goodAnimation = GoodAnimation(context, true)
            val goodAnimation2 = GoodAnimation(context, false)
            centerGoodImage.setImageDrawable(goodAnimation)
            goodView.setImageDrawable(goodAnimation2)
            goodAnimation?.start()
            goodAnimation2?.start()
            centerGoodImage.postDelayed(object : Runnable {
                override fun run() {
                    dynamic.isDoGoodAnimation = false
                    centerGoodImage.setImageDrawable(null)
                }
            }, 1000)

            // The tag check makes sure the view still shows this post before swapping in the liked
            // drawable. A row recycled within the second is left alone.
            goodView.postDelayed(object : Runnable {
                override fun run() {
                    if (goodView.tag === dynamic && goodView.drawable != mHasGoodDrawable) {
                        goodView.setImageDrawable(mHasGoodDrawable)
                    }
                }
            }, 1000)

        } else {
            centerGoodImage?.setImageDrawable(null)
            // A praiseStatus of "0" shows mHasGoodDrawable, and any other value shows
            // mNotGoodDrawable.
            if (dynamic.praiseStatus == "0") {
                if (goodView.drawable != mHasGoodDrawable) {
                    goodView.setImageDrawable(mHasGoodDrawable)
                }
            } else {
                if (goodView.drawable != mNotGoodDrawable) {
                    goodView.setImageDrawable(mNotGoodDrawable)
                }
            }
        }

        // 点赞列表
        val headUrls = dynamic.headUrls?.split(",")
        // Rebuilds the liker avatar strip from scratch. First comes a fixed icon aligned right,
        // then up to five distinct avatars.
        if (!headUrls.isNullOrEmpty()) {
            if (headParentView.childCount > 0) {
                headParentView.removeAllViews()
            }
            val funImageView = ImageView(context).apply {
                val layoutParams = FrameLayout.LayoutParams(mGoodImageWidth, mGoodImageWidth)
                layoutParams.gravity = Gravity.RIGHT
                // The padding reuses half the star width.
                setPadding(mStartWidth/2, 0, mStartWidth/2, 0)
                if (background != mDefaultAvatarBg) background = mDefaultAvatarBg
                if (drawable != mFunAvatar) setImageDrawable(mFunAvatar)
                headParentView.addView(this, layoutParams)
            }
            var leftOffset = 0
            // Duplicates are dropped before the limit of five is applied. Each added avatar moves
            // left by one more mGoodImageMargin, so rightMargin goes 23 dp, 46 dp, and so on,
            // which makes them overlap toward the icon.
            removeSameAvatar(headUrls).forEachIndexed { index, url ->
                // 最大头像数量 5
                if (index < 5) {
                    // A child that already has this URL as its tag is reused and not added again.
                    var checkView = headParentView.findViewWithTag<ImageView>(url)
                    if (checkView == null) {
                        checkView = CircleImageView(context).apply {
                            val layoutParams = FrameLayout.LayoutParams(mGoodImageWidth,mGoodImageWidth)
                            layoutParams.gravity = Gravity.RIGHT
                            leftOffset += mGoodImageMargin
                            layoutParams.rightMargin = leftOffset
                            ImageLoaderUtil.loadLittleAvatar(context, url, this)
                            headParentView.addView(this, layoutParams)
                        }
                    }
                }
            }

            // Tapping the avatar strip opens the detail page directly, without going through the
            // callback.
            headParentView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    DynamicDetailsActivity.nav(context, dynamic, 1)
                }
            })

        } else {
            // The listener and views are cleared so that a recycled row does not keep the previous
            // post's avatars or their click.
            headParentView.setOnClickListener(null)
            if (headParentView.childCount > 0) {
                headParentView.removeAllViews()
            }
        }
    }

    /**
     * Keeps the first occurrence of each URL in the original order. For example, [a, b, a, c]
     * becomes [a, b, c].
     */
    private fun removeSameAvatar(avatars: List<String>): MutableList<String> {
        val newAvatars = mutableListOf<String>()
        avatars.forEach {
            if (!newAvatars.contains(it)) {
                newAvatars.add(it)
            }
        }
        return newAvatars
    }

    /**
     * mCallback is read at tap time, so a listener set after binding still receives events.
     * Without a listener, the forwarded taps do nothing.
     */
    fun setDynamicListener(listener: DynamicListCallback) {
        this.mCallback = listener
    }

    /**
     * Receives the taps initCommons forwards: delete, post click, share, like, and taps on the
     * like-count view.
     */
    interface DynamicListCallback {
        fun onDynamicDelete(dynamic: Dynamic)

        /**
         * The text view passed in is the row's heart view, the same one onDynamicAnimateClick
         * receives.
         */
        fun onDynamicClick(dynamic: Dynamic, textView: TextView)

        fun onDynamicShare(dynamic: Dynamic)

        /**
         * The position is the adapter position, which includes the header offset when a header
         * exists.
         */
        fun onDynamicGoodup(dynamic: Dynamic, position: Int)

        fun onDynamicAnimateClick(dynamic: Dynamic, textView: TextView)
    }
}
