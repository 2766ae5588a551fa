/*
 * Feeds a RecyclerView of questions, with an optional header view placed before them. refreshData
 * replaces mData and loadMoreData appends to it, and each one triggers a full rebind. While a
 * header is set, getItemCount and getItemViewType shift positions by one. A question with no
 * answerInfo gets the normal layout, whose answer and invite buttons forward to the
 * PostBarCallback; a question with answers gets a layout that shows its first answer. Tapping
 * either row type opens PostBarAnswerListActivity with the question's askId, and all rows share
 * the date formats, calendars and title spans kept as fields.
 */
package com.ixvetor.jstudy.postbar.postlist

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dynamic.list.DynamicDateUtil
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerListActivity
import com.ixvetor.jstudy.util.FormatTimeUtil
import com.ixvetor.jstudy.util.PostBarUtil
import com.ixvetor.jstudy.view.postbar.PostBarAnswerBtnsView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PostBarListAdapter(val context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Bare holder for the header view; it binds nothing, because onBindViewHolder returns early
     * for the header type.
     */
    inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    /**
     * The data getter exposes this same list instance, so changes made from outside alter what the
     * adapter shows and only appear after a notify call.
     */
    private val mData : MutableList<PostBar> = mutableListOf()

    /**
     * These three values only need to differ from one another: getItemViewType returns them, and
     * onCreateViewHolder maps any unmatched type to the with-answer layout.
     */
    private val TYPE_NORMAL = 1001
    private val TYPE_WITH_ANSWER = 1002
    private val TYPE_HEADER = 1003

    val data get() = mData

    private val mInflater = LayoutInflater.from(context)

    fun refreshData(data : List<PostBar>?){
        mData.clear()
        // A null or empty list leaves mData empty, so only the header shows, if one is set.
        data.takeIf { it.isNullOrEmpty().not() }?.run {
            mData.addAll(this)
        }
        notifyDataSetChanged()
    }

    /**
     * The formats, date and calendars are created once and handed to DynamicDateUtil on every bind
     * instead of being built again for each row.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val mOnlyHourFormat =  SimpleDateFormat("MM月dd日 HH:mm")
    private val mAllFormat =  SimpleDateFormat("yyyy年MM月dd日")
    private val mDate = Date()
    private val mTodayCalendar = Calendar.getInstance()
    private val mOtherCalendar = Calendar.getInstance()

    fun loadMoreData(data : List<PostBar>?){
        // Appends to the current rows; null or empty input adds nothing but still triggers a full
        // rebind.
        data.takeIf { it.isNullOrEmpty().not() }?.run {
            mData.addAll(this)
        }
        notifyDataSetChanged()
    }

    private var mHeaderView: View? = null

    fun addHeaderView(headerView: View?) {
        if (headerView != null) {
            this.mHeaderView = headerView
            notifyDataSetChanged()
        }
    }

    /**
     * Same as addHeaderView but without notifyDataSetChanged, so the header appears only after the
     * caller's next refresh or load.
     */
    fun addDynamicListCircleHeaderView(headerView: View?) {
        if (headerView != null) {
            this.mHeaderView = headerView
        }
    }

    fun removeHeaderView(){
        if (mHeaderView != null){
            mHeaderView = null
            notifyDataSetChanged()
        }
    }

    fun hasHeaderView() : Boolean{
        return mHeaderView != null
    }

    override fun getItemCount(): Int {
        return if (mHeaderView != null){
            mData.size + 1
        } else {
            mData.size
        }
    }

    /**
     * Example with a header and two questions: position 0 is the header, and positions 1 and 2 map
     * to mData indices 0 and 1. An index outside mData falls back to the with-answer type.
     */
    override fun getItemViewType(position: Int): Int {
        var p = position
        if (hasHeaderView()){
            if (position == 0){
                return TYPE_HEADER
            }else{
                p -= 1
            }
        }
        //可以添加顶部

        if (p in 0 until mData.size) {
            return if (mData[p].answerInfo.isNullOrEmpty()) {
                TYPE_NORMAL
            } else {
                TYPE_WITH_ANSWER
            }
        }
        return TYPE_WITH_ANSWER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        when(viewType){
            TYPE_NORMAL -> {
                val view = mInflater.inflate(R.layout.item_rv_postbar_problem_normal, parent, false)
                return NormalHolder(view)
            }
            TYPE_HEADER -> {
                // The header is stretched to the parent's width; an existing LayoutParams keeps
                // its height, and otherwise the height becomes wrap_content.
                val layoutParams = mHeaderView?.layoutParams
                if (layoutParams == null) {
                    mHeaderView?.layoutParams = ViewGroup.LayoutParams(parent.width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }else{
                    layoutParams.width = parent.width
                }
                // The header type is only returned while mHeaderView is set, so the non-null
                // assertion relies on that check in getItemViewType.
                return ViewHolder(mHeaderView!!)
            }
            else -> {
                val view = mInflater.inflate(R.layout.item_rv_postbar_problem_withanswer, parent, false)
                return WithAnswerHolder(view)
            }
        }
    }

    inner class NormalHolder(itemView: View) : PostBarBaseHolder(itemView){
        val answerBtnView : PostBarAnswerBtnsView = itemView.findViewById(R.id.pbv_answer_view)
        val rootView : View = itemView.findViewById(R.id.include_pb_sam)
    }

    inner class WithAnswerHolder(itemView: View) : PostBarBaseHolder(itemView){
        val answerAvatar : ImageView = itemView.findViewById(R.id.civ_answer1)
        val answerFlag : NameWithFlagView = itemView.findViewById(R.id.tv_pb_answer1)
        val answerTxt : TextView = itemView.findViewById(R.id.tv_pb_answer_content)
        val answerTime : TextView = itemView.findViewById(R.id.tv_pb_answer_time)
        val answerHotView : ImageView = itemView.findViewById(R.id.iv_pb_answer_hot)
    }

    /**
     * Each span is a single instance that is attached to the title of every row.
     */
    private val mHotSpan = PostBarHotAnswerSpan(context)
    private val mImageSpan = ImageSpan(context, R.drawable.icon_postbar_title_hot_v1)

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return
        }

        // With a header, position is shifted back by one to index mData.
        var item : PostBar? = null
        if (mHeaderView != null){
            item = mData.getOrNull(position - 1)
        }else{
            item = mData[position]
        }
        // Example: askTitle "Hi" with isHandpick "0" becomes "问答 Hi" with the image span over its
        // first two characters; any other value gives "问答Hi" with the hot span over the same two
        // characters.
        val content: SpannableString = if (item?.isHandpick == "0") {//精选
            SpannableString("问答 " + item.askTitle).apply { setSpan(mImageSpan,0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        } else {
            SpannableString("问答" + item?.askTitle).apply { setSpan(mHotSpan,0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }

        (holder as? PostBarBaseHolder)?.let {
            it.title.text = content
            ImageLoaderUtil.loadLittleAvatar(context, item?.pushHeadUrl, it.pAvatar)
            it.name.setNameValue(item?.pushUserName)
            // An anonymous poster gets the fixed flags ("1", "1") instead of the poster's vip and
            // lecturer values.
            if (item?.isAnonymous == "1"){
                it.name.setNameFlag("1", "1")
            }else
            it.name.setNameFlag(item?.isVip, item?.isLecturer)
            it.tr.text = PostBarUtil.formatTr(item?.tr ?: 0L)
            it.answerCount.text = PostBarUtil.formatAnswerCount(item?.answerCount ?: 0L)
            val diff = (item?.diffTime ?: 0L)
            // A diffTime above 86400 (60*60*24), such as 90000, formats publishtime as a date;
            // 3600, or a missing value treated as 0, goes to FormatTimeUtil.formatSecond instead.
            if (diff > 60 * 60 * 24) {
                it.createTime.text = DynamicDateUtil.formatMsgData(item?.publishtime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
            } else {
                it.createTime.text = FormatTimeUtil.formatSecond(diff)
            }

            when(holder){
                is NormalHolder -> {
                    // The listener is replaced on each bind and captures the current item, so a
                    // recycled row reports its new question; nothing happens while no
                    // PostBarCallback is set.
                    holder.answerBtnView.setPostBarAnswerListener(object : PostBarAnswerBtnsView.PostBarAnswerCallback{
                        override fun onToAnswer() {
                            item?.let { postbar ->
                                mCallback?.onToAnswer(postbar)
                            }
                        }

                        override fun onInvated() {
                            item?.let { postbar ->
                                mCallback?.onInvateToAnswer(postbar)
                            }
                        }
                    })
                    // Clears any click listener on the whole row so that only rootView opens the
                    // answer list.
                    holder.itemView.setOnClickListener(null)
                    holder.rootView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val intent = Intent(context, PostBarAnswerListActivity::class.java)
                            intent.putExtra("askId", item?.askId)
                            context.startActivity(intent)
                        }

                    })
                }
                is WithAnswerHolder ->{
                    val answerInfo = item?.answerInfo
                    // Only the first answer is shown; an empty or null list leaves first null, so
                    // the answer views receive null values.
                    val first = if (answerInfo.isNullOrEmpty()) null else answerInfo[0]
                    ImageLoaderUtil.loadLittleAvatar(context, first?.answerUserHead, holder.answerAvatar)
                    holder.answerFlag.setNameValue(first?.answerUserName)
                    if (first?.isAnonymous == "1"){
                        holder.answerFlag.setNameFlag("1", "1")
                    } else
                        holder.answerFlag.setNameFlag(first?.isVip, first?.isLecturer)
                    holder.answerTxt.text = first?.answerText
                    val answerTime = DynamicDateUtil.formatMsgData(first?.answerTime, mRegionFormat, mOnlyHourFormat, mAllFormat, mDate, mTodayCalendar, mOtherCalendar)
                    // A null formatted time leaves just the prefix.
                    holder.answerTime.text = "发布于" + (answerTime ?: "")
                    if (first?.isHandpick == "0"){
                        ImageLoaderUtil.loadImage(context, R.drawable.icon_postbar_hot, holder.answerHotView)
                    } else holder.answerHotView.setImageDrawable(null)
                    holder.itemView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val intent = Intent(context, PostBarAnswerListActivity::class.java)
                            intent.putExtra("askId", item?.askId)
                            context.startActivity(intent)
                        }

                    })
                }
            }
        }
    }

    /**
     * Set through setPostBarListener; a later call replaces the earlier listener.
     */
    private var mCallback : PostBarCallback? = null

    fun setPostBarListener(listener : PostBarCallback){
        mCallback = listener
    }

    /**
     * Invoked only from the buttons of normal rows, and always with the question bound to that
     * row.
     */
    interface PostBarCallback{
        fun onInvateToAnswer(item : PostBar)
        fun onToAnswer(item : PostBar)
    }
}
