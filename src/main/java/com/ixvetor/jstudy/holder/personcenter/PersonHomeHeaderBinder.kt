/*
 * Builds a profile header view that shows a user's avatar, ranking, study times, signature, follow
 * state, counts and four tabs. The init block inflates the layout, loads default images and wires
 * every click handler. initUserInfo then fills the views and stores the data, and most handlers do
 * nothing until that data is set. Tab selection lives in mDataFlag, which both the tab listeners
 * and resetTitleStatatus use. Tab, follow and edit events go to the callback passed to
 * setPersonListener, while checkEmptyStatus separately toggles the empty-state group.
 */
package com.ixvetor.jstudy.holder.personcenter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.core.widget.NameWithFlagView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.BigPhotoActivity
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonTitleSelectView
import com.ixvetor.jstudy.activity.learnreport.LearnReportActivity
import com.ixvetor.jstudy.activity.personcenter.FanAttetionListActivity
import com.ixvetor.jstudy.activity.study.learnrank.StudyTopActivity
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.util.FormatTimeUtil

class PersonHomeHeaderBinder @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last value given to initUserInfo and stays null until then; handlers that read it
     * skip their action while it is null.
     */
    private var mUserInfo: UserHomePageInfo? = null
    /**
     * Index into mFlagTextViews of the selected tab. The starting value 0 matches pts_ph_dynamic,
     * which init marks as selected.
     */
    var mDataFlag = 0
    private var mCallback: PersonHomeCallback? = null

    /**
     * The tabs are stored in the order dynamic, ask, answer, learn share, and each position is the
     * flag passed to chooseThisFlag.
     */
    private val mFlagTextViews: MutableList<TextView> = arrayListOf<TextView>()
    /**
     * Loaded on first use in checkEmptyStatus and kept, so later calls compare against the same
     * instance.
     */
    private var mEmptyDrawable: Drawable? = null //空图标
    var mAttentionDrawable: Drawable? = ResourcesCompat.getDrawable(
            resources, R.mipmap.icon_add_subscrition, null
    )

    init {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here before
        // the icon is used in initUserInfo.
        mAttentionDrawable?.setBounds(0, 0, mAttentionDrawable?.minimumWidth ?: 0,
                                      mAttentionDrawable?.minimumHeight ?: 0)
        // Passing this as the root attaches the layout's children to this view, so every
        // findViewById below must run after this call.
        LayoutInflater.from(context).inflate(R.layout.widget_person_home_header, this)

        ImageLoaderUtil.loadImage(context,
                                  R.mipmap.icon_person_home_bg,
                                  findViewById<ImageView>(R.id.iv_person_home_bg))

        ImageLoaderUtil.loadImage(context,
                                  R.mipmap.img_def_head,
                                  findViewById<CircleImageView>(R.id.civ_info_avatar))

        // Marks the first tab as selected to match the starting value of mDataFlag.
        findViewById<PersonTitleSelectView>(R.id.pts_ph_dynamic).isSelected = true
        mFlagTextViews.apply {
            add(findViewById(R.id.pts_ph_dynamic))
            add(findViewById(R.id.pts_ph_ask))
            add(findViewById(R.id.pts_ph_answer))
            add(findViewById(R.id.pts_ph_learn_share))
        }

        //点击事件
        mFlagTextViews.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                // Tapping the current tab does nothing. For example, tapping ask (index 1) while
                // on dynamic sets the flag to 1, notifies the callback, and leaves only ask
                // selected.
                if (mDataFlag != index) {
                    mDataFlag = index
                    mCallback?.chooseThisFlag(index)
                    resetTitleStatatus()
                }
            }
        }

        // All three report entries share startToReport, which opens the report only for the user's
        // own profile.
        findViewById<TextView>(R.id.tv_person_totalH).setOnClickListener {
            startToReport()
        }
        findViewById<TextView>(R.id.tv_person_weekH).setOnClickListener {
            startToReport()
        }
        findViewById<ImageView>(R.id.iv_person_more).setOnClickListener {
            startToReport()
        }

        //关注
        findViewById<TextView>(R.id.tv_person_attention).setOnClickListener {
            mUserInfo?.let {
                // Sends the current followStatus. Only initUserInfo changes the button label, so
                // the label updates when the host binds new data.
                mCallback?.attention(it.userId, it.followStatus)
            }
        }

        //排名
        findViewById<TextView>(R.id.tv_person_ranking).setOnClickListener {
            // lastClickTime is a shared timestamp, so a click within 500 ms of the last accepted
            // click is ignored. The timestamp is refreshed even when mUserInfo is null.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                mUserInfo?.let {
                    StudyTopActivity.nav(context)
                }
                lastClickTime = System.currentTimeMillis()
            }
        }

        findViewById<CircleImageView>(R.id.civ_info_avatar).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                // The large photo opens only when headUrl is non-empty.
                mUserInfo?.headUrl?.takeIf { !it.isNullOrEmpty() }?.let {
                    BigPhotoActivity.startThisActivity(context, mUserInfo?.headUrl)
                }
                lastClickTime = System.currentTimeMillis()
            }
        }

        //关注
        findViewById<TextView>(R.id.tv_person_focus_title).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                mUserInfo?.let {
                    if (it.userId != null)
                        // The "attention" argument opens the follow list, while the fans handler
                        // below passes null instead.
                        FanAttetionListActivity.nav(context, mUserInfo!!, "attention")
                }
                lastClickTime = System.currentTimeMillis()
            }
        }

        //粉丝
        findViewById<TextView>(R.id.tv_person_fans_title).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                mUserInfo?.let {
                    if (it.userId != null)
                        FanAttetionListActivity.nav(context, mUserInfo!!, null)
                }
                lastClickTime = System.currentTimeMillis()
            }
        }

        //编辑
        findViewById<TextView>(R.id.tv_person_change).setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500) {
                mUserInfo?.let {
                    mCallback?.changeAvatar()
                }
                lastClickTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Writes isSelected only when it differs from the target. A flag outside 0 to 3 leaves every
     * tab unselected.
     */
    fun resetTitleStatatus() {
        mFlagTextViews.forEachIndexed { index, view ->
            if (mDataFlag == index) {
                if (!view.isSelected)
                    view.isSelected = true
            } else {
                if (view.isSelected)
                    view.isSelected = false
            }
        }
    }

    /**
     * The item is stored before the null check, so passing null clears the data used by the click
     * handlers but leaves the views showing their old values.
     */
    fun initUserInfo(item: UserHomePageInfo?) {
        mUserInfo = item
        if (item == null)
            return

        //头像
        setAvatar(item.headUrl)

        //排名
        val ranking = if (item.rankSeq == -1) "100+" else item.rankSeq.toString()
        // A rankSeq of -1 is shown as "100+"; any other value is shown as is, for example 57 shows
        // "57".
        findViewById<TextView>(R.id.tv_person_ranking).text = ranking
        //一周时间
        findViewById<TextView>(R.id.tv_person_weekH).text =
                FormatTimeUtil.format(FormatTimeUtil.getHM(item.weekTime), "#30B871")
        //总计时长
        findViewById<TextView>(R.id.tv_person_totalH).text =
                FormatTimeUtil.format(FormatTimeUtil.getHM(item.totalTime), "#30B871")
        //签名
        setSing(item.userSign)

        //isSelf
        if (item.isSelf) {
            // Own profile shows edit and more and hides the follow button. For other users, more
            // is INVISIBLE rather than GONE, so it keeps its space.
            findViewById<TextView>(R.id.tv_person_attention).visibility = View.GONE
            findViewById<TextView>(R.id.tv_person_change).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_person_more).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_person_attention).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_person_change).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_person_more).visibility = View.INVISIBLE
        }

        //关注状态
        when (item.followStatus) {
            // Only the unfollowed state shows the add icon; the other two states clear it. A
            // status that matches none of these cases keeps the previous text and icon.
            UserHomePageInfo.PERSON_ATTETION_STATUS_UNFOURCE -> {
                findViewById<TextView>(R.id.tv_person_attention).text = "关注"
                findViewById<TextView>(R.id.tv_person_attention).setCompoundDrawables(
                        mAttentionDrawable, null, null, null)
            }
            UserHomePageInfo.PERSON_ATTETION_STATUS_FOURCED -> {
                findViewById<TextView>(R.id.tv_person_attention).text = "已关注"
                findViewById<TextView>(R.id.tv_person_attention).setCompoundDrawables(
                        null, null, null, null)
            }
            UserHomePageInfo.PERSON_ATTETION_STATUS_BOTH -> {
                findViewById<TextView>(R.id.tv_person_attention).text = "互相关注"
                findViewById<TextView>(R.id.tv_person_attention).setCompoundDrawables(
                        null, null, null, null)
            }
        }


        // A null count is shown as "0".
        findViewById<TextView>(R.id.tv_person_fans).text =
                if (item.fansCount == null) "0" else item.fansCount
        findViewById<TextView>(R.id.tv_person_focus).text =
                if (item.focusonCount == null) "0" else item.focusonCount

        findViewById<NameWithFlagView>(R.id.tv_info_name).setNameValue(item.userName)
        findViewById<NameWithFlagView>(R.id.tv_info_name).setNameFlag(item.isVip, item.isLecturer)
    }

    /**
     * Public so the host can refresh only the avatar, for example after an edit, without binding
     * everything again.
     */
    fun setAvatar(headUrl: String?) {
        ImageLoaderUtil.loadLittleAvatar(context,
                                         headUrl,
                                         findViewById<CircleImageView>(R.id.civ_info_avatar))
    }

    /**
     * A null or empty signature shows the placeholder text.
     */
    fun setSing(sing: String?) {
        findViewById<TextView>(R.id.tv_person_otto).text = sing.takeIf { it?.isNotEmpty() ?: false }
                                                           ?: "这个人很懒，什么也没留下!"
    }

    private fun startToReport() {
        mUserInfo?.let { userInfo ->
            if (userInfo.isSelf) {
                var intent = Intent(context, LearnReportActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    /**
    检查数据是否为空，为空时显示空状态图
     **/
    fun checkEmptyStatus(data: List<Any>?) {
        // A null list counts as empty. The group and image are only written when they differ from
        // their current state.
        if (data == null || data.isEmpty()) {
            findViewById<Group>(R.id.gp_dy_per_list)?.apply {
                if (visibility == View.GONE)
                    visibility = View.VISIBLE
            }

            if (mEmptyDrawable == null) {
                mEmptyDrawable = ResourcesCompat.getDrawable(
                        resources, R.mipmap.icon_empty_bee, null)
            }

            // Compares by reference against the cached drawable, so the image is set only once
            // while the empty state stays shown.
            if (findViewById<ImageView>(R.id.iv_dy_per_empty)?.drawable != mEmptyDrawable) {
                findViewById<ImageView>(R.id.iv_dy_per_empty)?.setImageDrawable(mEmptyDrawable)
            }

        } else {
            findViewById<Group>(R.id.gp_dy_per_list)?.apply {
                if (visibility == View.VISIBLE)
                    visibility = View.GONE
            }
        }
    }

    /**
     * Replaces any earlier callback. Until it is set, tab taps still update the selection, but no
     * event reaches the host.
     */
    fun setPersonListener(listener: PersonHomeCallback) {
        mCallback = listener
    }

    interface PersonHomeCallback {
        /**0默认 1已关注 2互相关注**/
        fun attention(userId: String?, followstatus: Int)
        fun changeAvatar()
        /**
         * Receives the tab index 0 to 3, in the order of mFlagTextViews.
         */
        fun chooseThisFlag(flag: Int)
    }
}
