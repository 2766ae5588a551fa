/*
 * Opens a dialog that lists course-material images in a vertical RecyclerView. The paths come from
 * the string given at construction and are handed to the adapter once, in onCreate.
 */
package com.ixvetor.jstudy.dialog.learnbar

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBMeterailAdapter

/**
 * 学习吧课程材料：pptPath 中逗号分隔的图片
 */
class LBMetarilDialog(private val pptPath: String?, context: Activity) : BaseDialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lb_metaril)
        // Set after setContentView: full screen width, with the height following the list.
        window?.attributes = window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        findViewById<ImageView>(R.id.iv_lb_metaril_close).setOnClickListener { dismiss() }
        val adapter = LBMeterailAdapter(context)
        findViewById<RecyclerView>(R.id.rv_lb_metaril).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Empty pieces are dropped, so a,,b, gives [a, b]; a null pptPath passes null to
        // refreshData.
        adapter.refreshData(pptPath?.split(",")?.filter { it.isNotEmpty() })
    }
}
