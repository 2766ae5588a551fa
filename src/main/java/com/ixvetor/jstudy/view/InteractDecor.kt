package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.ixvetor.jstudy.push.interact.InteractActivity

/**
 * Spacing of the message list. Interact messages are rows split by a thin line; system and master
 * messages are cards with a gap above each and below the last. It holds the same pages as the
 * adapter so it knows which row is last.
 */
class InteractDecor(context: Context, private val type: String?) : RecyclerView.ItemDecoration() {

    private val mData = ArrayList<PushInfoList>()
    private val mGap = Views.dp2px(context, 10f)
    private val mInset = Views.dp2px(context, 15f).toFloat()
    private val mLinePaint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    fun refresh(data: List<PushInfoList>?) {
        mData.clear()
        data?.let { mData.addAll(it) }
    }

    fun loadMore(data: List<PushInfoList>?) {
        data?.let { mData.addAll(it) }
    }

    private fun isInteract() = type == InteractActivity.TYPE_MSG_INTERACT

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (isInteract()) {
            outRect.set(0, 0, 0, if (position < mData.size - 1) 1 else 0)
        } else {
            outRect.set(0, mGap, 0, if (position == mData.size - 1) mGap else 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isInteract()) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= mData.size - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft + mInset, top, parent.width - parent.paddingRight - mInset, top + 1, mLinePaint)
        }
    }
}
