/*
 * Shows label groups in a list, records which labels were already checked and which the user
 * checks, and sends both to the presenter when confirm is tapped. initLabelData turns each group
 * into an image row or a plain row. Binder callbacks rebuild mChooseLabel and refresh the confirm
 * button. After chooseFlagSuccess, back presses are ignored and AnimationHandler drops random
 * icons until its counter reaches 3000. Then the screen opens the main page or posts a refresh
 * event, and finishes. onDestroy clears pending ticks and cancels animators.
 */
package com.ixvetor.jstudy.activity.gradation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.main.MainActivity
import com.ixvetor.jstudy.bean.login.ImageLabelType
import com.ixvetor.jstudy.bean.login.LabelBean
import com.ixvetor.jstudy.bean.login.LabelType
import com.ixvetor.jstudy.bean.login.NormalLabelType

import java.lang.ref.WeakReference
import java.security.SecureRandom

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description: 分层标签选择
 */
class GradationChooseActivity : MvpActvity<GradationChoosePresenter>(),
        GradationChooseContract.View,
        View.OnClickListener, GradationGrowthBinder.ImageLabelCallback,
        GradationCategoryBinder.NormalLabelCallback {
    companion object {
        /**
         * When canClose is true, the close icon is shown. After the animation, the screen posts
         * "study_home_update" instead of starting MainActivity.
         */
        fun startThisActivity(context: Context, canClose: Boolean = false) {
            val intent = Intent(context, GradationChooseActivity::class.java)
            intent.putExtra("canClose", canClose)
            context.startActivity(intent)
        }
    }

    private val mAdapter = MultiTypeAdapter()

    //true就能关闭界面
    private var mCanClose: Boolean = false

    //用于记录选择的标签信息,下标记录分组对应的位置
    private var mChooseLabel: SparseArray<LabelBean>? = null

    /**
     * One icon and one x offset are picked at random for each dropped icon. The widthSpaces values
     * are added to x as they are, with no dp conversion.
     */
    private val bookImages = intArrayOf(
            R.drawable.icon_gra_grip1, R.drawable.icon_gra_grip2, R.drawable.icon_gra_grip3,
            R.drawable.icon_gra_grip4)
    //记录宽度的变化
    private val widthSpaces = intArrayOf(64, 180, 250, 360)
    private val mRandom = SecureRandom()
    /**
     * Holds every started drop animator so onDestroy can cancel it. Entries are not removed when
     * an animator ends.
     */
    private var mAnimations: MutableList<ObjectAnimator>? = null
    private var mAnimationHandler: AnimationHandler? = null

    private var mHandler: MyHandler? = null

    /**
     * Rows in display order. The list position is the key for both SparseArrays, and its size is
     * sent as itemSize.
     */
    private var mItems: MutableList<Any>? = null

    //是否可以的点击返回
    private var mCanUserBackPress = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gradation_choose)
        mCanClose = intent.getBooleanExtra("canClose", false)
        if (mCanClose) {
            val tvClose: ImageView = findViewById(R.id.iv_gradation_close)
            tvClose.visibility = View.VISIBLE
        }
        val rvFlag: RecyclerView = findViewById(R.id.rv_gradation_flag)
        rvFlag.layoutManager = LinearLayoutManager(this)
        rvFlag.adapter = mAdapter
        val imageBinder = GradationGrowthBinder(this)
        val normalFlag = GradationCategoryBinder(this)
        imageBinder.setLabelListener(this)
        normalFlag.setLabelListener(this)
        mAdapter.register(ImageLabelType::class.java, imageBinder)
        mAdapter.register(NormalLabelType::class.java, normalFlag)
        // mChooseLabel is still null at this point, so the confirm button starts disabled and
        // dimmed.
        checkFlag()

        val tvConfirm: TextView = findViewById(R.id.tv_gradation_confirm)
        tvConfirm.setOnClickListener(this)

        val tvClose: ImageView = findViewById(R.id.iv_gradation_close)
        tvClose.setOnClickListener(this)

        presenter?.getLabelInfo()
    }

    override fun createPresenter(): GradationChoosePresenter? {
        return GradationChoosePresenter()
    }

    override fun initLabelData(data: List<LabelType>?) {
        // Groups with a null or empty labelList are skipped, so a row's position can differ from
        // its index in data. A group becomes an image row only when its first label has a
        // non-empty labelUrl. mItems is created once and only appended to here.
        data?.forEachIndexed { _, labelType ->
            if (mItems == null) {
                mItems = arrayListOf()
            }
            if (!labelType.labelList.isNullOrEmpty()) {
                val labelUrl = labelType.labelList[0].labelUrl
                if (!labelUrl.isNullOrEmpty()) {
                    val labelImgType = ImageLabelType()
                    labelImgType.labelType = labelType.labelType
                    labelImgType.labelList = labelType.labelList
                    mItems?.add(labelImgType)
                } else {
                    val normalFlagType = NormalLabelType()
                    normalFlagType.labelType = labelType.labelType
                    normalFlagType.labelList = labelType.labelList
                    mItems?.add(normalFlagType)
                }
            }

        }

        // Each row gets its list position, and its labelType is overwritten: position 0 becomes
        // "职位" and every other position "部门". Labels already checked are recorded in mOldLabel
        // under that position.
        mItems?.forEachIndexed { index, any ->
            if (any is ImageLabelType) {
                any.index = index
                if (index == 0) {
                    any.labelType = "职位"

                } else {
                    any.labelType = "部门"
                }
                //判断已选择的标签，记录并不是显示
                addOldLabel(index, any.labelList)

            }
            if (any is NormalLabelType) {
                any.index = index
                if (index == 0) {
                    any.labelType = "职位"

                } else {
                    any.labelType = "部门"
                }
                addOldLabel(index, any.labelList)

            }
        }
        val items = mItems
        if (items != null) {
            // Items are reassigned only when the lists are unequal, but a full refresh runs either
            // way.
            if (mAdapter.items != items) {
                mAdapter.items = items
            }
            mAdapter.notifyDataSetChanged()

        }
        //提示语显示
        if (mHandler == null) {
            // The handler holds the tips image weakly. The message with what 100, sent 3000 ms
            // later, clears the image.
            mHandler = MyHandler(findViewById(R.id.iv_gra_tips))
        }
        Glide.with(this).load(R.drawable.gif_flag_tips).into(findViewById<ImageView>(R.id.iv_gra_tips))
        //提示语只显示3秒消失
        mHandler?.sendEmptyMessageDelayed(100, 3000L)

    }

    /**
     * Back is blocked from here on, so the user cannot leave while the loading animation runs.
     */
    override fun chooseFlagSuccess() {
        mCanUserBackPress = false
        showLoadingAnimate()
    }

    //记录旧标签
    private var mOldLabel: SparseArray<LabelBean>? = null

    /**
     * A label counts as checked when isCheck is "1". If a group has several checked labels, put
     * overwrites the entry, so the last one wins. mOldLabel stays null when no label is checked.
     */
    private fun addOldLabel(index: Int, labels: List<LabelBean>?) {
        labels?.forEach {
            if (it.isCheck == "1") {
                if (mOldLabel == null) {
                    mOldLabel = SparseArray()
                }
                mOldLabel?.put(index, it)
            }
        }
    }


    /**
     * 启动分层的动画
     */
    private fun showLoadingAnimate() {
        // Shows the overlay, turns the background white and sets the house image and note. The
        // first 101 message then starts the drops at once.
        val group: Group = findViewById(R.id.gp_grap)
        group.visibility = View.VISIBLE
        val bg: View = findViewById(R.id.v_gra_bg)
        bg.setBackgroundColor(Color.WHITE)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_gra_grip_house, findViewById<ImageView>(R.id.iv_grap_house))
        val tips: TextView = findViewById(R.id.tv_grap_note)
        tips.text = "专属学习主页定制中\n请稍等..."
        if (mAnimations == null) {
            mAnimations = mutableListOf()
        }
        mAnimationHandler = AnimationHandler()
        mAnimationHandler?.sendEmptyMessage(101)
    }

    override fun imageLabelChoose() {
        addNewLabel()
    }

    /**
     * Scans all rows and stores each checked label under its row position. Entries are only added
     * or overwritten, never removed. After the first callback mChooseLabel is non-null, so
     * checkFlag keeps confirm enabled from then on.
     */
    private fun addNewLabel() {
        if (mChooseLabel == null) {
            mChooseLabel = SparseArray()
        }
        mItems?.forEachIndexed { index, any ->
            if (any is ImageLabelType)
                any.labelList?.forEach { labelBean ->
                    if (labelBean.isCheck == "1") {
                        mChooseLabel?.put(index, labelBean)
                    }

                }
            else if (any is NormalLabelType)
                any.labelList?.forEach { labelBean ->
                    if (labelBean.isCheck == "1") {
                        mChooseLabel?.put(index, labelBean)
                    }
                }
        }
        checkFlag()
    }

    override fun normalLabelChoose() {
        addNewLabel()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_gradation_confirm) {
            // Sends the current picks, the picks found at load time and the row count. A null
            // mItems counts as 0 rows.
            presenter?.chooseFlags(mChooseLabel, mOldLabel, mItems?.size ?: 0)
        } else if (v?.id == R.id.iv_gradation_close) {
            finish()

        }
    }

    override fun onBackPressed() {
        if (mCanUserBackPress)
            super.onBackPressed()
    }

    /**
     * Confirm is enabled only when picks and rows both exist. The 0.6 alpha marks the disabled
     * state.
     */
    private fun checkFlag() {
        if (mChooseLabel != null && mItems != null) {
            val tvConfirm: TextView = findViewById(R.id.tv_gradation_confirm)
            tvConfirm.isEnabled = true
            tvConfirm.alpha = 1.0F
        } else {
            val tvConfirm: TextView = findViewById(R.id.tv_gradation_confirm)
            tvConfirm.isEnabled = false
            tvConfirm.alpha = 0.6F
        }
    }

    /**
     * 创建房子位置掉落动画
     */
    private fun createAnimation() {
        val imageView = ImageView(this)
        ImageLoaderUtil.loadImage(this, bookImages[mRandom.nextInt(bookImages.size)], imageView)
        val lpImage = FrameLayout.LayoutParams(DisplayUtil.dp2px(this, 32F).toInt(),
                DisplayUtil.dp2px(this, 32F).toInt())
        // The icon is centred on the screen, moved left by 74dp, then shifted right by a random
        // offset. For example, at 1080px width and density 3: 540 - 222 + 180 = 498.
        imageView.x = DisplayUtil.getScreenWidth(this) / 2 - DisplayUtil.dp2px(this, 74F) +
                widthSpaces[mRandom.nextInt(widthSpaces.size)]
        // The icon starts 400px above the house's top edge. Its 400px fall below ends at that
        // edge.
        imageView.y = findViewById<ImageView>(R.id.iv_grap_house).top - 400F
        findViewById<FrameLayout>(R.id.fl_group_container).addView(imageView, lpImage)
        val fallAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0F, 400F)
        fallAnimator.duration = 1500
        fallAnimator.interpolator = LinearInterpolator()
        fallAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Each icon removes itself from the container when its fall ends, so views do not
                // pile up.
                findViewById<FrameLayout>(R.id.fl_group_container)?.removeView(imageView)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        fallAnimator.start()
        mAnimations?.add(fallAnimator)
    }

    override fun onDestroy() {
        // Pending ticks are dropped and running animators cancelled, so no callback touches this
        // activity after it is destroyed.
        mAnimationHandler?.removeCallbacksAndMessages(null)
        mAnimations?.forEach {
            it.cancel()
        }
        super.onDestroy()
    }

    /**
     * Inner class, so it can call createAnimation and finish on the activity.
     */
    inner class AnimationHandler : Handler() {
        private var mTotalCurren = 0L
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 101) {
                createAnimation()
                // The counter goes 0, 300, ... 3000. Ticks run 300 ms apart, and each tick drops
                // one icon. The tick that sees 3000 drops the 11th icon and then navigates and
                // finishes, about 3000 ms after start.
                if (mTotalCurren < 3000) {
                    mTotalCurren += 300L
                    sendEmptyMessageDelayed(101, 300)
                } else {  //动画完成，去主页
                    if (!mCanClose) {
                        MainActivity.startThisActivity(this@GradationChooseActivity, null)
                    } else {
                        LiveEventBus.get().with("study_home_update").post(Any())
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Nested but not inner, so it keeps no reference to the activity. It holds the tips view only
     * weakly.
     */
    private class MyHandler(tipsView: ImageView) : Handler() {
        val mWeakReference: WeakReference<ImageView>? = WeakReference(tipsView)
        override fun handleMessage(msg: Message?) {
            val view = let { mWeakReference?.get() }
            if (view != null) {
                if (msg?.what == 100) {
                    view.setImageDrawable(null)
                }
            } else {
                // Once the view is gone, any queued messages are discarded.
                removeCallbacksAndMessages(null)
            }

        }
    }

}
