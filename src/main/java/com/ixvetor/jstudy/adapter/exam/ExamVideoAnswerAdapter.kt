/*
 * Shows one exam question as a RecyclerView list. Position 0 is the question stem, laid out as
 * text, image, video or audio according to the info's mediaType. Positions 1 to n are the answer
 * options from the info, each laid out by its own ansMediaType. setExamInfo must be called first:
 * it stores the question, rebuilds the option list and refreshes every row. Click handlers added
 * during binding change shared state (option selection, play flags on the info and its options),
 * refresh the whole list and then report through AnswerCallback. Once thenAnswer is present,
 * setOption marks each option as right, wrong or neutral for its question type, and setNotEditable
 * blocks further choices.
 */
package com.ixvetor.jstudy.adapter.exam

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamAnswerUpLoad
import com.ixvetor.jstudy.view.lesson.AudioControllView
import com.ixvetor.jstudy.view.lesson.AudioVoiceView
import com.ixvetor.jstudy.view.lesson.ReplaceTextView

/**
 * The context inflates layouts, resolves drawables, loads images and starts the photo viewer.
 */
class ExamVideoAnswerAdapter(val context: Context) :
    RecyclerView.Adapter<ExamVideoAnswerAdapter.ViewHolder>() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Options currently shown; option i sits at adapter position i + 1. The list stays empty for
     * examType "4", so only the stem row appears.
     */
    private val mData: MutableList<ExamAnswerUpLoad> = mutableListOf()

    /**
     * Question being shown; null until setExamInfo, in which case the stem falls back to the text
     * layout and the title "1.".
     */
    private var mExamAnswerInfo: ExamAnswerInfo? = null

    /**
     * Zero-based question index; the title shows it plus one, e.g. 4 gives "5.".
     */
    private var mExamPosition: Int? = null

    /**
     * When true, an answered question marks only the user's own picks (yellow with a cross) and
     * never shows which option is correct.
     */
    private var mIsOnlyLookThisItem: Boolean = false

    /**
     * Fill and wave colour for audio options; selection swaps it with white.
     */
    private val mGreenColor = Color.parseColor("#30B871")

    /**
     * View type values; each is matched to one layout in onCreateViewHolder. The title types are
     * only returned for position 0.
     */
    private val TYPE_TITLE_NORMAL: Int = 10001

    private val TYPE_TITLE_IMAGE: Int = 10003
    private val TYPE_TITLE_VIDEO: Int = 10004
    private val TYPE_TITLE_AUDIO: Int = 10005

    /**
     * When true, option clicks are ignored and a type "4" title shows answers read-only instead of
     * inputs; set through setNotEditable.
     */
    private var mNotEdit = false

    /**
     * 答案是文字
     */
    private val TYPE_ANSWER_NORMAL: Int = 10006

    /**
     * 答案是图片
     */
    private val TYPE_ANSWER_IMAGE: Int = 10007

    /**
     * 答案是视频
     */
    private val TYPE_ANSWER_VIDEO: Int = 10008

    /**
     * 答案是音频
     */
    private val TYPE_ANSWER_AUDIO: Int = 10009

    /**
     * 种子选项父布局背景
     */
    private val mGreenDrawable =
        ResourcesCompat.getDrawable(context.resources, R.drawable.common_btn_green, null)
    /**
     * Background for options that are neither picked nor correct.
     */
    private val mGrayDrawable =
        ResourcesCompat.getDrawable(context.resources, R.drawable.sp_rect_gray_5, null)
    /**
     * Background for an option the user picked wrongly, always paired with the cross icon.
     */
    private val mYellowDrawable =
        ResourcesCompat.getDrawable(context.resources, R.drawable.sp_rect_yellow_5, null)

    /**
     * Optional listener; every call is null-safe, so events are dropped when none is set.
     */
    private var mCallback: AnswerCallback? = null

    /**
     * Any non-null value changes media handling: photo and video taps post a pause-all event
     * instead of pausing audio locally, and audio taps also post a pause-other event. It can only
     * be set to non-null through setNotEditable and is never reset.
     */
    private var mIsShowExam: String? = null

    /**
     * Events fired by click handlers after the adapter has already changed its state and
     * refreshed.
     */
    interface AnswerCallback {
        /**
         * Called after an option's selection flips; the new choice is read from the options'
         * isSelected flags.
         */
        fun answerCallback()

        /**
         * Forwards the text and fill status reported by the stem's blank-filling view.
         */
        fun fillBlankCallback(blank: String?, hasFillAll: Boolean)

        /**
         * isPlaying is the new state: true means start audioUrl, false means stop it.
         */
        fun playAudio(audioUrl: String?, isPlaying: Boolean)

        /**
         * shareView is the tapped cover image.
         */
        fun showVideo(videoUrl: String?, shareView: View)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setAnswerListener(listener: AnswerCallback) {
        mCallback = listener
    }

    /**
     * set数据
     */
    fun setExamInfo(
        examInfo: ExamAnswerInfo,
        position: Int,
        isOnlyLookThisItem: Boolean = false
    ) {
        // Fields are set before the refresh because getItemViewType and binding read them.
        mExamAnswerInfo = examInfo
        mExamPosition = position
        mIsOnlyLookThisItem = isOnlyLookThisItem
        // Clearing first drops the previous question's options; type "4" leaves the list empty.
        mData.clear()
        if (examInfo.examType != "4") {
            mData.addAll(examInfo.initAnswerInfo())
        }
        // Full refresh, since the item count and every view type may change.
        notifyDataSetChanged()
    }

    /**
     * Position 0 is always the stem. For example, mediaType "2" gives the video stem, and an
     * option with ansMediaType "3" at position 2 gives the audio answer row. Null or unknown codes
     * fall back to the text layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            //显示题干
            when (mExamAnswerInfo?.mediaType) {
                "1" -> TYPE_TITLE_IMAGE
                "2" -> TYPE_TITLE_VIDEO
                "3" -> TYPE_TITLE_AUDIO
                else -> TYPE_TITLE_NORMAL
            }
        } else {
            val pos = position - 1
            // getItemCount is mData.size + 1, so in-range positions map to an option; anything
            // else gets the text answer type.
            if (pos in mData.indices) {
                when (mData[pos].ansMediaType) {
                    "1" -> TYPE_ANSWER_IMAGE
                    "2" -> TYPE_ANSWER_VIDEO
                    "3" -> TYPE_ANSWER_AUDIO
                    else -> TYPE_ANSWER_NORMAL
                }
            } else {
                TYPE_ANSWER_NORMAL
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the stem, so the count is never zero even with no options.
        return mData.size + 1
    }

    /**
     * Any type not listed, including TYPE_ANSWER_NORMAL, gets the plain text answer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            when (viewType) {
                TYPE_TITLE_NORMAL -> mLayoutInflater.inflate(
                    R.layout.item_rv_exam_header_blank,
                    parent,
                    false
                )

                TYPE_TITLE_IMAGE -> mLayoutInflater.inflate(
                    R.layout.item_rv_exam_header_image,
                    parent,
                    false
                )

                TYPE_TITLE_VIDEO -> mLayoutInflater.inflate(
                    R.layout.item_rv_exam_header_video,
                    parent,
                    false
                )

                TYPE_TITLE_AUDIO -> mLayoutInflater.inflate(
                    R.layout.item_rv_exam_header_audio,
                    parent,
                    false
                )
                TYPE_ANSWER_IMAGE -> mLayoutInflater.inflate(
                    R.layout.item_ll_exam_video_answer_image,
                    parent,
                    false
                )
                TYPE_ANSWER_VIDEO -> mLayoutInflater.inflate(
                    R.layout.item_ll_exam_video_answer_video,
                    parent,
                    false
                )
                TYPE_ANSWER_AUDIO -> mLayoutInflater.inflate(
                    R.layout.item_ll_exam_video_answer_audio,
                    parent,
                    false
                )
                else -> mLayoutInflater.inflate(R.layout.item_ll_exam_video_answer, parent, false)
            }
        )
    }

    /**
     * Branches on the same type that created the holder, so each branch only looks up view ids
     * that exist in that layout. Views are found again on every bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == TYPE_TITLE_NORMAL) {
            //文字题干
            val tvSubjectBlank = holder.itemView.findViewById<ReplaceTextView>(R.id.rtv_exam_title_blank)
            setExamTitle(tvSubjectBlank)
        } else if (type == TYPE_TITLE_IMAGE) {
            //题干图片题型
            val tvSubject = holder.itemView.findViewById<ReplaceTextView>(R.id.tv_exam_title_img)
            setExamTitle(tvSubject)

            // The stem image is loaded with a placeholder; the same view then gets the click that
            // opens the photo viewer.
            ImageLoaderUtil.loadImageWithPlaceHolder(
                context,
                mExamAnswerInfo?.mediaUrl,
                holder.itemView.findViewById(R.id.iv_exam_header)
            )

            val ivExamHeader = holder.itemView.findViewById<ImageView>(R.id.iv_exam_header)
            showPhoto(ivExamHeader, mExamAnswerInfo?.mediaUrl)

        } else if (type == TYPE_TITLE_VIDEO) {
            //题干视频
            val tvSubject = holder.itemView.findViewById<ReplaceTextView>(R.id.tv_exam_title_video)
            setExamTitle(tvSubject)

            // frame(1) asks Glide to decode the frame 1 microsecond into the video as a still
            // cover; the placeholder is shown while loading and on error.
            val options = RequestOptions().frame(1).centerCrop().error(R.drawable.common_place_holder_img)
                .placeholder(R.drawable.common_place_holder_img)

            Glide.with(context).setDefaultRequestOptions(options)
                .load(mExamAnswerInfo?.mediaUrl).into(holder.itemView.findViewById<ImageView>(R.id.iv_exam_header_video))

            val videoCover = holder.itemView.findViewById<ImageView>(R.id.iv_exam_header_video)
            showVideo(videoCover, mExamAnswerInfo?.mediaUrl)

        } else if (type == TYPE_TITLE_AUDIO) {
            //题干音频
            val tvSubject = holder.itemView.findViewById<ReplaceTextView>(R.id.tv_exam_title_audio)
            setExamTitle(tvSubject)

            val tvAudioCont = holder.itemView.findViewById<RoundBgTextView>(R.id.rcv_exam_header_audio)
            // Passing null as the item marks this as the stem, so a tap toggles the stem's play
            // flag rather than an option's.
            playAudio(tvAudioCont, mExamAnswerInfo?.mediaUrl, null)

            // The stem is never shown as selected; only its isPlaying flag drives the icon and the
            // wave animation.
            holder.itemView.findViewById<AudioControllView>(R.id.iv_audio_play)
                .setPlayStatus(false, mExamAnswerInfo?.isPlaying == true)

            holder.itemView.findViewById<AudioVoiceView>(R.id.avv_audio_title_wave).startMove(mExamAnswerInfo?.isPlaying == true)
        } else {
            //答案布局
            val answerPosition = position - 1
            // Positions with no matching option are left unbound.
            if (answerPosition in mData.indices) {
                val item = mData[answerPosition]
                if (type == TYPE_ANSWER_IMAGE) {
                    //图片答案选项
                    val tvType = holder.itemView.findViewById<TextView>(R.id.tv_exam_choose_name_img)
                    val llAnswer = holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer_img)
                    val ivStatus = holder.itemView.findViewById<ImageView>(R.id.iv_answer_status_img)
                    // Image options have no separate text view, so null is passed for the content
                    // view.
                    setOption(
                        item, tvType, null, llAnswer, ivStatus
                    )
                    //加载答案图片
                    ImageLoaderUtil.loadImage(
                        context,
                        item.ansMediaUrl,
                        holder.itemView.findViewById(R.id.iv_exam_choose_img)
                    )
                    // A tap on the row toggles selection, while a tap on the image itself opens
                    // the photo viewer.
                    registItemClick(
                        item, holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer_img)
                    )
                    val ivExamChooseImg = holder.itemView
                        .findViewById<ImageView>(R.id.iv_exam_choose_img)
                    showPhoto(ivExamChooseImg, item.ansMediaUrl)
                } else if (type == TYPE_ANSWER_VIDEO) {
                    //视频答案选项
                    val tvType = holder.itemView.findViewById<TextView>(R.id.tv_exam_choose_name_video)
                    val llAnswer = holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer_video)
                    val ivStatus = holder.itemView.findViewById<ImageView>(R.id.iv_answer_status_video)

                    // Video options, like image options, have no text content view.
                    setOption(
                        item,
                        tvType,
                        null,
                        llAnswer,
                        ivStatus
                    )

                    val options = RequestOptions().frame(1).centerCrop().error(R.drawable.common_place_holder_img)
                        .placeholder(R.drawable.common_place_holder_img)

                    Glide.with(context).setDefaultRequestOptions(options).load(item.ansMediaUrl)
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_exam_choose_video))

                    // The row click selects; the cover click set below opens the video.
                    registItemClick(
                        item, holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer_video)
                    )

                    val ivExamChooseVideo = holder.itemView
                        .findViewById<ImageView>(R.id.iv_exam_choose_video)
                    showVideo(ivExamChooseVideo, item.ansMediaUrl)
                } else if (type == TYPE_ANSWER_AUDIO) {
                    //音频题型
                    val tvType = holder.itemView.findViewById<TextView>(R.id.tv_exam_choose_name_audio)
                    val llAnswer = holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer_audio)
                    val ivStatus = holder.itemView.findViewById<ImageView>(R.id.iv_answer_status_audio)
                    setOption(item, tvType, null, llAnswer, ivStatus)

                    registItemClick(
                        item,
                        holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer_audio)
                    )

                    // Tapping this content view toggles playback, separate from the row click that
                    // toggles selection.
                    var cont = holder.itemView.findViewById<RoundBgTextView>(R.id.tv_exam_choose_content_audio)

                    playAudio(cont, item.ansMediaUrl, item)

                    // The play icon shows both the selection and the playing state.
                    holder.itemView.findViewById<AudioControllView>(R.id.iv_exam_audio_play)
                        .setPlayStatus(item.isSelected, item.isPlaying)

                    // A selected option inverts its colours: white fill with green waves, against
                    // green fill with white waves when not selected.
                    if (item.isSelected) {
                        holder.itemView.findViewById<RoundBgTextView>(R.id.tv_exam_choose_content_audio).setFullStatus(Color.WHITE)
                        holder.itemView.findViewById<AudioVoiceView>(R.id.avv_audio_answer).setLineColor(mGreenColor)
                    }
                    else {
                        holder.itemView.findViewById<RoundBgTextView>(R.id.tv_exam_choose_content_audio).setFullStatus(mGreenColor)
                        holder.itemView.findViewById<AudioVoiceView>(R.id.avv_audio_answer).setLineColor(Color.WHITE)
                    }

                    // The wave animates only while this option's isPlaying flag is set.
                    holder.itemView.findViewById<AudioVoiceView>(R.id.avv_audio_answer).startMove(item.isPlaying)
                } else {
                    //普通题型（文字）
                    holder.itemView.findViewById<TextView>(R.id.tv_exam_choose_content).text = item.solution
                    val tvType = holder.itemView.findViewById<TextView>(R.id.tv_exam_choose_name)
                    val tvContent = holder.itemView.findViewById<TextView>(R.id.tv_exam_choose_content)
                    val llAnswer = holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer)
                    val ivStatus = holder.itemView.findViewById<ImageView>(R.id.iv_answer_status_normal)
                    // Text options pass their content view so that label and content get the same
                    // selected state.
                    setOption(
                        item,
                        tvType,
                        tvContent,
                        llAnswer,
                        ivStatus
                    )
                    registItemClick(item, holder.itemView.findViewById<ConstraintLayout>(R.id.ll_exam_answer))
                }
            }
        }
    }

    /**
     * The viewer gets a one-item list, or an empty list when url is null or empty, and opens at
     * index 0. Media is then paused, either by event or locally, depending on mIsShowExam.
     */
    private fun showPhoto(photoView: ImageView, url: String?) {
        photoView.setOnClickListener {
            val imageList = mutableListOf<String>()
            if (!url.isNullOrEmpty()) {
                imageList.add(url)
            }
            ShowPhotosActivity.startThisActivity(
                context, imageList, 0, false, false, null, false
            )
            if (mIsShowExam != null) {
                LiveEventBus.get().with("exam_analysis_pause_all_media").post(Any())
            } else {
                pauseAllAudioStatus()
            }
        }
    }

    /**
     * Playback is left to the host; the adapter only supplies the url and the tapped view.
     */
    private fun showVideo(videoCover: View, videoUrl: String?) {
        videoCover.setOnClickListener {
            mCallback?.showVideo(videoUrl, videoCover)
            if (mIsShowExam != null) {
                LiveEventBus.get().with("exam_analysis_pause_all_media").post(Any())
            } else {
                pauseAllAudioStatus()
            }
        }
    }

    /**
     * Clears the stem's play flag (only when the stem is audio) and every playing audio option. It
     * refreshes only when a flag changed, and it does not call playAudio on the callback, so only
     * views change here.
     */
    private fun pauseAllAudioStatus() {
        var need = false
        if (mExamAnswerInfo?.mediaType == "3" && mExamAnswerInfo?.isPlaying == true) {
            need = true
            mExamAnswerInfo?.isPlaying = false
        }

        mData.forEachIndexed { _, mutipleItem ->
            if ("3" == mutipleItem.ansMediaType && mutipleItem.isPlaying) {
                //如果选项正在播放
                mutipleItem.isPlaying = false
                need = true
            }
        }
        if (need) notifyDataSetChanged()
    }

    /**
     * Keeps a single playing source between the stem and the options; a null item means the stem.
     * Example: option B is playing and the stem is tapped, so the stem flag becomes true, B is
     * cleared and the callback gets (stem url, true); a second tap gives (stem url, false).
     */
    private fun playAudio(audioView: View, audioUrl: String?, item: ExamAnswerUpLoad?) {
        audioView.setOnClickListener {
            var need = false
            if (item == null) {
                mExamAnswerInfo?.let {
                    //切换题干播放状态
                    it.isPlaying = !it.isPlaying
                    // need follows the stem's new state and stays false when no info is loaded.
                    need = it.isPlaying
                }

                // A stem tap stops every playing option, whatever its media type, and keeps its
                // selection.
                mData.forEachIndexed { _, mutipleItem ->
                    if (mutipleItem.isPlaying) {
                        //如果选项正在播放 更改状态 不需要更改 选中状态
                        mutipleItem.isPlaying = false
                    }
                }
            } else {
                // An option tap stops the stem and every other option, then toggles this option.
                if (mExamAnswerInfo?.isPlaying == true) {
                    //如果题干正在播放 停止播放 更改状态并刷新
                    mExamAnswerInfo?.isPlaying = false
                }
                mData.forEachIndexed { _, mutipleItem ->
                    if (mutipleItem != item && mutipleItem.isPlaying) {
                        //如果选项正在播放 更改状态 不需要更改 选中状态
                        mutipleItem.isPlaying = false
                    }
                }
                item.isPlaying = !item.isPlaying
                need = item.isPlaying
            }
            // Refreshes before the callback, so views already show the new state when playback
            // changes.
            notifyDataSetChanged()
            //播放音频
            mCallback?.playAudio(audioUrl, need)
            if (mIsShowExam != null) {
                // Sends the current question info as the event payload.
                LiveEventBus.get().with("exam_analysis_pause_other_media").post(mExamAnswerInfo)
            }
        }
    }


    /**
     * Paints one option row. If thenAnswer is null or empty, only statusView's selected flag is
     * set, from item.isSelected. Once answered, it sets a green, yellow or gray background, a
     * tick, a cross or no icon, and the text selected state, according to examType and
     * mIsOnlyLookThisItem.
     */
    private fun setOption(
        item: ExamAnswerUpLoad,
        optionView: TextView,
        contView: TextView?,
        statusView: View,
        flagView: ImageView
    ) {
        val solution = item.option
        optionView.text = solution
        val trueAnswer = mExamAnswerInfo?.answer
        val myAnswer = mExamAnswerInfo?.thenAnswer

        // Answered once thenAnswer is non-empty. examType values other than "1", "2" and "3"
        // change nothing in this branch.
        if (!mExamAnswerInfo?.thenAnswer.isNullOrEmpty()) {
            //已经作答
            if (mExamAnswerInfo?.examType == "3") {
                //判断题选项
                if (mIsOnlyLookThisItem) {
                    //单看这一个题 就只能看
                    if ((myAnswer == "0" && solution == "A") || (myAnswer == "1" && solution == "B")) {
                        //我的答案错误 并且我选的这个 单独给X
                        statusView.background = mYellowDrawable
                        setTextColor(optionView, contView, true)
                        ImageLoaderUtil.loadImage(context, R.mipmap.icon_close_white, flagView)
                    } else {
                        //我的答案错误 但是我没选这个
                        statusView.background = mGrayDrawable
                        setTextColor(optionView, contView, false)
                        flagView.setImageDrawable(null)
                    }
                } else {
                    // Wrong or missing correct answer: all text is selected, the correct option
                    // turns green with no icon and the other turns yellow with a cross. Example:
                    // trueAnswer "0" and myAnswer "1" give A green and B yellow with a cross. A
                    // null trueAnswer takes the else branch, so B is painted as correct.
                    if (trueAnswer == null || myAnswer != trueAnswer) {
                        //我的答案错误 选项给白底颜色 选中为白底 字色为绿
                        setTextColor(
                            optionView, contView, true
                        )
                        if (trueAnswer == "0") {
                            //正确答案为A
                            if (solution == "A") {
                                //正确答案为A  我选择了B 这一块选中颜色要绿色、后面勾
                                statusView.background = mGreenDrawable
                                flagView.setImageDrawable(null)
                            } else {
                                //正确答案为A  我没选择 这一块选中颜色要白色、后面X
                                statusView.background = mYellowDrawable
                                ImageLoaderUtil.loadImage(
                                    context, R.mipmap.icon_close_white, flagView
                                )
                            }
                        } else {
                            //正确答案为B
                            if (solution == "B") {
                                //正确答案为B 我选择了A 这一块为绿色、后面勾
                                statusView.background = mGreenDrawable
                                flagView.setImageDrawable(null)
                            } else {
                                //正确答案为B 我没选择A 这一块选中颜色要白色、后面X
                                statusView.background = mYellowDrawable
                                ImageLoaderUtil.loadImage(
                                    context, R.mipmap.icon_close_white, flagView
                                )
                            }
                        }
                        // Returns so the correct-answer painting below is skipped.
                        return
                    }
                    // Reached only when myAnswer equals trueAnswer; only the chosen option gets
                    // green with a tick.
                    if ((myAnswer == "0" && solution == "A") || (myAnswer == "1" && solution == "B")) {
                        //我的答案正确 并且我选了这一个 这一个添加颜色
                        statusView.background = mGreenDrawable
                        setTextColor(optionView, contView, true)
                        ImageLoaderUtil.loadImage(context, R.mipmap.icon_right_white, flagView)
                    } else {
                        //我的答案正确 并且我没选这一个
                        statusView.background = mGrayDrawable
                        setTextColor(optionView, contView, false)
                        flagView.setImageDrawable(null)
                    }
                }
            } else if (mExamAnswerInfo?.examType == "2") {
                //多选
                //我的答案
                var answerList: List<String>? = null
                if (myAnswer != null) {
                    // Comma-separated picks, e.g. "A,C" becomes [A, C]; matching is by exact
                    // string, so spaces are not trimmed.
                    answerList = myAnswer.split(",")
                }
                // View-only mode: each picked option is yellow with a cross and the rest are gray.
                if (mIsOnlyLookThisItem) {
                    //单看这一个题 就只能看
                    if (answerList != null && answerList.contains(solution)) {
                        statusView.background = mYellowDrawable
                        setTextColor(optionView, contView, true)
                        ImageLoaderUtil.loadImage(context, R.mipmap.icon_close_white, flagView)
                    } else {
                        statusView.background = mGrayDrawable
                        setTextColor(optionView, contView, false)
                        flagView.setImageDrawable(null)
                    }
                } else {
                    //完型显示 x 对勾
                    //正确答案 列表
                    var trueList: List<String>? = null
                    if (trueAnswer != null) {
                        trueList = trueAnswer.split(",")
                    }
                    // Four cases per option. Example: true "A,B" and mine "A,C" give A green with
                    // a tick, B green with no icon, C yellow with a cross and D gray.
                    if (!trueList.isNullOrEmpty()) {
                        if (!answerList.isNullOrEmpty()) {
                            if (trueList.contains(solution) && answerList.contains(solution)) {
                                statusView.background = mGreenDrawable
                                setTextColor(optionView, contView, true)
                                ImageLoaderUtil.loadImage(
                                    context, R.mipmap.icon_right_white, flagView
                                )
                                return
                            } else if (trueList.contains(solution) && !answerList.contains(solution)) {
                                statusView.background = mGreenDrawable
                                setTextColor(optionView, contView, true)
                                flagView.setImageDrawable(null)
                                return
                            } else if (!trueList.contains(solution) && answerList.contains(solution)) {
                                statusView.background = mYellowDrawable
                                setTextColor(optionView, contView, true)
                                ImageLoaderUtil.loadImage(
                                    context, R.mipmap.icon_close_white, flagView
                                )
                                return
                            } else {
                                statusView.background = mGrayDrawable
                                setTextColor(optionView, contView, false)
                                flagView.setImageDrawable(null)
                                return
                            }
                        }
                    }
                    // split on a non-null string always returns at least one element, so this gray
                    // fallback is in practice reached when trueAnswer is null.
                    statusView.background = mGrayDrawable
                    setTextColor(optionView, contView, false)
                    flagView.setImageDrawable(null)
                }
            } else if (mExamAnswerInfo?.examType == "1") {
                //单选
                if (mIsOnlyLookThisItem) {
                    //单看这一个题 就只能看
                    if (myAnswer == solution) {
                        statusView.background = mYellowDrawable
                        setTextColor(optionView, contView, true)
                        ImageLoaderUtil.loadImage(context, R.mipmap.icon_close_white, flagView)
                    } else {
                        statusView.background = mGrayDrawable
                        setTextColor(optionView, contView, false)
                        flagView.setImageDrawable(null)
                    }
                } else {
                    // Correct: only the chosen option is green with a tick. Wrong, e.g. trueAnswer
                    // "C" and myAnswer "A": A is yellow with a cross, C is green with no icon, and
                    // the others are gray.
                    if (trueAnswer == myAnswer) {
                        //正确答案 正确 看看是不是要给绿色背景
                        if (myAnswer == solution) {
                            //正确选项给绿色背景
                            statusView.background = mGreenDrawable
                            setTextColor(optionView, contView, true)
                            ImageLoaderUtil.loadImage(context, R.mipmap.icon_right_white, flagView)
                        } else {
                            statusView.background = mGrayDrawable
                            setTextColor(optionView, contView, false)
                            flagView.setImageDrawable(null)
                        }
                    } else {
                        //答案错误
                        if (myAnswer == solution) {
                            //我选中了当前项  选项给白底颜色选中地址为白色 题目正确答案为绿色纯色
                            statusView.background = mYellowDrawable
                            setTextColor(optionView, contView, true)

                            ImageLoaderUtil.loadImage(
                                context, R.mipmap.icon_close_white, flagView
                            )
                        } else if (trueAnswer == solution) {
                            //答案选项 为绿色纯色 不要字
                            statusView.background = mGreenDrawable
                            setTextColor(optionView, contView, true)
                            flagView.setImageDrawable(null)
                        } else {
                            statusView.background = mGrayDrawable
                            setTextColor(optionView, contView, false)
                            flagView.setImageDrawable(null)
                        }
                    }
                }
            }
        } else {
            //未作答
            statusView.isSelected = item.isSelected
        }
    }


    /**
     * The selected state lets the layout's selectors switch text colours; the content view is
     * optional.
     */
    private fun setTextColor(tvType: TextView, tvContent: TextView?, isHasSelected: Boolean) {
        tvType.isSelected = isHasSelected
        if (tvContent != null) {
            tvContent.isSelected = isHasSelected
        }
    }

    /**
     * Options whose examType is "4" get no listener. Type "2" toggles each option freely. Other
     * types clear the first selected option before selecting the new one, which keeps a single
     * choice. Tapping an already selected option deselects it for every type.
     */
    private fun registItemClick(mutipleItem: ExamAnswerUpLoad, llAnswer: View) {
        if (mutipleItem.examType != "4") {
            llAnswer.setOnClickListener {
                // mNotEdit is read at tap time, so setNotEditable takes effect on rows already
                // bound, without a rebind.
                if (mNotEdit) {
                    return@setOnClickListener
                }
                if (!mutipleItem.isSelected) {
                    //当前条目没选中  多选题直接选中
                    if (mutipleItem.examType != "2") {//不是多选 其他题型只有一个能被选中
                        //取消之前选中的选项
                        mData.firstOrNull { it.isSelected }?.isSelected = false
                    }
                    mutipleItem.isSelected = true
                } else {
                    mutipleItem.isSelected = false
                }
                notifyDataSetChanged()
                mCallback?.answerCallback()
            }
        }
    }

    /**
     * 类型需要单独处理
     */
    private fun setExamTitle(tvSubject: ReplaceTextView) {
        // The title is the one-based number plus the title text, e.g. position 0 and "Pick one"
        // give "1.Pick one".
        val examName = "${(mExamPosition ?: 0) + 1}." + (mExamAnswerInfo?.examTitle ?: "")
        // Type "4" titles hold the blanks themselves. Editable titles take input, while locked
        // titles show filled answers.
        if (mExamAnswerInfo?.examType == "4") {
            //填空题
            if (mNotEdit) {
                if (mExamAnswerInfo?.thenAnswer.isNullOrEmpty()) {
                    // No submitted answer: the locally typed answer is passed for both arguments.
                    tvSubject.showBlank(examName, mExamAnswerInfo?.getmMyAnswer(), mExamAnswerInfo?.getmMyAnswer())
                } else {
                    // Shows the submitted answer next to the correct one.
                    tvSubject.showBlank(
                        examName, mExamAnswerInfo?.thenAnswer, mExamAnswerInfo?.answer
                    )
                }
            } else {
                tvSubject.doFillBlank(examName)
                // The listener is set again on each bind; it stores the typed answer on the info
                // so that it survives rebinding before forwarding it.
                tvSubject.setOnTextChangeListener { myFillAnswer, isFillAll ->
                    mExamAnswerInfo?.setmMyAnswer(myFillAnswer)
                    mCallback?.fillBlankCallback(myFillAnswer, isFillAll)
                }
            }
        } else {
            // Other types show only the numbered title.
            tvSubject.text = examName
        }
    }


    fun setNotEditable(
        enable: Boolean,
        isShowExam: String? = null
    ) {
        // true locks option selection and makes type "4" titles read-only.
        mNotEdit = enable
        // A null isShowExam keeps the previous mIsShowExam value.
        isShowExam?.let {
            mIsShowExam = it
        }
    }

    /**
     * Plain holder; each bind looks up its views through itemView.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
