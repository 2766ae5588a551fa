/*
 * Lets the user fill in a task subject, a target and an end date, pick prentices, and submit
 * either a new assignment or an edit of an existing task. A "taskId" extra switches the screen
 * into edit mode: the presenter loads the earlier task, initData fills the form and the selection,
 * and submit then sends a change instead of a new assignment. The selection is kept in two
 * index-aligned lists, ids and names. These are rebuilt together with the chips in wrapLayout
 * whenever ChoosePrenticeActivity returns a result. Presenter callbacks end the flow, either by
 * swapping in the status panel or by posting an event and closing.
 */
package com.zy.mentor.master.work.assign

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.core.widget.WrapLayout
import com.zy.mentor.R
import com.zy.mentor.bean.MasterAddWork
import com.zy.mentor.bean.Prentice
import com.zy.mentor.master.work.chooseprentice.ChoosePrenticeActivity
import com.zy.mentor.master.work.list.AssignWorkListActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Receives presenter results through AssignWorkContract.View and handles every click itself, so
 * each clickable view is registered with this in onCreate and told apart by id in onClick.
 */
class AssignWorkActivity : MvpActvity<AssignWorkPresenter>(), AssignWorkContract.View, View.OnClickListener {
    /**
     * Built on the first tap of the end-time field and reused afterwards, so later taps show the
     * same picker instance.
     */
    private var mTimePick: TimePickerView? = null
    /**
     * Ids of the selected prentices, in the same order as mPrenticeName; this ArrayList is also
     * handed to ChoosePrenticeActivity as the current selection.
     */
    private val mPrentices = ArrayList<String>()
    /**
     * Display names in the same order as mPrentices; assignSuccess reads the first two entries and
     * the size.
     */
    private val mPrenticeName = mutableListOf<String>()

    /**
     * 是否是修改作业
     */
    private var mIsChangeWork = false

    /**
     * Task loaded in edit mode; its taskId is what the change request targets, so submit shows a
     * failure toast while this is still null.
     */
    private var mData: MasterAddWork?= null

    override fun createPresenter(): AssignWorkPresenter? {
        return AssignWorkPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_assign_work)

        // A non-empty taskId means an existing task is being edited rather than a new one created.
        val taskId = intent.getStringExtra("taskId")
        findViewById<TitleBarView>(R.id.tbc_assign_work).setRightTv("提交",this)
        findViewById<TextView>(R.id.tv_end_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.choiceStudent).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_assign_back).setOnClickListener(this)

        // Both fields drop emoji input; the topic is capped at 200 characters and the target at
        // 1000.
        findViewById<EditText>(R.id.edt_work_do).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(200))
        findViewById<EditText>(R.id.edt_work_target).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))

        if(!TextUtils.isEmpty(taskId)){
            mIsChangeWork = true
            presenter?.getLastWorkInfo(taskId)
        }else {
            // New task: draws only the heading chip and starts with an empty selection.
            initPrentice(null)
        }
    }

    override fun initData(data: MasterAddWork?) {
        if(data == null){
            return
        }

        mData = data

        findViewById<EditText>(R.id.edt_work_do).setText(data.taskSubject)
        findViewById<EditText>(R.id.edt_work_target).setText(data.taskTarget)
        findViewById<TextView>(R.id.tv_end_time).text = DateUtil.formatDotDate(data.endTime)

        // Rebuilds the chip row from the loaded recipients; entries with a null disUserName are
        // left out of both the chips and the id list, so they are not sent again on submit.
        data.discipleInfoRespVo?.let {
            findViewById<WrapLayout>(R.id.wrapLayout).removeAllViews()
            findViewById<WrapLayout>(R.id.wrapLayout).addView(createTitleText())
            it.forEach {prentice ->
                if (prentice.disUserName != null) {
                    mPrentices.add(prentice.disUserId)
                    mPrenticeName.add(prentice.disUserName)
                    findViewById<WrapLayout>(R.id.wrapLayout).addView(createContentText(prentice.disUserName))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Submit checks the fields in order and stops at the first gap; endTime is the label
            // text, so it is whatever the picker or the loaded task wrote there.
            R.id.tv_title_right -> {
                //提交
                val topic = findViewById<EditText>(R.id.edt_work_do).text.toString().trim()
                val goal = findViewById<EditText>(R.id.edt_work_target).text.toString().trim()
                val endTime = findViewById<TextView>(R.id.tv_end_time).text.toString()
                if (TextUtils.isEmpty(topic)) {
                    ToastUtil.showToast("请填写题目内容")
                    return
                }
                if (TextUtils.isEmpty(goal)) {
                    ToastUtil.showToast("请填写目标内容")
                    return
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtil.showToast("请选择日期")
                    return
                }
                if (mPrentices.isEmpty()) {
                    ToastUtil.showToast("请添加徒弟")
                    return
                }

                // New tasks pass the id list and let the presenter join it; edits join the ids
                // here because changeWork takes one string.
                if(!mIsChangeWork){
                   presenter?.assignWork(topic, goal, endTime, mPrentices)
                }else {
                   val data = mData
                   if (data != null) {
                       val ids = StringBuilder()
                       mPrentices.forEach {
                           ids.append(it).append(",")
                       }

                       // Drops the trailing comma, e.g. ids "7" and "9" build "7,9," and become
                       // "7,9"; the empty check above guarantees at least one id.
                       val splitIds = ids.substring(0, ids.length - 1)
                       presenter?.changeWork(data.taskId, topic, goal, endTime, splitIds)

                   } else {
                       ToastUtil.showToast("修改失败")
                   }
                }
            }

            R.id.tv_end_time -> {
                timePick()
                //截止时间
            }

            R.id.choiceStudent-> {
                //添加徒弟
                val intent = Intent(this, ChoosePrenticeActivity::class.java)
                // Passes the current ids so the chooser can start from them; 103 must match the
                // request code checked in onActivityResult.
                intent.putStringArrayListExtra("ids", mPrentices)
                startActivityForResult(intent, 103)
            }

            R.id.tv_assign_back-> finish()
        }
    }


    override fun assignSuccess() {
        val llStatus = findViewById<LinearLayout>(R.id.ll_status)
        llStatus.visibility = View.VISIBLE
        val svAssign = findViewById<ScrollView>(R.id.sv_assign)
        svAssign.visibility = View.GONE

        // One name gives a hint naming that person; with more, it names the first two plus the
        // total, e.g. names A, B, C produce "A、B等3人".
        if (mPrenticeName.size == 1) {
            findViewById<TextView>(R.id.tv_assign_hint).text = "你的命题作业已经布置给" + mPrenticeName[0]
        }
        if (mPrenticeName.size > 1) {
            findViewById<TextView>(R.id.tv_assign_hint).text = "你的命题作业已经布置给" + mPrenticeName[0] + "、" + mPrenticeName[1] + "等" + mPrenticeName.size + "人"
        }

        // Clearing and disabling the title's right action stops the same task from being submitted
        // again after success.
        findViewById<TitleBarView>(R.id.tbc_assign_work).rightTv.text = ""
        findViewById<TitleBarView>(R.id.tbc_assign_work).rightTv.isEnabled = false

        // Posts a bare event on the "live_assign_suc" channel; receivers learn only that an
        // assignment went through.
        LiveEventBus.get().with("live_assign_suc").post(Any())
    }

    override fun changeSuccess() {
        // Tells the task list that an edit succeeded before this screen closes.
        LiveEventBus.get().with(AssignWorkListActivity.CHANGE_WORK_SUCCESS).post(Any())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 103) {
            data?.let {
                // The returned list replaces the whole selection, because initPrentice clears both
                // lists first.
                initPrentice(data.getParcelableArrayListExtra<Prentice>("data"))
            }
        }
    }

    /**
     * 显示已选择的徒弟
     */
    private fun initPrentice(pArray: ArrayList<Prentice>?) {
        // The heading chip is always the first child and prentice chips follow in list order; a
        // null array leaves just the heading and both lists empty.
        findViewById<WrapLayout>(R.id.wrapLayout).removeAllViews()
        findViewById<WrapLayout>(R.id.wrapLayout).addView(createTitleText())
        mPrentices.clear()
        mPrenticeName.clear()
        pArray?.let {
            for (i in it.indices) {
                //新增徒弟
                findViewById<WrapLayout>(R.id.wrapLayout).addView(createContentText(it[i].discipleUserName))
                mPrentices.add(it[i].discipleUserId)
                mPrenticeName.add(it[i].discipleUserName)
            }
        }
    }

    private fun createTitleText(): TextView {
        val title = TextView(this)
        title.setTextColor(Color.parseColor("#292929"))
        title.text = "布置给谁"
        title.textSize = 17f
        title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The margin here and the padding in createContentText are raw pixel values.
        layoutParams.rightMargin = 15
        title.layoutParams = layoutParams
        return title
    }

    private fun createContentText(string: String): TextView {
        val content = TextView(this)
        content.setTextColor(Color.WHITE)
        content.text = string
        content.background = resources.getDrawable(R.drawable.men_ms_pren_success)
        content.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        content.setPadding(13, 3, 13, 3)

        return content
    }

    /**
     * 时间选择器
     */
    private fun timePick() {
        if (mTimePick == null) {
            val instance = Calendar.getInstance()
            // Only the year, month and day columns are shown, the picker opens at the current
            // time, and a chosen date is written to the end-time label in the yyyy.MM.dd pattern.
            mTimePick = TimePickerBuilder(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // A formatting failure is swallowed, leaving the label as it was.
                    try {
                        val format = SimpleDateFormat("yyyy.MM.dd")
                        findViewById<TextView>(R.id.tv_end_time).text = format.format(date)
                    } catch (e: Exception) {
                    }
                }
            }).setDate(instance)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build()
        }

        mTimePick?.show()

    }
}
