/*
 * Shows a friend's planting scene. onCreate reads the friend id from the intent, wires the click
 * handlers and asks the presenter for the friend's tree info and the tips, and the presenter
 * answers through the View callbacks. The layout sizes are measured in a post block, and tree
 * growth runs both there and in initData, so it runs again once both count and sizes are known.
 * Tapping the tree plays an animator, then shows a random tip that MyHandler hides 1.5 s later.
 * onDestroy stops each scene animation before the activity goes away.
 */
package com.zy.growtree.ui.friendhome

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zy.growtree.bean.TreeFriendHomeInfo
import com.zy.growtree.bean.TreeHomeInfo
import com.zy.growtree.bean.TreeTips
import com.zy.growtree.widget.TreeTreeGrowUtil
import com.zy.growtree.widget.TreeUtil
import kotlinx.android.synthetic.main.tree_activity_home_friend.*
import java.lang.ref.WeakReference

/**
 * 好友种植页面
 */
class TreeFriendHomeActivity : MvpActvity<TreeFriendHomePresenter>(), TreeFriendHomeContract.View {

    /**
     * Stays 0 until the post block in initView runs, so any growTree or setTreeDimension call
     * before layout gets zero sizes.
     */
    private var mMaxHeight: Int = 0
    private var mMaxWidth: Int = 0
    /**
     * Horizontal scroll offset that centers the scene; a 2160 px scene on a 1080 px screen gives
     * (2160 - 1080) / 2 = 540.
     */
    private var mPivotX: Int = 0
    private var mTreeInfo: TreeFriendHomeInfo? = null
    /**
     * Stays 0 until initData copies userCollectCount.
     */
    private var mTreeCount: Int = 0
    private var mAnimateCould1: TranslateAnimation? = null
    private var mAnimateCould2: TranslateAnimation? = null
    private var mAnimateLight: ObjectAnimator? = null
    private var mAnimateBird: TranslateAnimation? = null
    private var mAnimateSnail1: AnimationDrawable? = null
    private var mAnimateSnail2: TranslateAnimation? = null
    private var mAnimateBoll: ObjectAnimator? = null
    /**
     * Built on the first tree tap and reused for later taps.
     */
    private var mTreeAnimate: Animator? = null
    /**
     * Stays null until initTreeTips gets a non-null list.
     */
    private var mTreeTips: List<TreeTips>? = null
    private var mHandler: MyHandler? = null
    private var mFriendId: String? = null

    /**
     * Holds the tip view through a WeakReference, so a pending delayed message does not keep the
     * view reachable.
     */
    class MyHandler(tipsView: TextView) : Handler() {

        val mWeakReference: WeakReference<TextView>? = WeakReference(tipsView)

        override fun handleMessage(msg: Message?) {
            val textView = mWeakReference?.get()
            // Once the view is collected, every queued message is dropped instead of being
            // handled.
            if (textView == null) {
                this.removeCallbacksAndMessages(null)
                return
            }

            // Only message code 100 hides the tip; other codes are ignored.
            if(msg?.what == 100){
                textView.visibility = View.GONE
            }
        }
    }

    override fun createPresenter(): TreeFriendHomePresenter? {
        return TreeFriendHomePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(com.zy.growtree.R.layout.tree_activity_home_friend)
        // May be null; it is passed unchanged to every presenter request.
        val mFriendId = intent.getStringExtra("friendId")
        this.mFriendId = mFriendId
        // Needs tv_tree_tips, so it must come after setContentView.
        mHandler = MyHandler(tv_tree_tips)
        initView()
        iv_friend_back.setOnClickListener {
            finish()
        }
        cl_power.setOnClickListener {
            presenter?.getFriendPower(mFriendId)
        }
        iv_farm_tree_bottom.setOnClickListener {
            // Taps are ignored until initData has stored a tree with a URL.
            if (mTreeInfo?.treeUrl == null) {
                return@setOnClickListener
            }
            if(mTreeAnimate == null){
                mTreeAnimate = TreeUtil.createTreeAnimate(iv_farm_tree_bottom, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if(mTreeTips != null && mTreeTips!!.isNotEmpty()){
                            // Picks a random tip; a null tipsValue leaves the tip view unchanged.
                            var tipsValue  = mTreeTips?.random()?.tipsValue ?: return
                            tv_tree_tips.text = tipsValue
                            tv_tree_tips.visibility = View.VISIBLE
                            // Posts code 100, which hides the tip 1500 ms later.
                            mHandler?.sendEmptyMessageDelayed(100, 1500)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
            // A tap while the animation runs does not restart it.
            if(!mTreeAnimate!!.isRunning){
                mTreeAnimate?.start()
            }
        }
        presenter?.getFriendTreeInfo(mFriendId)

        presenter?.getTreeTips()
    }

    private fun initView() {
        // Runs after layout, so the width and height read here are measured values.
        rv_farm_my.post {
            mPivotX = (rv_farm_my.width - TreeUtil.getScreenWidth(this)) / 2
            mMaxWidth = rv_farm_my.getWidth()
            mMaxHeight = rv_farm_my.getHeight()
            hsv_farm_my.scrollTo(mPivotX, 0)

            mAnimateCould1 = TreeUtil.startCloudAnimat(iv_friend_cloud1, rv_farm_my.width)
            mAnimateCould2 = TreeUtil.startCloudAnimat(iv_friend_cloud2, -rv_farm_my.width)
            mAnimateLight = TreeUtil.startLightAnimat(iv_friend_tree_light)
            mAnimateBird = TreeUtil.startBirdAnimate(this, iv_farm_bird, rv_farm_my.width)
            mAnimateSnail1 = TreeUtil.startSnailAnimate(this, iv_snail)
            // Moves the snail the full scene width over 120 s, then restarts from the left edge
            // each time.
            mAnimateSnail2 = TranslateAnimation(0f, rv_farm_my.width.toFloat(), 0f, 0f)
            mAnimateSnail2?.duration = 120 * 1000.toLong()
            mAnimateSnail2?.repeatCount = Animation.INFINITE
            mAnimateSnail2?.repeatMode = Animation.RESTART
            iv_snail.animation = mAnimateSnail2
            mAnimateSnail2?.start()
            mAnimateBoll = TreeUtil.startPowerBtnAnimate(cl_power)

            TreeTreeGrowUtil.growTree(this, fl_tree_grow, mTreeCount, mMaxWidth, mMaxHeight)
        }
    }

    /**
     * Null data is ignored. Otherwise it stores the data, fills the avatar and tree count, regrows
     * the trees, sizes the main tree and refreshes the power and water buttons.
     */
    override fun initData(data: TreeFriendHomeInfo?) {
        if(data == null){
            return
        }
        mTreeInfo = data
        ImageLoaderUtil.loadLittleAvatar(this, data.headUrl, civ_friend_home_avatar)
        mTreeCount = data.userCollectCount
        tv_friend_trees.text = "${data.userCollectCount}棵"
        TreeTreeGrowUtil.growTree(this, fl_tree_grow, mTreeCount, mMaxWidth, mMaxHeight)
        // Only treeId and treeUrl are filled, as setTreeDimension is the only user here.
        val treeInfo = TreeHomeInfo()
        treeInfo.treeId = data.treeId
        treeInfo.treeUrl = data.treeUrl
        TreeUtil.setTreeDimension(this, treeInfo, iv_farm_tree_bottom, mMaxWidth)
        cl_power.initDate(data)
        initPowerBtn(data)
        initWaterBtn(data)
    }

    private fun initPowerBtn(tree: TreeFriendHomeInfo?){
        if(tree == null){
            return
        }
        // A growthValue of zero or less falls back to fixedGrowthValue; for example growthValue 0
        // with a null fixedGrowthValue shows "0g".
        if(tree.growthValue <= 0){
            tv_friend_home_powers.text = "${tree.fixedGrowthValue ?: "0"}g"
        }else{
            tv_friend_home_powers.text = "${tree.growthValue}g"
        }
    }

    private fun initWaterBtn(tree: TreeFriendHomeInfo?){
        if(tree == null){
            return
        }
        // Flag "0" makes the button send waterFriend. Each call replaces the earlier click
        // listener, so the newest data decides what a click does.
        if(tree.isWaterFlag == "0"){
            twv_friend_water.setWaterValue("","5g", true)
            twv_friend_water.setOnClickListener {
                presenter?.waterFriend(mFriendId)
            }
        }else{
            twv_friend_water.setOnClickListener {
                // "1" and "2" get specific toasts; any other flag gets the generic failure toast.
                if(tree.isWaterFlag == "1"){
                    ToastUtil.showToast("当前不能进行浇水")
                }else if(tree.isWaterFlag == "2"){
                    ToastUtil.showToast("浇水次数已超限")
                }else{
                    ToastUtil.showToast("浇水失败")
                }
            }
            // Shows nextWaterTime in the disabled state.
            twv_friend_water.setWaterValue(tree.nextWaterTime,"5g",false)
        }
    }

    override fun initTreeTips(tips: List<TreeTips>?) {
        // A null list keeps the tips already stored.
        if(tips != null){
            mTreeTips = tips
        }
    }

    override fun getFriendPowerSuccess(data: TreeFriendHomeInfo?) {
        if(data == null){
            return
        }
        initPowerBtn(data)
        cl_power.stealPowerSuccess(data)
    }

    override fun waterSuccess(data: TreeFriendHomeInfo?) {
        // A null data makes initWaterBtn return early, while the scroll and water animation below
        // still run with getValuee 0.
        initWaterBtn(data)
        // Scrolls back to the centered offset before the water animation plays.
        hsv_farm_my.smoothScrollTo(mPivotX, 0)
        val treeInfo = TreeHomeInfo()
        treeInfo.getValuee = data?.getValuee ?: 0
        TreeUtil.startWaterAnimate(this, iv_kettle, iv_farm_tree_bottom, 0, treeInfo, 0, null)
    }

    override fun onDestroy() {
        cl_power.destory()
        twv_friend_water.destory()
        iv_friend_cloud1.clearAnimation()
        iv_friend_cloud2.clearAnimation()
        iv_farm_bird.clearAnimation()
        iv_snail.clearAnimation()
        cl_power.clearAnimation()
        mAnimateCould1?.cancel()
        mAnimateCould2?.cancel()
        mAnimateLight?.cancel()
        mAnimateBird?.cancel()
        mAnimateSnail1?.stop()
        mAnimateSnail2?.cancel()
        mAnimateBoll?.cancel()
        super.onDestroy()
    }
}
