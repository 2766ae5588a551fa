/*
 * Shows one of four placeholder panels for a list (loading, load error, empty, or an empty-study
 * prompt), chosen in onBindViewHolder from LoadBean.type. Each show method makes its own panel
 * VISIBLE and the other three INVISIBLE, so one panel is visible after any call. The error and
 * empty-study buttons run a reLoad callback behind a 500 ms guard on the shared lastClickTime.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.LoadBean

import me.drakeet.multitype.ItemViewBinder

class LoadBinder :
    ItemViewBinder<LoadBean, LoadBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var loading: LinearLayout = itemView.findViewById(R.id.loading)
        var loadError: LinearLayout = itemView.findViewById(R.id.loadedError)
        var loadEmpty: LinearLayout = itemView.findViewById(R.id.emptyData)
        var emptyText: TextView = itemView.findViewById(R.id.emptyText)
        var loadEmptyStudy: LinearLayout = itemView.findViewById(R.id.emptyStudy)
        var reload: TextView = itemView.findViewById(R.id.reload)

        fun showLoading() {
            loading.visibility = View.VISIBLE
            loadError.visibility = View.INVISIBLE
            loadEmpty.visibility = View.INVISIBLE
            loadEmptyStudy.visibility = View.INVISIBLE
        }

        /**
         * A reload tap switches back to the loading panel first, then runs reLoad 2500 ms later
         * through loading's message queue, so the loading state is on screen before the retry
         * begins.
         */
        fun showLoadError(reLoad: () -> Unit) {
            loading.visibility = View.INVISIBLE
            loadEmpty.visibility = View.INVISIBLE
            loadEmptyStudy.visibility = View.INVISIBLE
            loadError.visibility = View.VISIBLE

            reload.setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    showLoading()
                    loading.postDelayed({
                        reLoad()
                    }, 2500)
                    // Updated right after scheduling, so a second tap within 500 ms neither starts
                    // another delay nor queues a second reLoad.
                    lastClickTime = System.currentTimeMillis()
                }
            }
        }

        fun showEmpty() {
            loading.visibility = View.INVISIBLE
            loadError.visibility = View.INVISIBLE
            loadEmptyStudy.visibility = View.INVISIBLE
            loadEmpty.visibility = View.VISIBLE
        }

        fun showEmptyStudy(reLoad: () -> Unit) {
            loading.visibility = View.INVISIBLE
            loadEmpty.visibility = View.INVISIBLE
            loadEmptyStudy.visibility = View.VISIBLE
            loadError.visibility = View.INVISIBLE

            // Looked up inside the empty-study panel on each call, and the new click listener
            // replaces the old one, so only the latest reLoad runs.
            var view = loadEmptyStudy.findViewById<TextView>(R.id.toStudy)
            view.setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime > 500L) {
                    reLoad()
                    lastClickTime = System.currentTimeMillis()
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.layout_loading, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LoadBean) {
        // Type 1 is the empty-study prompt, 2 empty, 3 load error; 0 or any other value falls to
        // loading.
        when(item.type) {
            1 -> holder.showEmptyStudy {

            }
            2 -> holder.showEmpty()
            3 -> holder.showLoadError {

            }
            else -> holder.showLoading()
        }
    }
}
