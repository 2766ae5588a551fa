/*
 * A header adapter whose items bind nothing. Each holder wraps a bare View with no size or
 * content, so the adapter adds blank rows only.
 */
package com.ixvetor.jstudy.abilitycheck.ability

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.adapter.CommonHeaderRvAdapter

class AbilityHeaderAdapter(context: Context):
    CommonHeaderRvAdapter<Any, AbilityHeaderAdapter.ViewHolder>(context) {

    val context: Context = context

    override fun bindHolder(holder: ViewHolder?, position: Int, data: Any?) {

    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // A View created without layout params gets the default params from the RecyclerView.
        return ViewHolder(View(context))
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
