/*
 * Base holder that keeps its activity through a weak reference, so the holder does not keep the
 * activity alive.
 */
package com.ixvetor.jstudy.holder

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

open class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var wfActivity: WeakReference<FragmentActivity>? = null

}
