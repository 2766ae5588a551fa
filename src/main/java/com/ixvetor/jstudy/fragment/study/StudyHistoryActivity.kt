/*
 * Shows the study history list with pull-to-refresh and load-more, handing loading and display to
 * a HistoryDataProvider built in onCreate over recyclerLayout. Refresh and load-more both end in
 * the provider's bindNetData. The provider reports back through refreshComplete, which lets the
 * pull frame stop its indicator. The toolbar's right icon opens a confirm dialog whose positive
 * button asks the provider to remove all entries.
 */
package com.ixvetor.jstudy.fragment.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.CommonMsgDialog
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.SwipeItemLayout
import kotlinx.android.synthetic.main.activity_study_history.*

class StudyHistoryActivity : BaseMvpActivity(), HistoryDataProvider.HisDataCallback {

    companion object {
        fun nav(context: Context) {
            context.startActivity(Intent(context, StudyHistoryActivity::class.java))
        }
    }

    var dataProvider:HistoryDataProvider?= null

    var mCommonMsgDialg: CommonMsgDialog? = null

    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // Refresh resets startNum and qs and empties mNetDatas before bindNetData, so the list
            // is rebuilt from those reset values; load-more below calls bindNetData with them left
            // as they are.
            dataProvider?.startNum = -10
            dataProvider?.qs = 10

            dataProvider?.mNetDatas?.clear()
            dataProvider?.bindNetData()
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            dataProvider?.bindNetData()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_history)

        pull_his.setPtrHandler(handler)
        pull_his.disableWhenHorizontalMove(true)
        recyclerLayout.layoutManager = LinearLayoutManager(this)
        recyclerLayout.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
        dataProvider = HistoryDataProvider(this, recyclerLayout)
        dataProvider?.setHisListener(this)
        dataProvider?.requestAndDisplay()

        tbv_study_his.setRightIv(R.mipmap.icon_delete, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog and its listener are created once, on the first tap, and then reused;
                // the message and button text are set again on every tap.
                if (mCommonMsgDialg == null) {
                    mCommonMsgDialg = CommonMsgDialog(this@StudyHistoryActivity)
                    mCommonMsgDialg?.setMsgListener(object : CommonMsgDialog.MsgDialogCallback {
                        override fun onPositiveClick() {
                            dataProvider?.removeAll()
                        }

                    })
                }

                mCommonMsgDialg?.setMsgContent("是否立即清空")
                mCommonMsgDialg?.setConfirmText("立即清空")
                // Skips show when the dialog is already up, so a repeated tap does not show it a
                // second time.
                if (!mCommonMsgDialg!!.isShowing) {
                    mCommonMsgDialg?.show()
                }
            }

        })
    }

    // Called back through HisDataCallback; the safe call leaves it a no-op if the synthetic view
    // is not available.
    override fun refreshComplete() {
        pull_his?.refreshComplete()
    }
}
