/*
 * Shows one lesson exercise. The activity reads a test id and title from its launch intent and
 * asks its presenter to load the exercise. The presenter calls back through initTestData, which
 * fills three text views. A toggle row then expands or collapses the lesson text, and the open
 * flag tracks which of the two states is shown.
 */
package com.ixvetor.jstudy.activity.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.TestDetail
import com.ixvetor.jstudy.view.Views
import kotlinx.android.synthetic.main.activity_test_detail.*

/**
 * 课程练习
 */
class TestDetailActivity : MvpActvity<TestDetailPresenter>(), TestDetailContract.View {
    /*是否展开课文*/
    private var open = false

    companion object {
        /**
         * Builds the launch intent. The title falls back to the default label when the caller
         * gives none, and a null testId is passed through unchanged for the presenter to reject.
         */
        fun nav(context: Context, testId: String?,title:String = "课节练习") {
            val intent = Intent(context, TestDetailActivity::class.java)
            intent.putExtra("testId", testId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): TestDetailPresenter? = TestDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_detail)
        Views.statusBar(statusBar)

        // This is null if the activity was started without the testId extra; getTestData then
        // shows a toast and loads nothing.
        val testId = intent.getStringExtra("testId")

        val title = intent.getStringExtra("title")

        cardTitle.setTitle("课后练习")

        navTitleBar.setLeftBack(View.OnClickListener { onBackPressed() }).setTitle(title)

        presenter?.getTestData(testId)

    }

    override fun initTestData(data: TestDetail?) {
        data?.let {
            lessonTv.text = UnicodeUtil.unicodeToString(data.lessonText)
            lessonTextTitleEt.text = UnicodeUtil.unicodeToString(data.testTitle)
            lessonTextEt.text = UnicodeUtil.unicodeToString(data.exercise)
            // The toggle row is shown only when the lesson text takes more than one line, since
            // otherwise there is nothing to expand.
            openLayout.visibility = if (lessonTv.lineCount > 1) View.VISIBLE else View.GONE

            openLayout.setOnClickListener {
                // ignore clicks within 500 ms of the previous one
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (!open) {
                        // Int.MAX_VALUE removes the line cap so the whole lesson text shows; the
                        // else branch caps it back to one line.
                        lessonTv.maxLines = Int.MAX_VALUE
                        openTv.text = getString(R.string.text_close)
                        openIv.setImageResource(R.mipmap.icon_text_close)
                    } else {
                        lessonTv.maxLines = 1
                        openTv.text = getString(R.string.text_open)
                        openIv.setImageResource(R.mipmap.icon_open)
                    }
                    open = !open
                    // The time is stamped only when a click is accepted. lastClickTime is imported
                    // from outside this class, so the 500 ms window runs from whatever last wrote
                    // it.
                    lastClickTime = System.currentTimeMillis()
                }

            }
        }

    }

}
