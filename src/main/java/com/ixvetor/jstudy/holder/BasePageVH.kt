/*
 * Base holder for paged rows that hold an indicator, a ViewPager and a container, all looked up by
 * id.
 */
package com.ixvetor.jstudy.holder

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zy.ontt.R
import net.lucode.hackware.magicindicator.MagicIndicator

open class BasePageVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun getTop(): Int {
        // Example: a row at top 200 with paddingTop 16 returns 216, the y where its content starts
        // inside the list.
        return itemView.top + itemView.paddingTop
    }

    open var indicator = itemView.findViewById<MagicIndicator>(R.id.indicator)
    open var viewPager = itemView.findViewById<ViewPager>(R.id.vp)
    open var container = itemView.findViewById<LinearLayout>(R.id.container)
    open var fm: FragmentManager? = null
}
