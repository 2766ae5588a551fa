/*
 * Shows a full-screen dialog that lists growth courses, and above the list it shows the position
 * range of each course group and the player's pass progress. onCreate inflates the layout, loads
 * the images and sets up the RecyclerView and its adapter. initData must be called after onCreate
 * has run, because before that mAdapter is still null and the list stays empty. initData hands the
 * list to the adapter and then counts the items by type and pass state to fill the range texts and
 * the progress bar.
 */
package com.ixvetor.jstudy.dialog.growth

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.BeeProgressView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.growth.GrowthListAdapter
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo

class GrowthListDialog(context: Context) : BaseDialog(context, R.style.dialog) {

    /**
     * Stays null until onCreate runs, so the ?. in initData does nothing if it is called before
     * the dialog is created.
     */
    private var mAdapter: GrowthListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_growth_list)

        val window = window
        val params = window?.attributes
        // MATCH_PARENT on both sides makes the dialog window cover the whole screen instead of
        // wrapping its content.
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params

        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_list_bg,findViewById(R.id.iv_grows_list_bg))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_close,findViewById(R.id.iv_growth_list_close))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_list_name,findViewById(R.id.iv_growth_list_name))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_list_bi,findViewById(R.id.iv_growth_list_public))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_list_bi,findViewById(R.id.iv_growth_list_base))
        ImageLoaderUtil.loadImage(context,R.drawable.icon_growth_list_xuan,findViewById(R.id.iv_growth_list_advance))

        findViewById<RecyclerView>(R.id.rv_growth_list).layoutManager = LinearLayoutManager(context)
        mAdapter = GrowthListAdapter(context)
        findViewById<RecyclerView>(R.id.rv_growth_list).adapter = mAdapter

        findViewById<ImageView>(R.id.iv_growth_list_close).setOnClickListener {
            dismiss()
        }
    }

    fun initData(data: List<GrowthCourseInfo>?) {
        mAdapter?.refreshData(data)
        initView(data)
    }

    /**
     * Each range is worked out from the counts alone, so the list is treated as grouped public
     * first, then base, then advance. For example, 3 public, 2 base and 4 advance items give
     * "1-3", "4-5" and "6-9". A group with no items shows "-".
     */
    private fun initView(data: List<GrowthCourseInfo>?) {
        var publicNum = 0
        var baseNum = 0
        var advanceNum = 0
        var passNum = 0

        data?.forEach {

            // An item counts as passed only when isPass is exactly the string "1". Null or any
            // other value counts as not passed.
            if(it.isPass=="1") {
                passNum++
            }
            when(it.growLessonType) {
                // A missing type is counted with the advance group, the same as any unknown value.
                null -> advanceNum++
                "1" -> publicNum++         //类型:1-公共区，2-基础区，其余-进阶区
                "2" -> baseNum++
                else -> advanceNum++
            }
        }

        if(publicNum>0) {
            findViewById<TextView>(R.id.tv_list_public)?.text = "1-${publicNum}"

            if(0==baseNum) {
                findViewById<TextView>(R.id.tv_list_base)?.text = "-"
                if (0 == advanceNum) {
                    findViewById<TextView>(R.id.tv_list_advance)?.text = "-"
                } else {
                    // With no base items, the advance group starts right after the public items
                    // and runs to the end of the list.
                    findViewById<TextView>(R.id.tv_list_advance)?.text = "${publicNum+1}-${data?.size}"
                }
            } else {
                findViewById<TextView>(R.id.tv_list_base)?.text = "${publicNum+1}-${publicNum+baseNum}"
                if (0 == advanceNum) {
                    findViewById<TextView>(R.id.tv_list_advance)?.text = "-"
                } else {
                    // The end of the list, data.size, equals publicNum+baseNum+advanceNum, because
                    // every item is counted in exactly one group.
                    findViewById<TextView>(R.id.tv_list_advance)?.text = "${publicNum+baseNum+1}-${data?.size}"
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_list_public)?.text = "-"

            if(0==baseNum) {
                findViewById<TextView>(R.id.tv_list_base)?.text = "-"
                // With no public or base items, this shows "-" when the list is empty or null.
                findViewById<TextView>(R.id.tv_list_advance)?.text = if (advanceNum > 0) "1-${advanceNum}" else "-"
            } else {
                findViewById<TextView>(R.id.tv_list_base)?.text = "1-${baseNum}"

                if(advanceNum>0) {
                    // With no public items, the numbering starts at the base group. For example, 2
                    // base and 3 advance items give "1-2" and "3-5".
                    findViewById<TextView>(R.id.tv_list_advance)?.text = "${baseNum+1}-${baseNum+advanceNum}"
                } else {
                    findViewById<TextView>(R.id.tv_list_advance)?.text = "-"
                }
            }
        }

        // Shows passed over total. For example, 2 passed out of 9 gives "2-9", and a null list
        // shows 0 as the total.
        findViewById<TextView>(R.id.tv_list_progress)?.text = "通关进度${passNum}-${data?.size?:0}"

        // A null list passes 1 as the maximum, while an empty list passes its size, 0.
        findViewById<BeeProgressView>(R.id.bpv_growth_list)?.setProgress(passNum,data?.size?:1)
    }
}
