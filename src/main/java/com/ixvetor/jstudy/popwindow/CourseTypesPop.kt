/*
 * Shows a full-width popup that lists course types behind an added "全部" entry, and switches its
 * progress layout between the loading, empty, error and content states. The owner passes results
 * to initTypesData or showErrorStatus. The retry button and a pick from the adapter both go back
 * through the RequestTypesCallback given to setRequestListener, so neither reaches the owner until
 * that listener is set.
 */
package com.ixvetor.jstudy.popwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.course.CourseTypesAdapter
import com.ixvetor.jstudy.bean.CourseType
import com.nguyenhoanglam.progresslayout.ProgressLayout

class CourseTypesPop(val context: Context) : PopupWindow(context), CourseTypesAdapter.TeacherTypeChooseCallback {

    private var mDatas: MutableList<CourseType>? = null
    private var mAllGorup: CourseType? = null
    private var mAdapter: CourseTypesAdapter? = null
    private var mProgressLayout: ProgressLayout? = null
    private var mCallback: RequestTypesCallback? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_teacher_types, null)
        contentView.let {
            this.contentView = it
            width = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = false
            isFocusable = true

            mAdapter = CourseTypesAdapter(context)
            mAdapter!!.setChooseTypeListener(this)

            val typesRecyclerView = it.findViewById<RecyclerView>(R.id.rv_teacher_types)
            typesRecyclerView.layoutManager = LinearLayoutManager(context)
            typesRecyclerView.adapter = mAdapter

            mProgressLayout = it.findViewById(R.id.pl_teacher_types)
            // The popup stays in the loading state until initTypesData or showErrorStatus is
            // called.
            mProgressLayout?.showLoading()
        }
    }

    fun initTypesData(data: List<CourseType>?) {
        // The same list object is kept and emptied on each call, so the adapter always gets this
        // one instance. On null or empty input the list stays empty.
        if (mDatas == null) {
            mDatas = ArrayList()
        } else {
            if (mDatas!!.isNotEmpty()) mDatas!!.clear()
        }

        if (data == null || data.isEmpty()) {
            val emptyBee =
                ResourcesCompat.getDrawable(context.resources, R.mipmap.icon_empty_bee, null)
            mProgressLayout?.showEmpty(emptyBee, "暂无分类")

        } else {
            mProgressLayout?.showContent()

            // The "全部" entry is created once and reused, so its selection flag carries over
            // between calls until it is recomputed below.
            if (mAllGorup == null) {
                mAllGorup = CourseType()
                mAllGorup!!.typeName = "全部"
            }
            var isExit = false
            for (type in data) {
                if (type.isSelect) {
                    isExit = true
                }
            }
            // "全部" is selected only when no incoming type is selected. For example, [A unselected,
            // B selected] gives [全部 unselected, A, B].
            mAllGorup?.isSelect = !isExit

            mDatas!!.add(mAllGorup!!)
            mDatas!!.addAll(data)

        }

        mAdapter!!.refreshData(mDatas)
    }

    fun showErrorStatus(errorMsg: String?) {
        mProgressLayout?.showError(
            null, errorMsg ?: "加载失败", "重新加载",
            View.OnClickListener { mCallback?.reloadTypes() }
        )
    }

    override fun chooseType(group: CourseType, position: Int) {
        // The popup closes before the choice is forwarded. With no listener set, the choice is
        // dropped.
        dismiss()
        mCallback?.chooseTypes(group, position)
    }

    fun setRequestListener(listener: RequestTypesCallback) {
        mCallback = listener
    }

    interface RequestTypesCallback {

        fun reloadTypes()

        fun chooseTypes(group: CourseType, position: Int)
    }

}
