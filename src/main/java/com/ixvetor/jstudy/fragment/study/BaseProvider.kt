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

/**
 * Base for list providers. It owns a MultiTypeAdapter attached to the RecyclerView and lists local
 * items before network items.
 */
open class BaseProvider(context: Context, recyclerView: RecyclerView) {

    var mContext: Context = context
    /**
     * getAdapter is open and runs during construction, so an override runs before subclass
     * properties are initialised.
     */
    var mAdapter: MultiTypeAdapter = getAdapter()
    var mDatas: MutableList<Any> = mutableListOf()
    var mNetDatas = mutableListOf<Any>()
    var mLocaDatas = mutableListOf<Any>()
    var loadingVh: LoadBinder.ViewHolder? = null

    init {
        // This also runs during construction, so overrides must not use subclass properties.
        registerHolders()
        // Registered after registerHolders so the loading row works even when an override does not
        // register LoadBean.
        mAdapter.register(LoadBean::class.java, LoadBinder())
        recyclerView.adapter = mAdapter
    }

    open fun registerHolders() {
        mAdapter.register(NewsttBean::class.java, NewsTTBinder())
        mAdapter.register(LineBean::class.java, TransparentLineBinder())
        mAdapter.register(LoadBean::class.java, LoadBinder())
        mAdapter.register(Integer::class.java, BottomBinder())
    }

    open fun getAdapter(): MultiTypeAdapter {
        return object : MultiTypeAdapter() {
            override fun onCreateViewHolder(parent: ViewGroup, indexViewType: Int): RecyclerView.ViewHolder {
                val holder = super.onCreateViewHolder(parent, indexViewType)
                onVHCreate(holder)
                return holder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
                if (holder is LoadBinder.ViewHolder) {
                    // Keeps the last bound loading holder for showLoadError and showLoadEmpty.
                    // Until one is bound, both do nothing.
                    loadingVh = holder
                }
                if (holder is BaseVH && mContext is FragmentActivity) {
                    // A weak reference, so holders do not keep the activity alive.
                    holder.setWfActivity(WeakReference(mContext as FragmentActivity))
                }
                // The subclass hook runs before the registered binder binds the item.
                onVHBind(holder, position)
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    open fun onVHCreate(vh: RecyclerView.ViewHolder) {
    }

    /**
     * Replaces the whole list with a single loading row.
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

    open fun buildData(): MutableList<Any> {
        val list = mutableListOf<Any>()
        list.addAll(mLocaDatas)
        list.addAll(mNetDatas)
        return list
    }

    open fun bindNetData() {}
    open fun bindLocaData() {}

}
