/*
 * Runs the screen for the user's own growth tree. The presenter is asked for tree info and tips on
 * create, and its results come back through the View callbacks, which redraw the scene, the power
 * bubble and the dialogs. A first-login flag drives a guided sequence: a grow hint, then a water
 * hint after the "tree_grow_success" event, then a power-collect hint. While that flag is set,
 * most navigation buttons ignore taps. Scene sizes are measured in a runnable posted after layout,
 * and the decorative animations started there are cancelled in onDestroy. A Handler holding a weak
 * reference to the tips view hides a shown tip 1.5 seconds after the tree-tap animation ends.
 */
package com.zy.growtree.ui.myhome

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DialogSeqManager
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.mm.http.MedalList
import com.zy.growtree.R
import com.zy.growtree.bean.TreeDynamic
import com.zy.growtree.bean.TreeFriends
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeRewards
import com.zy.growtree.bean.TreeTips
import com.zy.growtree.dialog.TreeComebackDialog
import com.zy.growtree.dialog.TreeDynamicDialog
import com.zy.growtree.dialog.TreeFirstInDialog
import com.zy.growtree.dialog.TreeFriendDialog
import com.zy.growtree.dialog.TreeObtainDialog
import com.zy.growtree.ui.TreeStrategyActivity
import com.zy.growtree.ui.achieve.TreeAchieveActivity
import com.zy.growtree.ui.farm.TreeFarmActivity
import com.zy.growtree.ui.friendhome.TreeFriendHomeActivity
import com.zy.growtree.ui.record.TreeRecordActivity
import com.zy.growtree.ui.search.TreeFriendSearchActivity
import com.zy.growtree.widget.TreeTreeGrowUtil
import com.zy.growtree.widget.TreeUtil

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.tree_activity_home_my.*

/**
 * 我的种树主页
 */
class TreeMyHomeActivity : MvpActvity<TreeMyHomePresenter>(),
    TreeMyHomeContract.View, TreeFriendDialog.FriendCallback,
    TreeDynamicDialog.DynamicCallback {

    // initView's posted runnable creates the cloud, light, bird, snail and power-button
    // animations; they are kept in fields so onDestroy can cancel them.
    private var mAnimateCould1: TranslateAnimation? = null
    private var mAnimateCould2: TranslateAnimation? = null
    private var mAnimateLight: ObjectAnimator? = null
    private var mAnimateBird: TranslateAnimation? = null
    // Shake animation for the tree. It is created lazily on the first tree tap once a tree image
    // exists, then reused so a tap while it runs does not restart it.
    var mTreeAnimate: Animator? = null
    private var mAnimateSnail1: AnimationDrawable? = null
    private var mAnimateSnail2: TranslateAnimation? = null
    private var mAnimateBoll: ObjectAnimator? = null
    // Pulse on the collect button. initData replaces it each time a mature tree is reported,
    // cancelling the previous one first so two animators never drive the same view.
    private var mAnimateTreeGet: ObjectAnimator? = null
    private var mGrowValue: Int? = null
    // Horizontal scroll offset that centres the scene: half of how much wider the scene is than
    // the screen. For example, an 1800px scene on a 1080px screen gives 360.
    private var mPivotX: Int = 0
    // mMaxHeight and mMaxWidth stay 0 until initView's posted runnable runs, so sizing calls made
    // before layout receive 0.
    private var mMaxHeight: Int = 0
    private var mMaxWidth: Int = 0
    private var mTreeObtainDialog: TreeObtainDialog? = null
    // "1" means the tree can be collected; the collect button's click is ignored otherwise.
    private var mIsMature: String? = null
    // Highest tree stage seen so far; getPowerSuccess plays the grow-up animation only when the
    // server reports a larger value.
    private var mTreeSeq: Int = 0
    // Latest home info. Several callbacks patch its fields in place instead of refetching it.
    var mTreeHomeInfo: TreeHomeInfo? = null
    //是否是第一次登录
    var mIsFirstLogin: Boolean = false
    private var mFirstInDialog: TreeFirstInDialog? = null
    //回归弹框
    private var mCommonBackDialog: TreeComebackDialog? = null
    // Pool for the random tip; null or empty means no tip appears after the tree animation.
    var mTreeTips: List<TreeTips>? = null
    private var mFriendDialog: TreeFriendDialog? = null
    private var mDynamicDialog: TreeDynamicDialog? = null
    var mHandler: MyHandler? = null
    var mTreeCount = 0  //种树的量


    override fun createPresenter(): TreeMyHomePresenter? {
        return TreeMyHomePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tree_activity_home_my)

        // The tips view is handed to the Handler before any click can post message 100 to it.
        mHandler = MyHandler(findViewById<TextView>(R.id.tv_tree_tips))
        initView()

        // During first login the power bubble is handled locally: it toasts +200g, shows the
        // stored growth value, removes the bubble and its hand hint, and ends the guided flow.
        // Otherwise power is collected through the presenter, which answers in getPowerSuccess.
        cl_power.setOnClickListener {
            if (mIsFirstLogin) {
                ToastUtil.showToast("+200g")
                tv_home_powers.text = "${mTreeHomeInfo?.growthValue ?: 0}g"
                cl_power.visibility = View.GONE
                ttv_steal_power.stopHandMove()
                ttv_steal_power.visibility = View.GONE
                mIsFirstLogin = false
            } else {
                getPresenter()?.getMyPower()
            }
        }

        // Watering goes through the presenter, and the result returns in waterSuccess.
        twv_water.setOnClickListener {
            if (it.visibility == View.VISIBLE) {
                getPresenter()?.waterMyself()
            }
        }

        // During first login, or when no tree image URL is known, a tree tap opens the farm to
        // pick a tree and passes the planted-tree count. Otherwise the tap plays the shake
        // animation.
        iv_farm_tree_bottom.setOnClickListener {
            if (mIsFirstLogin) {
                val bundle = Bundle()
                bundle.putBoolean("isFirstLogin", mIsFirstLogin)
                bundle.putInt("treeCount", mTreeCount)
                startActivity(TreeFarmActivity::class.java, bundle)
            } else {
                if (mTreeHomeInfo?.treeUrl == null) {
                    val bundle = Bundle()
                    bundle.putInt("treeCount", mTreeCount)
                    startActivity(TreeFarmActivity::class.java, bundle)
                } else {
                    if (mTreeAnimate == null) {
                        mTreeAnimate = TreeUtil.createTreeAnimate(
                            findViewById(R.id.iv_farm_tree_bottom),
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator?) {

                                }

                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                // When the shake ends, a random tip is shown and message 100 is
                                // posted to MyHandler, which hides the tip after 1500 ms.
                                override fun onAnimationEnd(animation: Animator?) {
                                    if (mTreeTips == null) return
                                    if (mTreeTips!!.isEmpty()) return
                                    val treeTips = mTreeTips?.random()?.tipsValue ?: return
                                    findViewById<TextView>(R.id.tv_tree_tips).text = treeTips
                                    findViewById<TextView>(R.id.tv_tree_tips).visibility = View.VISIBLE
                                    mHandler?.sendEmptyMessageDelayed(100, 1500)
                                }

                                override fun onAnimationCancel(animation: Animator?) {

                                }
                            })
                    }
                    // The isRunning check keeps repeated taps from restarting a shake already in
                    // progress.
                    if (!mTreeAnimate!!.isRunning) {
                        mTreeAnimate?.start()
                    }
                }

            }
        }

        // Collect is only sent when the tree is mature; the result returns in collectTreeSuccess.
        tv_tree_get.setOnClickListener {
            if (mIsMature == "1") {
                getPresenter()?.collectTree()
            }
        }

        // This and the following navigation buttons do nothing during first login, so the guided
        // flow cannot be left midway.
        iv_home_achieve.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener
            val bundle = Bundle()
            bundle.putInt("treeCount", mTreeCount)
            startActivity(TreeAchieveActivity::class.java, bundle)
        }

        iv_home_strategy.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener
            startActivity(TreeStrategyActivity::class.java)
        }

        iv_home_farm.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener
            val bundle = Bundle()
            bundle.putBoolean("isFirstLogin", mIsFirstLogin)
            bundle.putInt("treeCount", mTreeCount)
            startActivity(TreeFarmActivity::class.java, bundle)
        }

        iv_home_task.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener
            ARouter.getInstance().build("/app/scorechange").navigation(this)
        }
        //好友排行
        iv_home_friends.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener

            // The dialog is built once and reused; initView resets it on every open. The first
            // page (start 0) is requested only when the dialog actually opens, and results arrive
            // in showFriendsList.
            if (mFriendDialog == null) {
                mFriendDialog = TreeFriendDialog(this)
                mFriendDialog?.setFriendListener(this)
            }
            mFriendDialog?.initView()
            if (!mFriendDialog!!.isShowing) {
                mFriendDialog?.show()
                getPresenter()?.getFriendsList(0)
            }
        }

        ll_show_record.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener

            // Falls back to 0 when tree info has not loaded yet.
            val growValue = mTreeHomeInfo?.growthValue ?: 0
            val bundle = Bundle()
            bundle.putInt("growValue", growValue)
            startActivity(TreeRecordActivity::class.java, bundle)
        }

        iv_home_dynamic.setOnClickListener {
            if (mIsFirstLogin) return@setOnClickListener
            // Same reuse pattern as the friend dialog; results arrive in showDynamicList.
            if (mDynamicDialog == null) {
                mDynamicDialog = TreeDynamicDialog(this)
                mDynamicDialog?.setDynamicListener(this)
            }
            mDynamicDialog?.initView()
            if (!mDynamicDialog!!.isShowing) {
                mDynamicDialog?.show()
                //获取动态列表
                getPresenter()?.getDynamicList(0)
            }
        }
        // Tree info returns through initData, and tips through initTreeTips.
        getPresenter()?.getTreeInfo()
        getPresenter()?.getTreeTips()

        // During first login, this event moves the guide from the grow hint to the water hint. It
        // adopts the posted info but forces loginFlag "2" and growth 0, and calls only
        // updateUIView so initData's first-login and dialog logic does not run again. Outside
        // first login, the current treeNextCollectVo is copied onto the posted object before a
        // full initData.
        LiveEventBus.get().with("tree_grow_success", TreeHomeInfo::class.java)
            .observe(this, Observer { treeHomeInfo ->
                if (mIsFirstLogin) {
                    ttv_grow.stopHandMove()
                    ttv_grow.visibility = View.GONE
                    twv_water.visibility = View.VISIBLE
                    ttv_water.visibility = View.VISIBLE
                    ttv_water.startMoveHand()
                    mTreeHomeInfo = treeHomeInfo
                    mTreeHomeInfo?.loginFlag = "2"
                    mTreeHomeInfo?.growthValue = 0
                    updateUIView(mTreeHomeInfo)
                } else {
                    treeHomeInfo?.treeNextCollectVo = mTreeHomeInfo?.treeNextCollectVo
                    initData(treeHomeInfo)
                }
            })

        // Any value posted on this key closes the screen.
        LiveEventBus.get().with("score_learn_after_day", Int::class.java)
            .observe(this, Observer {
                finish()
            })

    }

    // Refreshes on return, except during first login, so server data does not overwrite the
    // locally staged guide.
    override fun onRestart() {
        super.onRestart()
        if (!mIsFirstLogin) {
            getPresenter()?.getTreeInfo()
        }
    }

    // The posted runnable runs after layout, so the scene's width and height are real values
    // rather than 0.
    private fun initView() {
        rv_farm_my.post(object : Runnable {
            override fun run() {
                mPivotX = (rv_farm_my.width - TreeUtil.getScreenWidth(this@TreeMyHomeActivity)) / 2
                mMaxWidth = rv_farm_my.width
                mMaxHeight = rv_farm_my.height

                hsv_farm_my.scrollTo(mPivotX, 0)
                val grow = ttv_grow.layoutParams as RelativeLayout.LayoutParams
                // Places the grow hint at 344/678 of the scene width; a 1356px scene gives a left
                // margin of 688px.
                grow.leftMargin = mMaxWidth * 344 / 678
                ttv_grow.layoutParams = grow

                mAnimateCould1 =
                    TreeUtil.startCloudAnimat(iv_farm_cloud1, rv_farm_my.width)
                mAnimateCould2 =
                    TreeUtil.startCloudAnimat(iv_farm_cloud2, -rv_farm_my.width)
                mAnimateLight = TreeUtil.startLightAnimat(iv_tree_light)
                mAnimateBird = TreeUtil.startBirdAnimate(
                    this@TreeMyHomeActivity,
                    iv_farm_bird,
                    rv_farm_my.width
                )
                mAnimateSnail1 = TreeUtil.startSnailAnimate(
                    this@TreeMyHomeActivity,
                    iv_snail
                )
                // The snail crosses the full scene width in 120 seconds and restarts from the left
                // without end.
                mAnimateSnail2 = TranslateAnimation(
                    0f,
                    rv_farm_my.width.toFloat(),
                    0f, 0f
                )
                mAnimateSnail2?.duration = 120 * 1000L
                mAnimateSnail2?.repeatCount = Animation.INFINITE
                mAnimateSnail2?.repeatMode = Animation.RESTART
                iv_snail.animation = mAnimateSnail2
                mAnimateSnail2?.start()

                //动画
                mAnimateBoll = TreeUtil.startPowerBtnAnimate(cl_power)
                // Draws the planted trees with mTreeCount, which is still 0 if initSuccessTreeInfo
                // has not arrived yet; that callback redraws with the real count.
                TreeTreeGrowUtil.growTree(
                    this@TreeMyHomeActivity,
                    fl_tree_grow,
                    mTreeCount,
                    mMaxWidth,
                    mMaxHeight
                )
            }
        })
    }

    // Null data is ignored. loginFlag "1" marks first login, and "2" shows the comeback dialog
    // when prizes exist.
    override fun initData(data: TreeHomeInfo?) {
        if (data == null) return
        mTreeHomeInfo = data
        mGrowValue = data.growthValue
        mTreeSeq = data.treeSeq
        mIsMature = data.isMature
        mIsFirstLogin = data.loginFlag == "1"
        Glide.with(this).load(data.headUrl).into(civ_home_avatar)
        updateUIView(data)
        // A mature tree shows the collect button with a fresh pulse; otherwise the button is
        // hidden.
        if (data.isMature == "1") {
            tv_tree_get.visibility = View.VISIBLE
            mAnimateTreeGet?.cancel()
            mAnimateTreeGet = TreeUtil.startPowerBtnAnimate(tv_tree_get)
        } else {
            tv_tree_get.visibility = View.GONE
        }

        // First login shows 0g and sets collectGrowthValue to 200 on the shared info object,
        // matching the toast from the power click. The bubble is hidden, and the water button is
        // set INVISIBLE so it keeps its layout space until the grow step completes.
        if (mIsFirstLogin) {
            tv_home_powers.text = "0g"
            data.collectGrowthValue = 200
            ttv_grow.visibility = View.VISIBLE
            ttv_grow.startMoveHand()
            cl_power.firstInTree()
            cl_power.visibility = View.GONE
            twv_water.visibility = View.INVISIBLE
            if (data.prizeList != null) {
                if (data.prizeList.isNotEmpty()) {
                    // The dialog is built once, from the first prize list received; later calls
                    // reuse it as it is.
                    if (mFirstInDialog == null) {
                        mFirstInDialog =
                            TreeFirstInDialog(
                                this@TreeMyHomeActivity,
                                data.prizeList,
                                data.prizeMsg
                            )
                    }
                    if (!mFirstInDialog!!.isShowing) {
                        mFirstInDialog?.show()
                    }
                }
            }
        } else {
            // Outside first login, the power bubble is configured from the server data.
            initPowerBtn(data)
        }
        //回归弹框
        if (data.loginFlag == "2") {
            // The dismiss listener is set again on every call, and it refetches tree info once the
            // comeback dialog closes.
            if (data.prizeList != null) {
                if (data.prizeList.isNotEmpty()) {
                    if (mCommonBackDialog == null) {
                        mCommonBackDialog =
                            TreeComebackDialog(
                                this@TreeMyHomeActivity,
                                data.prizeList,
                                data.prizeMsg
                            )
                    }
                    mCommonBackDialog?.setOnDismissListener(object :
                        DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                            getPresenter()?.getTreeInfo()
                        }
                    })
                    if (!mCommonBackDialog!!.isShowing) {
                        mCommonBackDialog?.show()
                    }
                }
            }
        }
        //设置浇水按钮文字
        if (data.isWaterFlag == "0") {
            // isWaterFlag "0" passes an empty time with flag true. Any other value passes
            // nextWaterTime with flag false.
            twv_water.setWaterValue("", "5g", true)
        } else {
            twv_water.setWaterValue(data.nextWaterTime, "5g", false)
        }
    }

    // A null count is ignored; otherwise the count is stored and the planted trees are redrawn.
    override fun initSuccessTreeInfo(treeCount: Int?) {
        if (treeCount == null) return
        mTreeCount = treeCount
        TreeTreeGrowUtil.growTree(
            this@TreeMyHomeActivity,
            fl_tree_grow,
            treeCount,
            mMaxWidth,
            mMaxHeight
        )
    }

    // Sizes the tree image against mMaxWidth and shows the growth value followed by g.
    @SuppressLint("SetTextI18n")
    private fun updateUIView(data: TreeHomeInfo?) {
        if (data == null) return
        TreeUtil.setTreeDimension(this, data, iv_farm_tree_bottom, mMaxWidth)
        tv_home_powers.text = "${data.growthValue}g"
    }

    // A null list keeps the previous tips.
    override fun initTreeTips(tips: List<TreeTips>?) {
        if (tips == null) return
        mTreeTips = tips
    }


    // If the water hint is visible, the user is in the first-login guide, so the guide moves to
    // the power-collect hint and a fixed 5g is shown. Otherwise the server's growth value is
    // shown. The scene scrolls back to centre before the watering animation starts.
    override fun waterSuccess(data: TreeHomeInfo?) {
        mIsMature = data?.isMature
        mTreeHomeInfo = data
        if (ttv_water.visibility == View.VISIBLE) {
            ttv_water.stopHandMove()
            ttv_water.visibility = View.GONE
            cl_power.visibility = View.VISIBLE
            ttv_steal_power.visibility = View.VISIBLE
            ttv_steal_power.startMoveHand()
            tv_home_powers.text = "5g"
        } else {
            tv_home_powers.text = "${data?.growthValue ?: 0}g"
        }

        hsv_farm_my.smoothScrollTo(mPivotX, 0)
        TreeUtil.startWaterAnimate(
            this,
            iv_kettle,
            iv_farm_tree_bottom,
            mTreeSeq,
            data,
            mMaxWidth,
            tv_tree_get
        )
        twv_water.setWaterValue(data?.nextWaterTime, "5g", false)
    }

    // Only the growth value is patched into the stored info. The grow-up animation plays only when
    // the stage rises: stored 2 and server 3 animates and stores 3, while an equal or lower stage
    // does nothing.
    override fun getPowerSuccess(data: TreeHomeInfo?) {
        mIsMature = data?.isMature
        mTreeHomeInfo?.growthValue = data?.growthValue ?: 0
        tv_home_powers.text = "${data?.growthValue ?: 0}g"
        initPowerBtn(data)

        if (data != null && data.treeSeq > mTreeSeq) {
            mTreeSeq = data.treeSeq
            TreeUtil.startTreeGrowUpAnimate(
                this,
                iv_farm_tree_bottom,
                data,
                mMaxWidth,
                tv_tree_get
            )
        }
    }

    private fun initPowerBtn(data: TreeHomeInfo?) {
        if (data == null) return
        cl_power.initDate(data)
    }

    // Empty or null rewards are ignored. Otherwise the tree count is incremented and redrawn, the
    // tree resets to the 84x20 dp bottom image, and treeUrl is cleared so the next tree tap opens
    // the farm.
    override fun collectTreeSuccess(
        rewards: List<TreeRewards>?,
        medalInfo: List<MedalList>?
    ) {
        if (rewards == null || rewards.isEmpty()) return
        mTreeCount++
        TreeTreeGrowUtil.growTree(
            this@TreeMyHomeActivity,
            fl_tree_grow,
            mTreeCount,
            mMaxWidth,
            mMaxHeight
        )
        tv_tree_get.visibility = View.GONE
        val layoutParams = iv_farm_tree_bottom.layoutParams
        layoutParams.width = TreeUtil.dp2px(this@TreeMyHomeActivity, 84F).toInt()
        layoutParams.height = TreeUtil.dp2px(this@TreeMyHomeActivity, 20F).toInt()
        iv_farm_tree_bottom.layoutParams = layoutParams
        ImageLoaderUtil.loadImage(
            this@TreeMyHomeActivity,
            R.mipmap.tree_ic_tree_bottom,
            iv_farm_tree_bottom
        )

        mTreeHomeInfo?.treeUrl = null
        mTreeObtainDialog = TreeObtainDialog(this@TreeMyHomeActivity, rewards)

        // regrow uses the current treeId. changeTree opens the farm with changeTree true and first
        // login false.
        mTreeObtainDialog?.setObtainListener(object : TreeObtainDialog.ObtainCallback {
            override fun regrow() {
                getPresenter()?.regrow(mTreeHomeInfo?.treeId)
            }

            override fun changeTree() {
                val bundle = Bundle()
                bundle.putBoolean("isFirstLogin", false)
                bundle.putBoolean("changeTree", true)
                bundle.putInt("treeCount", mTreeCount)
                startActivity(TreeFarmActivity::class.java, bundle)
            }
        })
        // With medals, the dialog is queued in DialogSeqManager at level 2 rather than shown
        // directly; without medals it is shown at once.
        if (medalInfo != null && medalInfo.isNotEmpty()) {
            mTreeObtainDialog?.setLevel(2)
            DialogSeqManager.getInstance().addDialog(mTreeObtainDialog!!)
        } else {
            if (!mTreeObtainDialog!!.isShowing) {
                mTreeObtainDialog?.show()
            }
        }
    }

    // Results are applied only while the dialog is showing; a response that arrives after the
    // dialog closes is dropped.
    override fun showFriendsList(data: List<TreeFriends>?) {
        if (mFriendDialog != null && mFriendDialog!!.isShowing) {
            mFriendDialog?.setFriendData(data)
        }
    }

    //加载更多
    override fun loadMoreFriend(startNum: Int) {
        getPresenter()?.getFriendsList(startNum)
    }

    // Opens friend search and closes the ranking dialog.
    override fun goSquar() {
        startActivity(TreeFriendSearchActivity::class.java)
        mFriendDialog?.dismiss()
    }

    // Tapping one's own entry only closes the dialog. A friend who has not enabled the feature
    // gets a toast and the dialog stays open.
    override fun lookHome(friendId: String?, isMyself: Boolean, isOpenTree: Boolean) {
        if (isOpenTree) {
            if (!isMyself) {
                val intent = Intent(this, TreeFriendHomeActivity::class.java)
                intent.putExtra("friendId", friendId)
                startActivity(intent)
            }
            mFriendDialog?.dismiss()
        } else {
            ToastUtil.showToast("该好友暂未开通成长树功能!")
        }
    }

    override fun refreshFriendsComplete() {
        mFriendDialog?.loadMoreComplete()
    }

    override fun loadMorDynamic(startNum: Int) {
        getPresenter()?.getDynamicList(startNum)
    }

    // Passes the list to the presenter, which is expected to answer through refreshDynamicData.
    override fun resetDynamicData(data: List<TreeDynamic>?) {
        getPresenter()?.resetDynamicData(data)
    }

    override fun showDynamicList(data: List<TreeDynamic>?) {
        if (mDynamicDialog != null && mDynamicDialog!!.isShowing) {
            mDynamicDialog?.setDynamicData(data)
        }
    }

    // Like the friend list, a refresh is applied only while the dynamic dialog is open.
    override fun refreshDynamicData() {
        if (mDynamicDialog != null && mDynamicDialog!!.isShowing) {
            mDynamicDialog?.refreshDynamicData()
        }
    }

    override fun refreshDynamicComplete() {
        mDynamicDialog?.loadComplete()
    }

    // Stops the custom views and their hand hints, clears view-attached animations, and cancels
    // every stored animator before super.onDestroy.
    override fun onDestroy() {
        cl_power.destory()
        twv_water.destory()
        ttv_grow.stopHandMove()
        ttv_steal_power.stopHandMove()
        ttv_water.stopHandMove()

        //云
        iv_farm_cloud1.clearAnimation()
        iv_farm_cloud2.clearAnimation()

        //阳光
        iv_tree_light.clearAnimation()

        //鸟
        iv_farm_bird.clearAnimation()

        iv_snail.clearAnimation()

        //按钮的动画
        cl_power.clearAnimation()

        mAnimateCould1?.cancel()
        mAnimateCould2?.cancel()
        mAnimateLight?.cancel()
        mAnimateBird?.cancel()
        mAnimateSnail1?.stop()
        mAnimateSnail2?.cancel()
        mAnimateBoll?.cancel()
        mAnimateTreeGet?.cancel()
        super.onDestroy()
    }

    // Holds the tips view weakly. If the view is gone, all pending messages are dropped; otherwise
    // message 100 hides the tip.
    class MyHandler(tipsView: TextView) : Handler(){
        //弱引用 tips 框
        val mWeakReference = WeakReference(tipsView)

        override fun handleMessage(msg: Message?) {
            val tipsView = mWeakReference?.get()
            if (tipsView == null) {
                removeCallbacksAndMessages(null)
                return
            }

            // Message 100 is the only code handled; it is posted when the tree shake ends.
            if (msg?.what == 100) {
                tipsView.visibility = View.GONE
            }
        }
    }
}
