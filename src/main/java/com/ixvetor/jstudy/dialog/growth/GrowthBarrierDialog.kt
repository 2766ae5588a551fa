/*
 * Shows a two-column grid of categories at 72.9% of screen height and sends a tap either to a lock
 * dialog, for a category with no levels, or to a GrowthEnterDialog holding its levels.
 * updateBarrier fills the grid and records the last category that has levels. A tap stores its
 * position and an entry type measured against that index. When the enter dialog reports a chosen
 * level, both dialogs close and the level, position and type go to the BarrierCallback set by
 * setBarrierListener.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.growth.GrowthBarrierAdapter
import com.ixvetor.jstudy.bean.growth.GrowthLevel
import com.ixvetor.jstudy.bean.growth.GrowthPostBarrier
import com.ixvetor.jstudy.bean.growth.GrowthUserInfo
import com.ixvetor.jstudy.util.DisplayUtil

/**
 * @desc 成长档案关卡列表弹窗
 */
class GrowthBarrierDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle), GrowthBarrierAdapter.BarrierCallback, GrowthEnterDialog.GrowthEnterCallback {

    private var mAdapter: GrowthBarrierAdapter? = null
    private var mCallback: BarrierCallback? = null
    private var mUserInfo: GrowthUserInfo? = null
    /**
     * Grid position of the last tap; growthEnter falls back to 0 while it is unset.
     */
    private var mBarrierIndex: Int?=null
    /*
    入关类型:所选位置不小于最后一个有关卡的品类下标时为1,否则为-1
     */
    private var mIntrudeType: Int?=null
    //最后一个有关卡的品类下标
    private var mMaxCategoryIndex=0
    private var mEnterDialog: GrowthEnterDialog?=null
    private var mLockDialog: GrowthLockDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_barriers)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = (DisplayUtil.getDisplayHeight(context) * 0.729).toInt()
        window?.attributes = layoutParams
        ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_close, findViewById(R.id.iv_barrier_close))
        findViewById<ImageView>(R.id.iv_barrier_close).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rv_barrier).layoutManager = GridLayoutManager(context, 2)
        // updateBarrier can only reach the grid once this adapter exists, that is, after onCreate
        // has run on the first show.
        if (mAdapter == null) {
            mAdapter = GrowthBarrierAdapter(context)
        }
        mAdapter?.setBarrierListener(this@GrowthBarrierDialog)
        (findViewById<RecyclerView>(R.id.rv_barrier).itemAnimator as DefaultItemAnimator)
                .setSupportsChangeAnimations(false)
        // Change animations were turned off just above, so refreshed items redraw in place instead
        // of cross-fading.
        findViewById<RecyclerView>(R.id.rv_barrier).adapter = mAdapter
    }

    fun updateBarrier(barriers: List<GrowthPostBarrier>?, userInfo: GrowthUserInfo?) {
        mUserInfo = userInfo
        mAdapter?.refreshData(barriers)

        // Keeps the highest index whose level list is non-empty: lists at 0 and 2 of three give 2.
        // If none has levels, the index keeps its earlier value, which is 0 at first.
        barriers?.forEachIndexed { index, growthPostBarrier ->
            if (!growthPostBarrier.growBarrierList.isNullOrEmpty()){
                mMaxCategoryIndex=index
            }
        }
    }

    override fun onBarrierCallback(data: GrowthPostBarrier, position: Int) {
        mBarrierIndex=position
        if (data.growBarrierList.isNullOrEmpty()) {
            showLockDialog()
        } else {
            showEnterDialog(data)
            // With levels at 0 and 2, tapping 2 gives 1 and tapping 0 gives -1.
            mIntrudeType=if (position>=mMaxCategoryIndex)1  else -1
        }
    }

    private fun showEnterDialog(data: GrowthPostBarrier) {
        if (mEnterDialog == null) {
            mEnterDialog = GrowthEnterDialog(context)
        }
        mEnterDialog?.setGrowthListener(this)
        // Show must come before initData: the enter dialog's views are inflated in its onCreate,
        // which runs on the first show, and initData looks them up.
        if (!mEnterDialog?.isShowing!!) mEnterDialog?.show()
        mEnterDialog?.initData(data, mUserInfo)
    }

    private fun showLockDialog() {
        if (mLockDialog == null) {
            mLockDialog = GrowthLockDialog(context)
        }
        if (!mLockDialog?.isShowing!!) mLockDialog?.show()
    }

    interface BarrierCallback {
        fun goBarrirer(barrier: GrowthLevel,barrierIndex:Int,intrudeType:Int)
    }

     fun setBarrierListener(listener: BarrierCallback) {
        mCallback = listener
    }

    override fun growthEnter(barrier: GrowthLevel) {
        if (mEnterDialog?.isShowing == true) {
            mEnterDialog?.dismiss()
        }
        dismiss()
        // Both dialogs are closed before the listener runs; an unset index and type fall back to 0
        // and 1.
        mCallback?.goBarrirer(barrier,mBarrierIndex?:0,mIntrudeType?:1)
    }

}
