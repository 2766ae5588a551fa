/*
 * Shows a full-width, wrap-height popup with a three-column grid of learn-bar types behind a "全部"
 * entry. It reuses the course-type popup layout and insets the list with margins. initTypesData
 * switches the progress layout to the empty or content state and rebuilds the list, and
 * showErrorStatus offers a retry. Both the retry and a chosen type reach the owner through
 * RequestTypesCallback.
 */
package com.ixvetor.jstudy.popwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBTypeVerAdapter
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo
import com.nguyenhoanglam.progresslayout.ProgressLayout

import net.lucode.hackware.magicindicator.buildins.UIUtil

class LBTypeChoosePop(val context: Context) : PopupWindow(context), LBTypeVerAdapter.TypeChooseCallback {

    private var mTypeList: MutableList<LBTypeInfo>? = null
    private var mAdapter: LBTypeVerAdapter? = null
    private var mProgressLayout: ProgressLayout? = null
    private var mCallback: RequestTypesCallback? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_teacher_types, null)
        contentView.let {
            this.contentView = it
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = false
            isFocusable = true

            val typesRecyclerView = it.findViewById<RecyclerView>(R.id.rv_teacher_types)

            // The cast requires the list's parent in pop_teacher_types to be a RelativeLayout.
            // Margins are given in dp and converted to pixels, so 10 dp at density 3 becomes 30
            // px.
            val layoutParams = typesRecyclerView.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.leftMargin = UIUtil.dip2px(context, 10.0)
            layoutParams.rightMargin = UIUtil.dip2px(context, 10.0)
            layoutParams.bottomMargin = UIUtil.dip2px(context, 30.0)
            typesRecyclerView.setLayoutParams(layoutParams)

            mAdapter = LBTypeVerAdapter(context)
            mAdapter!!.setTypeChooseListener(this)
            typesRecyclerView.layoutManager = GridLayoutManager(context, 3)
            typesRecyclerView.adapter = mAdapter

            mProgressLayout = it.findViewById(R.id.pl_teacher_types)
            mProgressLayout?.showLoading()
        }
    }

    fun initTypesData(data: List<LBTypeInfo>?) {
        // The empty path leaves mTypeList and the adapter as they were, so the adapter keeps
        // whatever it was last given.
        if (data == null || data.isEmpty()) {
            val emptyBee = context.resources.getDrawable(R.mipmap.icon_empty_bee)
            mProgressLayout?.showEmpty(emptyBee, "暂无分类")

        } else {
            mProgressLayout?.showContent()

            // The loop stops at the first selected type, because only whether one exists matters.
            var isExit = false
            for (type in data) {
                if (type.isSelected()) {
                    isExit = true
                    break
                }
            }

            // On the first fill, a new "全部" entry is created and marked selected only if no
            // incoming type is selected.
            if (mTypeList == null || mTypeList!!.isEmpty()) {
                mTypeList = ArrayList()
                val all = LBTypeInfo()
                if (!isExit) all.setSelected(true)
                all.setTypeName("全部")
                mTypeList!!.add(all)
                mTypeList!!.addAll(data)
            } else {
                // Later fills reuse the existing first entry. It is unselected when an incoming
                // type is selected; otherwise it keeps its previous flag as is.
                val all = mTypeList!![0]
                if (isExit) all.setSelected(false)
                mTypeList!!.clear()
                mTypeList!!.add(all)
                mTypeList!!.addAll(data)
            }

            mAdapter!!.refreshData(mTypeList)
        }
    }

    fun showErrorStatus(errorMsg: String?) {
        mProgressLayout?.showError(
            null, errorMsg ?: "加载失败", "重新加载",
            View.OnClickListener { mCallback?.reloadTypes() }
        )
    }

    override fun typeChoose(data: LBTypeInfo) {
        // The popup closes before forwarding the choice. Without a listener, the choice only
        // dismisses the popup.
        dismiss()
        mCallback?.chooseTypes(data)
    }

    fun setRequestListener(listener: RequestTypesCallback) {
        mCallback = listener
    }

    interface RequestTypesCallback {

        fun reloadTypes()

        fun chooseTypes(group: LBTypeInfo)
    }

}
