/*
 * Shows the question at the top of the answer list, with its title, description, images, author,
 * view and answer counts, publish time and a delete button. It also holds the answer and invite
 * buttons and a three-way sort chooser. In init the view registers itself as listener of both and
 * then forwards their events, plus question deletion, to one AnswerCallback set through
 * setAnswerListener. initHeaderInfo fills the question fields, and checkEmptyStatus toggles the
 * empty state whenever the answer list changes.
 */
package com.ixvetor.jstudy.postbar.answerlist

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import com.green.hand.library.widget.EmojiTextview
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.postbar.postlist.PostBar
import com.ixvetor.jstudy.util.FormatTimeUtil
import com.ixvetor.jstudy.util.PostBarUtil
import com.ixvetor.jstudy.view.DynamicImageLayout
import com.ixvetor.jstudy.view.DynamicTypeParentView
import com.ixvetor.jstudy.view.postbar.PostBarAnswerBtnsView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 描述：题主
 */
class PostBarAnswerHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), PostBarAnswerBtnsView.PostBarAnswerCallback, DynamicTypeParentView.TypeChooseCallback {

    private var mCallback: AnswerCallback? = null

    /**
     * Loaded on the first empty state and then kept, so later calls can compare the ImageView's
     * drawable against it by reference.
     */
    private var mEmptyDrawable: Drawable? = null

    /**
     * As in the adapter, these are created once per view and handed to
     * DynamicDateUtil.formatMsgData each time the header is filled.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat = SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_postbar_answer_header, this)
        findViewById<PostBarAnswerBtnsView>(R.id.pbv_answer_view).setPostBarAnswerListener(this)
        // The labels are set in this order, and the index the chooser later reports is forwarded
        // unchanged through chooseThisType.
        findViewById<DynamicTypeParentView>(R.id.dtv_pd_typs).setTypeNames("最热", "最新", "最早")
        findViewById<DynamicTypeParentView>(R.id.dtv_pd_typs).setTypeChooseListener(this)
    }

    /**
     * A null PostBar leaves every field as it was.
     */
    fun initHeaderInfo(data: PostBar?) {
        data?.let {
            findViewById<EmojiTextview>(R.id.etv_pb_answer_htitle)?.text = it.askTitle
            if(it.askContent.isNullOrEmpty()) {
                findViewById<EmojiTextview>(R.id.tv_pb_answer_desc).visibility = View.GONE
            } else {
                findViewById<EmojiTextview>(R.id.tv_pb_answer_desc)?.visibility = View.VISIBLE
                findViewById<EmojiTextview>(R.id.tv_pb_answer_desc)?.text = it.askContent
            }
            // Images are set only when linkAddr is non-empty, split on commas into the URL list;
            // otherwise the image layout keeps what it held.
            if(!it.linkAddr.isNullOrEmpty()) {
                findViewById<DynamicImageLayout>(R.id.dil_pb_answer_imgs)?.setUrlList(it.linkAddr?.split(","))
            }
            ImageLoaderUtil.loadLittleAvatar(context, it.pushHeadUrl, findViewById<CircleImageView>(R.id.civ_pb_same_avatar))
            findViewById<NameWithFlagView>(R.id.nwfv_pb_same).setNameValue(it.pushUserName)
            // For an anonymous author setNameFlag is not called at all, so the flag view keeps its
            // previous state.
            if(it.isAnonymous != "1") {
                findViewById<NameWithFlagView>(R.id.nwfv_pb_same).setNameFlag(it.isVip, it.isLecturer)
            }
            findViewById<TextView>(R.id.tv_scan_sum).text = PostBarUtil.formatTr(it.tr)
            findViewById<TextView>(R.id.tv_answer_sum).text = PostBarUtil.formatAnswerCount(it.answerCount)
            if(it.canDel == "1") {
                findViewById<TextView>(R.id.tv_pb_delete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pb_delete).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Reports the askId captured from this call's data; filling the header
                        // again replaces the listener with the new id.
                        mCallback?.deleteQuestion(it.askId)
                    }
                })
            } else {
                findViewById<TextView>(R.id.tv_pb_delete).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pb_delete).setOnClickListener(null)
            }
            val diffTime = it.diffTime
            // 60 * 60 * 24 is 86400, so a diffTime of 90000 goes to the date formatting of
            // publishtime, while 3600 or exactly 86400 goes to FormatTimeUtil.formatSecond.
            if(diffTime > 60 * 60 * 24) {
                findViewById<TextView>(R.id.tv_pb_same_time).text = DynamicDateUtil.formatMsgData(it.publishtime, mRegionFormat, mOnlyHourFormat, mAllFormat,
                    mDate, mTodayCalendar, mOtherCalendar)
            } else {
                findViewById<TextView>(R.id.tv_pb_same_time).text = FormatTimeUtil.formatSecond(diffTime)
            }
        }
    }

    fun checkEmptyStatus(data: List<PostBarAnswerInfo>?) {
        // Null and empty lists both count as empty and show the gp_pb_list Group, which sets the
        // visibility of every view it references. A non-empty list hides it, and visibility is
        // written only when it differs.
        if (data.isNullOrEmpty()) {
            // 显示空
            if (findViewById<Group>(R.id.gp_pb_list)?.visibility == View.GONE) findViewById<Group>(R.id.gp_pb_list)?.visibility =
                View.VISIBLE
            if (mEmptyDrawable == null) {
                mEmptyDrawable =
                    ResourcesCompat.getDrawable(resources, R.mipmap.icon_empty_bee, null)
            }
            // The image is reassigned only when the ImageView does not already hold the cached
            // drawable.
            if (findViewById<ImageView>(R.id.iv_pb_empty)?.drawable != mEmptyDrawable) {
                findViewById<ImageView>(R.id.iv_pb_empty)?.setImageDrawable(mEmptyDrawable)
            }
        } else {
            // 显示列表
            if (findViewById<Group>(R.id.gp_pb_list)?.visibility == View.VISIBLE) findViewById<Group>(R.id.gp_pb_list)?.visibility =
                View.GONE
        }
    }

    override fun onInvated() {
        mCallback?.onInvate()
    }

    override fun onToAnswer() {
        mCallback?.onToAnswer()
    }

    override fun setThisTypeName(typeName: String?) {

    }

    /**
     * typeName is dropped; only the index reaches the callback.
     */
    override fun chooseThisType(index: Int, typeName: String?) {
        mCallback?.chooseThisType(index)
    }

    interface AnswerCallback {
        fun onInvate()
        fun onToAnswer()
        fun chooseThisType(index: Int)
        fun deleteQuestion(askId: String?)
    }

    fun setAnswerListener(listener: AnswerCallback) {
        mCallback = listener
    }

}
