/*
 * Presents the levels of one category before entry: avatar, name, department and current category,
 * a note naming the target with its brackets colored, and a three-column picker when there are
 * several levels. initData must be called after the dialog is shown, since it looks up views
 * inflated in onCreate; it fixes the default choice and fills the picker. The picker reports picks
 * through onGrowthEnter, which updates the note and mChooseBarrier. The enter button passes one
 * level to the GrowthEnterCallback, taken from the selected flags when there are several levels
 * and from mChooseBarrier otherwise.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.growth.GrowthEnterChooseAdapter
import com.ixvetor.jstudy.bean.growth.GrowthLevel
import com.ixvetor.jstudy.bean.growth.GrowthPostBarrier
import com.ixvetor.jstudy.bean.growth.GrowthUserInfo
import com.zy.mentor.widget.GrantBtnView

/**
 * @desc 成长档案入关弹窗
 */
class GrowthEnterDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle), GrowthEnterChooseAdapter.GrowthEnterChooseCallback {


    private var mAdapter: GrowthEnterChooseAdapter? = null
    /**
     * Levels from the last initData call; the enter button reads their selected flags.
     */
    private var mBarrierList: List<GrowthLevel>?=null
    private var mCallback: GrowthEnterCallback?=null
    /**
     * Level chosen by default in initData or by the user through onGrowthEnter; it is the button's
     * only source when there is one level.
     */
    private var mChooseBarrier: GrowthLevel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_enter)
        setWidthAndHeight(false)
        ImageLoaderUtil.loadImage(context, R.drawable.icon_growth_close, findViewById(R.id.iv_growth_close))
        ImageLoaderUtil.loadImage(context, R.mipmap.img_def_head, findViewById<CircleImageView>(R.id.civ_growth_avatar))
        findViewById<RecyclerView>(R.id.rv_enter).layoutManager = GridLayoutManager(context, 3)
        findViewById<ImageView>(R.id.iv_growth_close).setOnClickListener {
            dismiss()
        }
        findViewById<GrantBtnView>(R.id.gbv_grows_enter).setOnClickListener {
            if (mBarrierList.isNullOrEmpty()) return@setOnClickListener
            // With several levels the choice is the last item flagged selected, not
            // mChooseBarrier; initData flags the first one when none is flagged.
            if (mBarrierList!!.size > 1) {
                var barrier: GrowthLevel? = null
                mBarrierList?.forEach { growthLevel ->
                    if (growthLevel.isSelected) {
                        barrier = growthLevel
                    }
                }
                if (barrier == null) {
                    ToastUtil.showToast("请选择品类")
                    return@setOnClickListener
                }
                mCallback?.growthEnter(barrier!!)
            } else {
                if (mChooseBarrier == null) {
                    ToastUtil.showToast("请选择品类")
                    return@setOnClickListener
                }
                mCallback?.growthEnter(mChooseBarrier!!)
            }

        }
    }

    interface GrowthEnterCallback {
        fun growthEnter(barrier: GrowthLevel)
    }

    fun initData(data: GrowthPostBarrier, userInfo: GrowthUserInfo?) {
        mBarrierList = data.growBarrierList
        ImageLoaderUtil.loadLittleAvatar(context, userInfo?.headUrl, findViewById<CircleImageView>(R.id.civ_growth_avatar))
        findViewById<TextView>(R.id.tv_enter_name)?.text = userInfo?.userName
        findViewById<TextView>(R.id.tv_enter_dept)?.text = userInfo?.dept
        // The prefix before the name is 5 characters long, so the span from index 5 to the end
        // colors only the category name; with no name the span is empty.
        val category = "当前品类:${userInfo?.categoryName ?: ""}"
        val spanCategory = SpannableString(category)
        val color1 = Color.parseColor("#30B871")
        spanCategory.setSpan(ForegroundColorSpan(color1), 5, spanCategory.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_enter_category)?.text = spanCategory
        // growBarrierList must be non-empty, because the else branch reads index 0;
        // GrowthBarrierDialog opens this dialog only for categories with levels.
        if (data.growBarrierList.size > 1) {
            if (findViewById<RecyclerView>(R.id.rv_enter)?.visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.rv_enter)?.visibility = View.VISIBLE
            }
            var barrierStr = data.postName
            var isChoose = false
            // If several levels are flagged, the last one wins, which matches the enter button's
            // scan.
            data.growBarrierList.forEach { level ->
                if (level.isSelected) {
                    barrierStr = level.categoryName
                    mChooseBarrier = level
                    isChoose = true
                }
            }
            // With nothing flagged, the first level is marked selected in the passed data itself,
            // so the picker and the enter button both see it as chosen.
            if (!isChoose) {
                data.growBarrierList[0].isSelected = true
                mChooseBarrier = data.growBarrierList[0]
                barrierStr = mChooseBarrier?.categoryName
            }
            val barrier = "即将进入「${barrierStr ?: ""}」,请选择品类,请在90天内完成闯关"
            val spanBarrier = SpannableString(barrier)
            val color2 = Color.parseColor("#30B871")
            // The span runs from the opening bracket at index 4 to just past the closing one. A
            // 3-character name sits at 5–7 with the closing bracket at 8, so the end is 3 + 6 = 9.
            spanBarrier.setSpan(ForegroundColorSpan(color2), 4, (barrierStr?.length ?: 0) + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_enter_note)?.text = spanBarrier

            // The adapter is made and attached once; later calls only rebind the listener and the
            // data.
            if (mAdapter == null) {
                mAdapter = GrowthEnterChooseAdapter(context)
                findViewById<RecyclerView>(R.id.rv_enter).adapter = mAdapter
            }
            mAdapter?.setGrowthEnterListener(this@GrowthEnterDialog)
            mAdapter?.refreshData(data.growBarrierList)

        } else {
            // A single level needs no picker, so it becomes the choice outright, and the note
            // names the level rather than the category.
            mChooseBarrier = data.growBarrierList[0]
            if (findViewById<RecyclerView>(R.id.rv_enter)?.visibility == View.VISIBLE) {
                findViewById<RecyclerView>(R.id.rv_enter)?.visibility = View.GONE
            }
            val barrier = "即将进入「${mChooseBarrier?.barrierName ?: ""}」关卡,请在90天内完成闯关"
            val spanBarrier = SpannableString(barrier)
            val color2 = Color.parseColor("#30B871")
            spanBarrier.setSpan(ForegroundColorSpan(color2), 4, (mChooseBarrier?.barrierName?.length ?: 0) + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_enter_note)?.text = spanBarrier
        }

    }

    override fun onGrowthEnter(data: GrowthLevel) {
        // Called by the picker adapter. Only mChooseBarrier and the note change here; with several
        // levels the enter button reads the selected flags instead, and this method leaves them as
        // they are.
        mChooseBarrier = data
        val barrier = "即将进入「${data.categoryName ?: ""}」,请选择品类,请在90天内完成闯关"
        val spanBarrier = SpannableString(barrier)
        val color2 = Color.parseColor("#30B871")
        spanBarrier.setSpan(ForegroundColorSpan(color2), 4, (data.categoryName?.length ?: 0) + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_enter_note)?.text = spanBarrier
    }

    fun setGrowthListener(listener: GrowthEnterCallback) {
        mCallback=listener
    }

}
