/*
 * Shows a user's home page: one header binder and one RecyclerView whose adapter is swapped among
 * four lists chosen by mDataFlag (dynamics, asks, answers, learn-share dynamics). onCreate reads
 * the intent extras, wires the title tabs and pull-to-refresh, then asks the presenter for user
 * info and the first page of dynamics. Presenter callbacks fill the active adapter and read
 * mRefreshManager to decide between replacing and appending. LiveEventBus observers, bound to this
 * activity's lifecycle, patch or reload lists when other screens change dynamics, comments or
 * post-bar data. A double-tap on a dynamic raises its like counts locally and floats heart images
 * along a random curve; a heart's animation-end listener passes the accumulated count to the
 * presenter.
 */
package com.ixvetor.jstudy.activity.dynamic.personinfo

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.content.Context
import android.content.Intent

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.core.widget.FunDrawable
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.DynamicListAdapter
import com.ixvetor.jstudy.bean.UserHomePageInfo
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.home.BezierEvaluator
import com.ixvetor.jstudy.holder.personcenter.PersonHomeHeaderBinder
import com.ixvetor.jstudy.learnshare.list.LearnShareListAdapter
import com.ixvetor.jstudy.postbar.answerdetail.PostBarDeleteEvent
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerInfo
import com.ixvetor.jstudy.postbar.postlist.PostBar
import com.ixvetor.jstudy.user.infos.UserInfoActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zy.mentor.dialog.AsMasterApplyDialog
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity

import java.security.SecureRandom

/**
 * 个人主页
 */
class PersonHomePageActivity : MvpActvity<PersonHomePagePresenter>(), PersonHomePageContract.View,
        PersonHomeHeaderBinder.PersonHomeCallback, DynamicListAdapter.DynamicListCallback,
        View.OnClickListener, LearnShareListAdapter.LearnShareCallback {

    /**
     * The MvpActvity base obtains its presenter from here, and each call builds a new
     * PersonHomePagePresenter.
     */
    override fun createPresenter(): PersonHomePagePresenter? = PersonHomePagePresenter()

    // 动态发布类型
    private var mPublishType: String? = null
    /**
     * refresh() or loadMore() is called before a request, so the list callbacks can read isRefresh
     * to replace or append the returned page.
     */
    private val mRefreshManager = RefreshManager()
    /**
     * Holds the tab views in the order dynamic, ask, answer, learn-share, so a view's index equals
     * the mDataFlag value it selects.
     */
    private val mFlagTextViews by lazy { mutableListOf<TextView>() } // 标记文字容器
    /**
     * 0 is dynamics, 1 asks, 2 answers and 3 learn-share. A tab click also copies the value into
     * mHeaderView.mDataFlag.
     */
    var mDataFlag = 0 // 标记当前使用RecyclerView
    private var mNotEdit: Boolean? = null
    private var mIsSelf: Boolean? = null
    /**
     * onCreate sets this to "1" for the own page and "2" otherwise. The value goes to
     * queryUserInfo and getDynamicList, and initUserInfo checks it.
     */
    private var mType: String? = "2" // 查看他人信息
    private var mUserId: String? = null

    private var mDeleteDialog: AsMasterApplyDialog? = null
    /**
     * Holds the dynamic clicked or double-clicked most recently. The end listener in showHeart
     * compares its own dynamic against this one.
     */
    private var mDynamic: Dynamic? = null
    private var mShareDialog: ShareDialog? = null

    private var mUserInfo: UserHomePageInfo? = null
    private var mAdapter: DynamicListAdapter? = null
    /**
     * The same header instance is added to each of the four adapters when that adapter is created,
     * so it follows whichever list is showing.
     */
    var mHeaderView: PersonHomeHeaderBinder? = null
    private var mAskAdapter: PersonAskAdapter? = null
    private var mAnswerAdapter: PersonAnswerAdapter? = null
    private var mLearnShareAdapter: LearnShareListAdapter? = null
    /**
     * This is built only when followStatus is 3, and it is reused on later user-info loads.
     */
    private var mFunDrawable: FunDrawable? = null
    private var mRxPermission: RxPermissions? = null

    /**
     * Created on the first dynamic click, then used to post the delayed single-click check.
     */
    private var mHandler: Handler? = null
    /**
     * Time of the previous dynamic click, in milliseconds, used to measure the gap between clicks.
     */
    private var mCurrentTime = 0L
    private var mIsDoubleClick = false
    /**
     * A second click within this many milliseconds counts as a double click. The same value is
     * also the delay before a single click is acted on.
     */
    private val INTERANL = 500L
    /**
     * Reused [x, y] buffer that getLocationOnScreen fills before a heart is placed.
     */
    private val location = IntArray(2)

    private val mRandom = SecureRandom()
    /**
     * Candidate horizontal offsets for the two curve control points; randomInt picks one per
     * point.
     */
    private val mBeziorX = intArrayOf(300, 200, 100, 150)
    /**
     * Each heart picks one of these drawables at random when its animation starts.
     */
    private val mAnimateImg = intArrayOf(R.drawable.icon_good_ani1, R.drawable.icon_good_ani2, R.drawable.icon_good_ani3,
            R.drawable.icon_good_ani4, R.drawable.icon_good_ani5, R.drawable.icon_good_ani6)

    companion object {
        // With self = true, onCreate ignores userId and uses the logged-in id from AppSetting.
        // notEdit is not put, so it reads as false.
        fun nav(context: Context, userId: String?, self: Boolean = false) {
            val intent = Intent(context, PersonHomePageActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("self", self)
            context.startActivity(intent)
        }

        // Same as nav, but also passes notEdit, which onClick forwards to UserInfoActivity.
        fun startThisActivity(context: Context, userId: String?, notEdit: Boolean, self: Boolean = false) {
            val intent = Intent(context, PersonHomePageActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("notEdit", notEdit)
            intent.putExtra("self", self)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_home_page)
        mNotEdit = intent.getBooleanExtra("notEdit", false)
        mUserId = intent.getStringExtra("userId")
        mIsSelf = intent.getBooleanExtra("self", false)
        // The "self" extra decides both the id and mType. Viewing yourself replaces any passed
        // userId with the stored one.
        if(mIsSelf!!){
            mType = "1"
            mUserId = AppSetting.getInst().userId
        }else{
            mType = "2"
        }

        val pullLayout = findViewById<PullLayout>(R.id.pull_per_home)
        // handler is a property initializer, so it already exists when onCreate runs.
        pullLayout.setPtrHandler(handler)
        mHeaderView = PersonHomeHeaderBinder(this@PersonHomePageActivity)
        mHeaderView?.setPersonListener(this)

        mAdapter = DynamicListAdapter(this@PersonHomePageActivity, 1)
        mAdapter?.setDynamicListener(this)
        // The header takes position 0. That is why a tab click scrolls to position 1 and
        // RecyclerScroller treats first-visible position 0 as "header in view".
        mAdapter?.addHeaderView(mHeaderView)

        findViewById<RecyclerView>(R.id.rv_per_home).run {
            layoutManager = LinearLayoutManager(this@PersonHomePageActivity)
            adapter = mAdapter
            addItemDecoration(CommonItemDivider(Color.parseColor("#F2F2F2"),
                    DisplayUtil.dp2px(this@PersonHomePageActivity, 5f).toInt(), true))
            // Switches the title bar between transparent and white as the list scrolls.
            addOnScrollListener(RecyclerScroller())
        }
        findViewById<ImageView>(R.id.iv_person_back).setOnClickListener(this)

        findViewById<PersonTitleSelectView>(R.id.pts_person_dynamic).apply {
            // The dynamic tab starts selected, matching the initial mDataFlag of 0.
            isSelected = true
            mFlagTextViews.add(this)
        }
        mFlagTextViews.add(findViewById<PersonTitleSelectView>(R.id.pts_person_ask))
        mFlagTextViews.add(findViewById(R.id.pts_person_answer))
        mFlagTextViews.add(findViewById(R.id.pts_person_ls))
        // Must run after all four views are added, because each listener captures its index.
        initChooseFlag()

        // The first load passes true and pull-to-refresh passes false. Dynamics start at offset 0
        // with a null publish type, so results land in mAdapter.
        presenter?.queryUserInfo(mType, mUserId, true)
        presenter?.getDynamicList(mType!!, mUserId, mPublishType, 0)


        // Each observer uses this activity as lifecycle owner, so it stops receiving events along
        // with the activity.
        LiveEventBus.get().with("user_info_change_headUrl", String::class.java).observe(this, Observer {
            mHeaderView?.setAvatar(it)
        })

        LiveEventBus.get().with("dynamic_detail_delete", String::class.java).observe(this, Observer {
            // The delete, change and comment-removal events act on mAdapter's list; the presenter
            // applies each change to that list.
            presenter?.deleteDynamic(it, mAdapter?.dynamicData)
        })
        LiveEventBus.get().with("dynamic_detail_change", Dynamic::class.java).observe(this, Observer {
            presenter?.dynamicDataChange(it, mAdapter?.dynamicData)
        })
        LiveEventBus.get().with("dynamic_comment_remove", DynamicComment::class.java).observe(this, Observer {
            presenter?.removeComment(mAdapter?.dynamicData, it)
        })

        LiveEventBus.get().with("postbar_detail_good", PostBarAnswerInfo::class.java).observe(this, Observer {
            // The reload helpers do nothing for tabs whose adapter has not been created yet.
            reloadAnswerData()
        })
        LiveEventBus.get().with("postbar_detail_answer", PostBarAnswerInfo::class.java).observe(this, Observer {
            reloadAskData()
            reloadAnswerData()
        })
        LiveEventBus.get().with("postbar_comment_add", String::class.java).observe(this, Observer {
            reloadAnswerData()
        })
        LiveEventBus.get().with("dynamic_comment_add", String::class.java).observe(this, Observer {
            reloadAnswerData()
        })
        LiveEventBus.get().with("dynamic_comment_delete", String::class.java).observe(this, Observer {
            reloadAskData()
            reloadAnswerData()
        })

        LiveEventBus.get().with("postbar_delete_answer", PostBarDeleteEvent::class.java).observe(this, Observer {
            reloadAskData()
            reloadAnswerData()
        })
        LiveEventBus.get().with("postbar_delete_question", String::class.java).observe(this, Observer {
            reloadAskData()
        })
    }

    /**
     * Requests from offset 0 only if the ask tab has been opened at least once.
     */
    private fun reloadAskData() {
        if (mAskAdapter != null)
            presenter?.getUserAskList(mUserId, 0)
    }

    /**
     * Same rule as reloadAskData, for the answer list.
     */
    private fun reloadAnswerData() {
        if (mAnswerAdapter != null)
            presenter?.getUserAnswerList(mUserId, 0)
    }

    /**
     * 标题切换
     */
    private fun initChooseFlag() {
        // A click on the tab already active is ignored. Otherwise the header's copy of the flag,
        // the tab states and the adapter are all updated, and the list jumps to the first item
        // after the header.
        mFlagTextViews.forEachIndexed { index, view ->
            view?.setOnClickListener {
                if (mDataFlag != index) {
                    mDataFlag = index
                    mHeaderView?.mDataFlag = index
                    mHeaderView?.resetTitleStatatus()
                    resetTitleSelectStatus()
                    resetRecyclerAdapter()
                    findViewById<RecyclerView>(R.id.rv_per_home).scrollToPosition(1)
                }
            }
        }
    }

    /**
     * Changes isSelected only on views whose state differs from the wanted one.
     */
    internal fun resetTitleSelectStatus() = mFlagTextViews.forEachIndexed { index, view ->
        if(index == mDataFlag) {
            if(!view.isSelected) view.isSelected = true
        }else{
            if(view.isSelected) view.isSelected = false
        }
    }

    /**
     * A refresh reloads user info and the first page of the active list. A load-more uses the
     * active list's current size as the offset, so with 20 dynamics loaded it requests from 20.
     */
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            mRefreshManager.refresh()
            presenter?.queryUserInfo(mType, mUserId, false)
            if (mDataFlag == 1) {
                presenter?.getUserAskList(mUserId, 0)
            } else if (mDataFlag == 2) {
                presenter?.getUserAnswerList(mUserId, 0)
            } else if (mDataFlag == 0 || mDataFlag == 3) {
                // Tab 3 also goes through getDynamicList; mPublishType was set to "6" when that
                // tab was chosen, so the learn-share list is requested.
                presenter?.getDynamicList(mType!!, mUserId, mPublishType, 0)
            }
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            mRefreshManager.loadMore()
            when (mDataFlag) {
                // The offset falls back to 0 when the adapter or its data is null.
                0 -> presenter?.getDynamicList(mType!!, mUserId, mPublishType, mAdapter?.dynamicData?.size ?: 0)
                1 -> presenter?.getUserAskList(mUserId, mAskAdapter?.datas?.size ?: 0)
                2 -> presenter?.getUserAnswerList(mUserId, mAnswerAdapter?.datas?.size ?: 0)
                3 -> presenter?.getDynamicList(mType!!, mUserId, mPublishType, mLearnShareAdapter?.datas?.size ?: 0)
            }
        }
    }

    /**
     * RecyclerView切换
     */
    internal fun resetRecyclerAdapter() {
        // Marks the next response as a refresh, so the first page for a newly created adapter
        // replaces data rather than appending.
        mRefreshManager.refresh()
        when (mDataFlag) {
            0 -> {
                // Clearing the publish type routes dynamic callbacks back to mAdapter.
                mPublishType = null
                findViewById<RecyclerView>(R.id.rv_per_home).adapter = mAdapter
                checkDataStatus()
            }
            1 -> {
                // Adapters for tabs 1 to 3 are created on first selection and load from offset 0.
                // Later selections reuse their stored data and only recheck the empty state.
                if (mAskAdapter == null) {
                    mAskAdapter = PersonAskAdapter(this@PersonHomePageActivity)
                    // The takeIf guard adds the shared header only if this adapter has none yet.
                    mAskAdapter?.takeIf { !it.hasHeader() }?.addHeaderView(mHeaderView)
                    presenter?.getUserAskList(mUserId, 0)
                } else {
                    checkDataStatus()
                }
                findViewById<RecyclerView>(R.id.rv_per_home).adapter = mAskAdapter
            }
            2 -> {
                if (mAnswerAdapter == null) {
                    mAnswerAdapter = PersonAnswerAdapter(this@PersonHomePageActivity)
                    mAnswerAdapter?.takeIf { !it.hasHeader() }?.addHeaderView(mHeaderView)
                    presenter?.getUserAnswerList(mUserId, 0)
                } else {
                    checkDataStatus()
                }
                findViewById<RecyclerView>(R.id.rv_per_home).adapter = mAnswerAdapter
            }
            3 -> {
                // Set before the request so initDynamicList sends the results to
                // mLearnShareAdapter.
                mPublishType = "6"
                if (mLearnShareAdapter == null) {
                    mLearnShareAdapter = LearnShareListAdapter(this@PersonHomePageActivity)
                    mLearnShareAdapter?.setLearnShareListener(this)
                    mLearnShareAdapter?.takeIf { !it.hasHeader() }?.addHeaderView(mHeaderView)
                    presenter?.getDynamicList(mType!!, mUserId, mPublishType, 0)
                } else {
                    checkDataStatus()
                }
                findViewById<RecyclerView>(R.id.rv_per_home).adapter = mLearnShareAdapter
            }
        }
    }

    /**
     * Hands the active adapter's list to the header, which decides the empty-state display.
     */
    private fun checkDataStatus() {
        when (mDataFlag) {
            0 -> mHeaderView?.checkEmptyStatus(mAdapter?.dynamicData)
            1 -> mHeaderView?.checkEmptyStatus(mAskAdapter?.datas)
            2 -> mHeaderView?.checkEmptyStatus(mAnswerAdapter?.datas)
            3 -> mHeaderView?.checkEmptyStatus(mLearnShareAdapter?.datas)
        }
    }

    /**
     * Called from the header's own tab row. It does not compare with the current flag, so choosing
     * the same tab again still re-runs resetRecyclerAdapter.
     */
    override fun chooseThisFlag(flag: Int) {
        this.mDataFlag = flag
        resetTitleSelectStatus()
        resetRecyclerAdapter()
    }

    /**
     * Holding one instance of each drawable lets the scroller compare by reference and skip
     * setBackground when nothing changed.
     */
    private val mWhiteTitleBg: ColorDrawable by lazy { ColorDrawable(Color.WHITE) }
    private val mTransparentTitleBg: ColorDrawable by lazy { ColorDrawable(Color.TRANSPARENT) }

    /**
     * 根据滚动位置切换标题栏样式
     */
    inner class RecyclerScroller : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Position 0 is the header: while it is visible the title is transparent and gp_person
            // is hidden. Once scrolled past, the title turns white and the group shows. Each
            // setter runs only when the state differs.
            if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                if (findViewById<ConstraintLayout>(R.id.tbv_person_home).background != mTransparentTitleBg)
                    findViewById<ConstraintLayout>(R.id.tbv_person_home).setBackground(mTransparentTitleBg)
                if (findViewById<Group>(R.id.gp_person).visibility == View.VISIBLE)
                    findViewById<Group>(R.id.gp_person).visibility = View.GONE
            } else {
                if (findViewById<ConstraintLayout>(R.id.tbv_person_home).background != mWhiteTitleBg)
                    findViewById<ConstraintLayout>(R.id.tbv_person_home).setBackground(mWhiteTitleBg)
                if (findViewById<Group>(R.id.gp_person).visibility == View.GONE)
                    findViewById<Group>(R.id.gp_person).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 选择图片
     */
    private fun goToChoosePhoto() {
        val intent = Intent(this@PersonHomePageActivity, PhotoSelectorActivity::class.java)
        intent.putExtra("limit", 1)
        intent.putExtra("crop", true)
        // Request code 101 is handled in onActivityResult; the picker is asked for one cropped
        // photo.
        startActivityForResult(intent, 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. 101 hands the picked paths to updateHead, and 102 returns
        // from UserInfoActivity and copies the signature from UserContext into mUserInfo and the
        // header.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                // This is an unchecked cast; a null or empty list uploads nothing.
                val photos = data?.getSerializableExtra("photos") as ArrayList<String>?
                if (photos != null && !photos.isEmpty()) {
                    presenter?.updateHead(photos, this)
                }
            }
            if (requestCode == 102) {
                val user = UserContext.getUser()
                mUserInfo?.userSign = user?.getUserSign()
                mHeaderView?.setSing(user?.getUserSign())
            }
        }
    }

    override fun uploadHeadSuccess(headImagePath: String) {
        mHeaderView?.setAvatar(headImagePath)
    }

    /**
     * Null info is ignored. For the own page, isSelf is forced before the info is stored, and
     * focusStatusChanged renders the header a second time. followStatus 3 also turns v_person_fun
     * into a clickable FunDrawable.
     */
    override fun initUserInfo(info: UserHomePageInfo?) {
        if (info == null) return
        if (mType == "1") info.isSelf = true
        this.mUserInfo = info
        mHeaderView?.initUserInfo(info)
        findViewById<TextView>(R.id.tv_person_name).text = info.userName
        focusStatusChanged(info.followStatus)
        if (info.followStatus == 3) {
            if (mFunDrawable == null) mFunDrawable = FunDrawable(this@PersonHomePageActivity, Color.BLACK)
            findViewById<View>(R.id.v_person_fun).background = mFunDrawable
            findViewById<View>(R.id.v_person_fun).setOnClickListener(this@PersonHomePageActivity)
        }
    }

    override fun onClick(v: View?) {
        // v_person_fun opens UserInfoActivity for result 102 and passes notEdit. The back icon
        // finishes the activity.
        if (v?.id == R.id.v_person_fun) {
            val intent = Intent(this@PersonHomePageActivity, UserInfoActivity::class.java)
            intent.putExtra("notEdit", mNotEdit)
            startActivityForResult(intent, 102)
        } else if (v?.id == R.id.iv_person_back) finish()
    }

    /**
     * A null publishType sends the page to mAdapter, whose requestData receives the refresh flag.
     * Otherwise the learn-share adapter replaces or appends, depending on isRefresh.
     */
    override fun initDynamicList(data: List<Dynamic>?, publishType: String?) {
        if (publishType == null) {
            mAdapter?.requestData(data, mRefreshManager.isRefresh)
        } else {
            if (mRefreshManager.isRefresh) {
                mLearnShareAdapter?.refreshData(data)
            } else mLearnShareAdapter?.loadMoreData(data)
        }
        checkDataStatus()
    }

    /**
     * isRefresh decides between replacing and appending; the header then rechecks the empty state.
     */
    override fun initAskList(data: List<PostBar>?) {
        if (mRefreshManager.isRefresh) {
            mAskAdapter?.refreshData(data)
        }
        else mAskAdapter?.loadMoreData(data)
        checkDataStatus()
    }

    override fun initAnswerList(data: List<PostBarAnswerInfo>?) {
        if (mRefreshManager.isRefresh) {
            mAnswerAdapter?.refreshData(data)
        }
        else mAnswerAdapter?.loadMoreData(data)
        checkDataStatus()
    }

    /**
     * Tag 0 selects the dynamic wording in the share text; onShare passes 3, which selects the
     * other wording.
     */
    override fun onDynamicShare(dynamic: Dynamic) = shareDynamicWithTag(dynamic, 0)

    /**
     * The dialog is reused, but its title, text, URL and listener are reset on every call, so the
     * callbacks always act on the latest dynamic. The URL is BASE_URL with "hyzxapi/" replaced by
     * the share page path, followed by the societyId, unitId and userId parameters.
     */
    private fun shareDynamicWithTag(dynamic: Dynamic, flag: Int) {
        if (mShareDialog == null) mShareDialog = ShareDialog(this)
        val user = UserContext.getUser()
        val url = Constants.BASE_URL.replace("hyzxapi/",
                "bonusMall/SquareShare.html?societyId=") + "${dynamic.societyId}&unitId=${AppSetting.getInst().unitId}" +
                "&userId=${user?.userId}"
        mShareDialog?.setWxShareTitle("晨光课堂推荐")
        val text = if (flag == 0) "超赞的动态" else "531分享"
        mShareDialog?.setWxShareDesc("@${user?.getUserName()}在晨光课堂发布了一条$text,快点来看!")
        mShareDialog?.setWxShareUrl(url)
        mShareDialog?.setShareListener(object : ShareDialog.ShareCallback {
            override fun shareToSesion() {
                // Both share targets report the same presenter call.
                presenter?.dynamicShare(dynamic)
            }

            override fun shareToTimeLine() {
                presenter?.dynamicShare(dynamic)
            }
        })
        // Showing is skipped when the dialog is already open, though its content has already been
        // updated above.
        if (!mShareDialog?.isShowing!!) mShareDialog?.show()
    }

    override fun onDynamicDelete(dynamic: Dynamic) {
        // One dialog is reused, and its listener is replaced on each call, so confirming deletes
        // the dynamic from the latest call. The message is set after showDialog.
        val dialog = mDeleteDialog ?: AsMasterApplyDialog(this@PersonHomePageActivity).also { mDeleteDialog = it }
        dialog.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteDynamic(dynamic)
            }
        })
        dialog.showDialog()
        dialog.setMessageNote("确定删除本条记录吗")
    }

    /**
     * Removes the item from whichever list mPublishType marks as active, rechecks the empty state,
     * and broadcasts the societyId so other screens can drop it.
     */
    override fun deleteDynamicSuccess(dynamic: Dynamic) {
        if (mPublishType == null) {
            mAdapter?.dynamicData?.remove(dynamic)
            mAdapter?.notifyDataSetChanged()
        } else {
            mLearnShareAdapter?.datas?.remove(dynamic)
            mLearnShareAdapter?.notifyDataSetChanged()
        }
        checkDataStatus()
        LiveEventBus.get().with("dynamic_user_info_delete").post(dynamic.societyId)
    }

    override fun onDynamicGoodup(dynamic: Dynamic, position: Int) {
        presenter?.goodDynamic(dynamic, position)
    }

    override fun goodSuccess(dynamic: Dynamic, position: Int) {
        // The plain list refreshes only the changed position, while the learn-share list is fully
        // redrawn. The changed dynamic is then broadcast either way.
        if (mPublishType == null) {
            mAdapter?.notifyItemChanged(position)
        } else {
            mLearnShareAdapter?.notifyDataSetChanged()
        }
        LiveEventBus.get().with("dynamic_user_info_change").post(dynamic)
    }

    override fun notifyDynamicData() {
        if(mPublishType == null) mAdapter?.notifyDataSetChanged()
        else mLearnShareAdapter?.notifyDataSetChanged()
    }

    /**
     * Each click records its time. A click within 500 ms of the previous one counts as a double
     * click. Example: clicks at t=0 and t=300 ms. The first click posts a check for t=500, the
     * second sets mIsDoubleClick and starts a heart, and at 500 the check skips opening details.
     * mIsDoubleClick is cleared only in showHeart's end listener.
     */
    override fun onDynamicClick(dynamic: Dynamic, textView: TextView) {
        mDynamic = dynamic
        if (mHandler == null) mHandler = Handler()
        val curTime = System.currentTimeMillis()
        val space = curTime - mCurrentTime
        mCurrentTime = curTime
        if (space < INTERANL) {
            // 双击事件
            mIsDoubleClick = true
            onDynamicAnimateClick(dynamic, textView)
        } else {
            // 单击事件
            mHandler?.postDelayed({
                if (!mIsDoubleClick) {
                    DynamicDetailsActivity.nav(this@PersonHomePageActivity, dynamic)
                }
            }, INTERANL)
        }
    }

    /**
     * The like counts are raised locally before any request. The text view's screen position
     * becomes the start point of a 100-pixel heart.
     */
    override fun onDynamicAnimateClick(dynamic: Dynamic, textView: TextView) {
        mDynamic = dynamic
        dynamic.praiseAmount = dynamic.praiseAmount + 1
        dynamic.infinityGoodSum = dynamic.infinityGoodSum + 1
        textView.text = NumberUtil.formatNumber(dynamic.praiseAmount)
        textView.getLocationOnScreen(location)
        showHeart(location[0].toFloat(), location[1].toFloat(), dynamic, 100)
    }

    override fun onDelete(data: Dynamic) = onDynamicDelete(data)

    override fun onShare(data: Dynamic) = shareDynamicWithTag(data, 3)

    override fun onGoodUp(data: Dynamic, position: Int) = onDynamicGoodup(data, position)

    // 点赞动画
    private fun showHeart(x: Float, y: Float, dynamic: Dynamic, heartWidth: Int) {
        val imageView = ImageView(this)
        val lp = FrameLayout.LayoutParams(heartWidth, heartWidth)
        imageView.x = x - 50
        imageView.y = y
        findViewById<FrameLayout>(R.id.fl_personal_root).addView(imageView, lp)
        val animator = getBezierAnimator(imageView, x, y)
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.fl_personal_root).removeView(imageView)
                // The early return applies only when this heart's dynamic is still the current one
                // and the root still has children. In every other case the flag is cleared and the
                // count is sent.
                if (dynamic == mDynamic && findViewById<FrameLayout>(R.id.fl_personal_root).childCount != 0) return
                mIsDoubleClick = false
                // Sends the count of the dynamic this heart belongs to; zero sends nothing.
                val count = dynamic.infinityGoodSum
                if (count > 0) presenter?.upInfinityGood(dynamic, count)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // The image is picked at animation start, from a random index 0 to 5.
                ImageLoaderUtil.loadImage(this@PersonHomePageActivity, mAnimateImg[mRandom.nextInt(mAnimateImg.size)], imageView)
            }
        })
        animator.start()
    }

    private fun randomInt(): Int {
        // Returns one of 300, 200, 100 or 150.
        return mBeziorX[mRandom.nextInt(mBeziorX.size)]
    }

    /**
     * Builds a path from (x-50, y) to (x-50, y-800), evaluated by BezierEvaluator with control
     * points 400 and 600 pixels up, shifted left and right by random offsets. Example: x=500,
     * y=1000, offsets 200 and 100 give start (450,1000), c1 (300,600), c2 (600,400), end
     * (450,200).
     */
    private fun getBezierAnimator(imageView: ImageView, x: Float, y: Float): ValueAnimator {
        val startP = PointF(x - 50, y)
        val controllerP1 = PointF(x - randomInt(), y - 400)
        val controllerP2 = PointF(x + randomInt(), y - 600)
        val endP = PointF(x - 50, y - 800)
        val animator = ObjectAnimator.ofObject(
                BezierEvaluator(controllerP1, controllerP2),
                startP, endP)
        animator.interpolator = LinearInterpolator()
        animator.duration = 2000
        animator.addUpdateListener {
            val point = it.animatedValue as PointF
            imageView.x = point.x
            imageView.y = point.y
            val fraction = it.animatedFraction
            // Alpha runs linearly from 1.2 at the start through 0.7 halfway to 0.2 at the end of
            // the 2-second run.
            imageView.alpha = 1 - fraction + 0.2f
        }
        return animator
    }

    override fun focusStatusChanged(newFlowStatus: Int) {
        // Status 3 marks the stored info as self and leaves followStatus unchanged; any other
        // value is stored. The header is redrawn in both cases.
        if(newFlowStatus == 3) mUserInfo?.isSelf = true
        else mUserInfo?.followStatus = newFlowStatus
        mHeaderView?.initUserInfo(mUserInfo)
    }

    override fun changeAvatar() {
        // Below API 23 the picker opens directly. Otherwise RxPermissions, created once, asks for
        // camera and storage reading. It emits true only if both are granted, and errors are
        // ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) goToChoosePhoto()
        else {
            val permission = mRxPermission ?: RxPermissions(this@PersonHomePageActivity).also { mRxPermission = it }
            permission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)?.subscribe(
                    { if (it == true) goToChoosePhoto() else { ToastUtil.showToast("请先在设置中打开需要权限!") } }, { })
        }
    }

    override fun attention(userId: String?, followstatus: Int) {
        // Forwards the follow or unfollow request to the presenter.
        presenter?.attetionOrCancel(userId, followstatus)
    }

    override fun refreshComplete() {
        // The presenter calls this to end the pull layout's refresh or load-more indicator.
        findViewById<PullLayout>(R.id.pull_per_home)?.refreshComplete()
    }
}
