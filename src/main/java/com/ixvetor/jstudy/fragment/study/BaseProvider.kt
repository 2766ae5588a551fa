/*
 * Drives a RecyclerView list built on a MultiTypeAdapter. Subclasses register item binders and
 * fill mLocaDatas and mNetDatas, and the base merges them into mDatas for display. The
 * RecyclerView gets a wrapping adapter that forwards to mAdapter, so notifications sent on
 * mAdapter reach the list and each created or bound holder passes through the onVHCreate and
 * onVHBind hooks. A LoadBean row stands for the loading state, and the last LoadBinder holder to
 * be bound is kept in loadingVh for the error and empty calls. Binders are registered and the
 * wrapper installed inside the constructor.
 */
package com.ixvetor.jstudy.fragment.study

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.jstudy.bean.LineBean
import com.ixvetor.jstudy.bean.LoadBean
import com.ixvetor.jstudy.bean.NewsttBean
import com.ixvetor.jstudy.holder.BaseVH
import com.ixvetor.jstudy.holder.BottomBinder
import com.ixvetor.jstudy.holder.LoadBinder
import com.ixvetor.jstudy.holder.TransparentLineBinder
import com.ixvetor.jstudy.holder.recommend.NewsTTBinder

import java.lang.ref.WeakReference

import me.drakeet.multitype.MultiTypeAdapter

open class BaseProvider(context: Context, recyclerView: RecyclerView) {

    var mContext: Context = context
    /**
     * Built through the open getAdapter while the base constructor runs, before any subclass field
     * is set, so an override must not rely on subclass state.
     */
    var mAdapter: MultiTypeAdapter = getAdapter()
    /**
     * The list last handed to mAdapter by showLoading or display; it is cleared and refilled
     * rather than replaced.
     */
    var mDatas: MutableList<Any> = mutableListOf()
    var mNetDatas = mutableListOf<Any>()
    var mLocaDatas = mutableListOf<Any>()
    /**
     * Set only when a LoadBinder holder is bound, so until a loading row has been bound
     * showLoadError and showLoadEmpty do nothing.
     */
    var loadingVh: LoadBinder.ViewHolder? = null

    init {
        registerHolders()
        // Registered after registerHolders, so an override that does not call super still gets the
        // loading row binder.
        mAdapter.register(LoadBean::class.java, LoadBinder())
        // The list is given the wrapper, not mAdapter itself, so every create and bind goes
        // through the hooks below.
        recyclerView.adapter = HookedAdapter()
    }

    open fun registerHolders() {
        mAdapter.register(NewsttBean::class.java, NewsTTBinder())
        mAdapter.register(LineBean::class.java, TransparentLineBinder())
        mAdapter.register(LoadBean::class.java, LoadBinder())
        mAdapter.register(Int::class.javaObjectType, BottomBinder())
    }

    open fun getAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter()
    }

    /**
     * What the list shows: [mAdapter] with the create and bind hooks around it (multitype 3.5.0
     * makes MultiTypeAdapter's own onCreateViewHolder and onBindViewHolder final). Changes
     * announced on [mAdapter] are passed on.
     */
    inner class HookedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        init {
            mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyItemRangeChanged(positionStart, itemCount, payload)
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyItemMoved(fromPosition, toPosition)
            })
        }

        override fun getItemCount() = mAdapter.itemCount

        override fun getItemViewType(position: Int) = mAdapter.getItemViewType(position)

        override fun getItemId(position: Int) = mAdapter.getItemId(position)

        override fun onCreateViewHolder(parent: ViewGroup, indexViewType: Int): RecyclerView.ViewHolder {
            val holder = mAdapter.onCreateViewHolder(parent, indexViewType)
            onVHCreate(holder)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Goes through the payload overload with an empty payload list, so both bind paths run
            // the same hooks.
            onBindViewHolder(holder, position, mutableListOf())
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
            if (holder is LoadBinder.ViewHolder) {
                loadingVh = holder
            }
            // A BaseVH holder gets a weak reference to the activity only when the context is a
            // FragmentActivity, so the holder does not keep the activity alive.
            if (holder is BaseVH && mContext is FragmentActivity) {
                holder.wfActivity = WeakReference(mContext as FragmentActivity)
            }
            // The subclass hook runs before mAdapter's binder fills the holder for this position.
            onVHBind(holder, position)
            mAdapter.onBindViewHolder(holder, position, payloads)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) = mAdapter.onViewRecycled(holder)

        override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder) = mAdapter.onFailedToRecycleView(holder)

        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = mAdapter.onViewAttachedToWindow(holder)

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = mAdapter.onViewDetachedFromWindow(holder)
    }

    open fun onVHCreate(vh: RecyclerView.ViewHolder) {
    }

    /**
     * Replaces all rows with a single LoadBean row; binding that row is what sets loadingVh.
     */
    fun showLoading() {
        mDatas.clear()
        mDatas.add(LoadBean())
        mAdapter.setItems(mDatas)
        mAdapter.notifyDataSetChanged()
    }

    open fun onVHBind(holder: RecyclerView.ViewHolder, position: Int) {

    }

    fun showLoadError(errorHand: () -> Unit) {
        loadingVh?.showLoadError { errorHand.invoke() }
    }

    fun showLoadEmpty() {
        loadingVh?.showEmpty()
    }

    /**
     * Local data is bound before network data; nothing here calls display, so subclasses choose
     * when to show the result.
     */
    open fun requestAndDisplay() {
        bindLocaData()
        bindNetData()
    }

    fun display() {
        mDatas.clear()
        mDatas.addAll(buildData())
        mAdapter.setItems(mDatas)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Local rows come first, then network rows; for example, two local items and three net items
     * give a five-item list.
     */
    open fun buildData(): MutableList<Any> {
        val list = mutableListOf<Any>()
        list.addAll(mLocaDatas)
        list.addAll(mNetDatas)
        return list
    }

    open fun bindNetData() {}
    open fun bindLocaData() {}

}
