/*
 * Shows one key point in full and lets the user set its score and comment. It reads the
 * AbilitySetScoreInfo, status and checkTime extras from the launching intent and fills the views.
 * In status "2" it locks the score field and hides the edit group. On confirm it parses the score,
 * rejects values that are not numbers or that exceed fullScore, and writes the score and trimmed
 * comment into the item. It then posts the item on the "ablity_change" LiveEventBus channel and
 * finishes.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.MyRelativeLayout
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.ability.AbilitySetScoreInfo

class AbilityItemDetailActivity :BaseMvpActivity(){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ability_item_detail)
        val data = intent.getParcelableExtra<AbilitySetScoreInfo>("data")
        val status = intent.getStringExtra("status")
        intent.getIntExtra("checkTime",1)
        val ss = SpannableString("点评一下吧(选填)")
        // From index 5 to the end, the bracketed part after the first five characters is drawn
        // grey, while those five keep the hint's default color.
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#757575")), 5, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.edt_ab_comment).hint = ss

        // Typed emoji are filtered out and the comment is capped at 100 characters.
        findViewById<EditText>(R.id.edt_ab_comment).filters =
            arrayOf(EmojiFilter(), InputFilter.LengthFilter(100))
        // Set on create and reset in onDestroy, so the layout fits system windows only while this
        // screen lives.
        findViewById<MyRelativeLayout>(R.id.mrl_ab_detail).fitsSystemWindows = true

        // Status "2" makes the screen read-only: the score cannot be edited, the confirm group is
        // hidden and the title becomes "详情".
        if (status == "2") {
            findViewById<EditText>(R.id.edt_set_score).isFocusableInTouchMode = false
            findViewById<EditText>(R.id.edt_set_score).isEnabled = false
            findViewById<Group>(R.id.gp_detail_edit).visibility = View.GONE
            findViewById<TitleBarView>(R.id.tbv_ab_item_detail).setTitleName("详情")
        }
        if(status=="0"){
            if(!data?.comment.isNullOrEmpty()){
                findViewById<Group>(R.id.gp_detail_comment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_comment).text = data?.comment
            }
        }
        else{
            if(!data?.comment.isNullOrEmpty()){
                findViewById<Group>(R.id.gp_detail_comment).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_comment).text = data?.comment
            }
        }
        if (data != null) {
            // Indices are zero-based and shown one-based, as in the pager header.
            findViewById<TextView>(R.id.tv_ab_detail_title).text = "${data.bigIndex + 1}.${data?.title}"
            findViewById<TextView>(R.id.tv_ability_index).text = "${data.littleIndex + 1}/${data?.littleSize}"
            // A null score leaves the field empty.
            findViewById<EditText>(R.id.edt_set_score).setText(data.score?.toString())
            findViewById<TextView>(R.id.tv_set_score_small).text = data?.stepName
            findViewById<TextView>(R.id.tv_set_score_content).text = data?.examView
            findViewById<TextView>(R.id.tv_set_score_instruct).text =
                data?.scoreCriteria
            findViewById<TextView>(R.id.tv_ab_score_all).text="本小项满分：${data.fullScore}分"
            findViewById<EditText>(R.id.edt_ab_comment).setText(data.comment)
        }

        findViewById<TextView>(R.id.tv_set_score_confirm).setOnClickListener {
            val setScoreStr = findViewById<EditText>(R.id.edt_set_score).text.toString()
            // Empty input does nothing: there is no toast and the screen stays open.
            if(setScoreStr.isNotEmpty()){
                try{
                    // Text that is not an integer, or is out of Int range, throws here and is
                    // caught below with a toast.
                    val setScore = setScoreStr.toInt()
                    // With fullScore 10, an input of "8" is saved and "12" shows the over-limit
                    // toast; if data is null the limit is 0.
                    if(setScore<=(data?.fullScore ?: 0)){
                        data?.score = setScore
                       if(data!=null) data.comment = findViewById<EditText>(R.id.edt_ab_comment).text.toString().trim()
                        // Subscribers on this channel receive the item with its new score and
                        // comment.
                        LiveEventBus.get().with("ablity_change").post(data)
                        finish()
                    }
                    else{
                        ToastUtil.showToast("打分不能超过满分")
                    }
                }
                catch (e:Exception){
                    ToastUtil.showToast("请输入正确的分值")
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips the reset if the view is not found.
        findViewById<MyRelativeLayout>(R.id.mrl_ab_detail)?.fitsSystemWindows = false

    }


}
