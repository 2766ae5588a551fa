/*
 * Header row for the points bill list, showing the formatted score and three tappable entries.
 * Credit and task taps start their activities directly. A shop tap is passed to the hosting screen
 * through ScoreBillCallback, because opening the shop needs its presenter's queries.
 */
package com.ixvetor.jstudy.score.obtain.bill

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.credit.CreditActivity
import com.ixvetor.jstudy.score.obtain.change.ScoreChangeActivity
import kotlinx.android.synthetic.main.widget_score_bill_header.view.*

class ScoreBillHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var mCallback: ScoreBillCallback? = null

    init {
        // The layout is inflated into this LinearLayout first, because the synthetic view
        // references below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.widget_score_bill_header, this)
        rgv_bill_credit.setOnClickListener(this)
        tv_score_task.setOnClickListener(this)
        tv_score_shop.setOnClickListener(this)
    }

    // A null count is shown as 0 before NumberUtil formats it.
    fun setScoreCount(scoreCount: Int?) {
        tv_bill_score.text = NumberUtil.formatNumber(scoreCount ?: 0)
    }

    // Dispatches on view id. A shop tap does nothing until setScoreBillListener has been called.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rgv_bill_credit -> {
                CreditActivity.startThisActivity(context)
            }
            R.id.tv_score_task -> {
                val intent = Intent(context, ScoreChangeActivity::class.java)
                context.startActivity(intent)
            }
            R.id.tv_score_shop -> {
                mCallback?.goShopping()
            }
        }
    }

    // Only one listener is kept, and a later call replaces the earlier one.
    fun setScoreBillListener(listener: ScoreBillCallback) {
        this.mCallback = listener
    }

    interface ScoreBillCallback {
        fun goShopping()
    }
}
