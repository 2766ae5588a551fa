/*
 * Shows a full-screen growth ranking list, with an empty state and a line showing the user's own
 * rank. The adapter reports focus taps to this dialog through GrowthFocusCallback, and the dialog
 * passes the tapped item on to the GrowthRankCallback that the caller set. Once the caller has
 * handled it, the caller calls focusSuccess so the rows are redrawn. setRankData should be called
 * after onCreate, because the adapter and views are set up there.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.growth.GrowthRankAdapter
import com.ixvetor.jstudy.bean.growth.GrowthRank
import com.nguyenhoanglam.progresslayout.ProgressLayout
import com.zy.mentor.widget.GrantBtnView

class GrowthRankDialog(context: Context) : BaseDialog(context, R.style.dialog),
    GrowthRankAdapter.GrowthFocusCallback {

    private var mAdapter: GrowthRankAdapter? = null
    /**
     * While this is null, focus taps from the rows are silently dropped.
     */
    private var mCallback: GrowthRankCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_rank)

        val window = window
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params

        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_close,findViewById(R.id.iv_rank_close))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_rank_bg,findViewById(R.id.iv_growth_rank_bg))

        findViewById<RecyclerView>(R.id.rv_growth_rank).layoutManager = LinearLayoutManager(context)
        mAdapter = GrowthRankAdapter(context)
        // The dialog registers itself as the adapter's listener, which is why it implements
        // GrowthFocusCallback.
        mAdapter?.setGrowthListener(this)
        findViewById<RecyclerView>(R.id.rv_growth_rank).adapter = mAdapter

        findViewById<ImageView>(R.id.iv_rank_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Before onCreate the adapter is null, so itemCount is null and not 0, and the showContent
     * branch runs. After onCreate, a null or empty list shows the empty state.
     */
    fun setRankData(data: List<GrowthRank>?, rank: CharSequence?) {
        mAdapter?.refreshData(data)

        if(mAdapter?.itemCount==0) {
            val bm = context.resources.getDrawable(R.mipmap.icon_empty_bee)
            findViewById<ProgressLayout>(R.id.pl_growth_rank)?.showEmpty(bm,"暂无排名信息")
        } else {
            findViewById<ProgressLayout>(R.id.pl_growth_rank)?.showContent()
        }

        // A null rank is shown as "0". Any change to the label text must keep the span start in
        // setSpan matching the label's length.
        val currentOrder = "我当前的排名:${rank?:"0"}"
        val orderText = SpannableString(currentOrder)
        val orderSpan = ForegroundColorSpan(Color.parseColor("#30b871"))
        // colour only the rank value after the 7-character label
        orderText.setSpan(orderSpan, 7, currentOrder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<GrantBtnView>(R.id.gbv_rank)?.setText(orderText)
    }

    override fun focusCallback(data: GrowthRank) {
        mCallback?.growthRank(data)
    }

    /**
     * Only rebinds the rows from the data the adapter already holds and does not load anything
     * new.
     */
    fun focusSuccess() {
        mAdapter?.notifyDataSetChanged()
    }

    fun setGrowthListener(listener: GrowthRankCallback) {
        this.mCallback = listener
    }

    interface GrowthRankCallback {
        fun growthRank(rank: GrowthRank)
    }
}
