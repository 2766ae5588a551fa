/*
 * A popup that lets the user pick one circle from a three-column grid or pick "all" with a
 * separate button. The popup implements the adapter's callback, so a grid tap arrives in
 * circleChoose, and the "all" button is handled here. Both paths restyle the "all" button and then
 * forward the choice to the CircleChooseCallback registered by the caller. The caller drives the
 * ProgressLayout through showLoading, setCircleData and showError, and the retry action on the
 * error page asks the caller to reload through the same callback.
 */
package com.ixvetor.jstudy.dynamic.home

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle
import com.nguyenhoanglam.progresslayout.ProgressLayout

/**
 * Implementing the adapter's callback here lets grid taps pass through circleChoose before they
 * reach the outer listener.
 */
class CircleChoosePop(val context: Context): PopupWindow(context), DynamicCircleAdapter.CircleChooseCallback  {

    private var mCallback: CircleChooseCallback? = null
    private var mAllBgTextView: RoundBgTextView? = null
    private var mAdapter: DynamicCircleAdapter? = null
    private var mProgressLayout: ProgressLayout? = null

    init {
        // The layout is inflated with no parent, so the root's XML layout params are not applied,
        // which is why the width is set in code below.
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_dynamic_circle_list, null)
        contentView?.let { f ->
            this.contentView = f
            mAllBgTextView = f.findViewById(R.id.tv_circle_all)
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = false
        // Being focusable lets the popup receive key events such as back while it is shown.
        isFocusable = true
        mAdapter = DynamicCircleAdapter(context)
        mAdapter?.setCircleListener(this)

        contentView.findViewById<RecyclerView>(R.id.rv_circle_choose).let {
            it.layoutManager = GridLayoutManager(context, 3)
            it.adapter = mAdapter
        }

        mProgressLayout = contentView.findViewById(R.id.pl_circle_choose)
        // Choosing "all" gives the button the selected look and sends null to the outer callback,
        // meaning no specific circle.
        contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).setOnClickListener {
            contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).setTextColor(Color.WHITE)
            contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).setFullStatus(Color.parseColor("#30B871"))
            mCallback?.showThisCircleList(null)
        }

        contentView.findViewById<ImageView>(R.id.iv_circle_hide).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The choice between the empty page and the content is made from the adapter's item count
     * after the refresh, not from the list passed in.
     */
    fun setCircleData(circles: List<Circle>?) {
        mAdapter?.refreshData(circles)
        if (mAdapter?.itemCount == 0) {
            mProgressLayout?.showEmpty(context.resources.getDrawable(R.mipmap.icon_empty_bee), "暂无数据")
        } else {
            mProgressLayout?.showContent()
        }
    }

    fun showLoading() {
        mProgressLayout?.showLoading()
    }

    /**
     * The full error page with retry appears only when the list is empty; with data present, a
     * toast is shown and the existing items stay visible.
     */
    fun showError(errorMsg: String?) {
        if (mAdapter?.itemCount == 0) {
            mProgressLayout?.showError(context.resources.getDrawable(R.mipmap.common_bad_net), errorMsg?:"网络错误!",
                    "点击重试") {
                // After a retry the popup stays in loading until the caller calls setCircleData or
                // showError again.
                mProgressLayout?.showLoading()
                mCallback?.reloadCircleData()
            }
        } else {
            ToastUtil.showToast(errorMsg)
        }
    }

    /**
     * A grid choice first returns the "all" button to its unselected look, then forwards the
     * circle to the outer listener.
     */
    override fun circleChoose(data: Circle) {
        contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).setTextColor(Color.BLACK)
        contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        contentView.findViewById<RoundBgTextView>(R.id.tv_circle_all).setFullStatus(Color.parseColor("#F7F7F7"))
        mCallback?.showThisCircleList(data)
    }

    /**
     * Until a listener is set, taps only change the styling and nothing is reported outward.
     */
    fun setCircleListener(listener: CircleChooseCallback) {
        this.mCallback = listener
    }

    interface CircleChooseCallback {
        /**
         * A null circle means the "all" button was chosen.
         */
        fun showThisCircleList(circle: Circle?)
        fun reloadCircleData()
    }
}
