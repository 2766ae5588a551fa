/*
 * Wraps every subclass page in a shared frame made of a status bar view, a NavTitleBar with a back
 * button, and a container that receives the subclass's own layout. onCreate sets the frame, wires
 * the bar, inflates childActivityLayout into childRootLayout and only then calls init_, so
 * subclasses can find their own views there. The public setters pass title and right-hand buttons
 * to the NavTitleBar.
 */
package com.ixvetor.jstudy.base

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.NavTitleBar
import com.ixvetor.jstudy.view.Views

/**
 * 配置页面子类Activity
 */
abstract class BasicActivity : BaseMvpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the findViewById calls below, which look up views of this frame.
        setContentView(R.layout.activity_basic)

        val statusView = findViewById<View>(R.id.statusBar)
        Views.statusBar(statusView)

        // The back button closes the page through finishActivity.
        findViewById<NavTitleBar>(R.id.navTitleBar).setLeftBack(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishActivity()
            }
        })

        // The parent is passed for layout params but not attached here; the view is added
        // explicitly on the next line.
        val view = layoutInflater.inflate(childActivityLayout, findViewById<LinearLayout>(R.id.childRootLayout), false)
        findViewById<LinearLayout>(R.id.childRootLayout).addView(view)

        // Runs last, after the child layout is in place.
        init_()
    }

    /**
     * 标题
     * @param title
     */
    fun setNavTitleBarTitle(title: String?) {
        findViewById<NavTitleBar>(R.id.navTitleBar).setTitle(title)
    }

    /**
     * 右上ICON按钮
     * @param resId
     * @param onClickListener
     */
    fun setNavTitleBarRightIcon(resId: Int, onClickListener: View.OnClickListener) {
        findViewById<NavTitleBar>(R.id.navTitleBar).setRightTool(resId, onClickListener)
    }

    /**
     * 右上角文字按钮
     * @param rightText
     * @param onClickListener
     */
    fun setNavTitleBarRightText(rightText: String, onClickListener: View.OnClickListener) {
        findViewById<NavTitleBar>(R.id.navTitleBar).setRight(rightText, onClickListener)
    }

    /**
     * 子类获取Activity布局
     */
    abstract val childActivityLayout: Int

    /**
     * 关闭页面
     */
    fun finishActivity() {
        finish()
    }

    /**
     * 初始化
     */
    abstract fun init_()

}
