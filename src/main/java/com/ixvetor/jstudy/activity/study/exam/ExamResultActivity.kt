/*
 * Shows the result of a finished exam from an ExamResult passed in the launching intent. onCreate
 * fills the score, correct and total counts, picks a status image and wires up a five-column grid
 * and a scroll listener. dealWithData then flattens the result's question lists on an IO thread
 * into one list for ExamResultAdapter. The adapter calls back into checkRightAnswer when an item
 * is tapped, and the scroll position fades the title bar from transparent to white.
 */
package com.ixvetor.jstudy.activity.study.exam

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.exam.ExamResultAdapter
import com.ixvetor.jstudy.bean.exam.ExamAnswerInfo
import com.ixvetor.jstudy.bean.exam.ExamResult
import com.ixvetor.jstudy.bean.study.exam.PaperContent
import com.ixvetor.jstudy.util.DisplayUtil
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

class ExamResultActivity : BaseMvpActivity(), ExamResultAdapter.ExamResultCallback, NestedScrollView.OnScrollChangeListener {

    /**
     * Holds the list-building subscription so that onDestroy can clear it and the callback no
     * longer touches this screen's views.
     */
    private val mDisposable = CompositeDisposable()
    var mAdapter: ExamResultAdapter? = null
    /**
     * These stay zero until onCreate converts 10dp and 41dp to pixels, which happens before the
     * scroll listener is registered, so onScrollChange divides by the converted value.
     */
    private var mDp_10 = 0
    private var mDp_41 = 0
    /**
     * Each of these channels is 255, so at full alpha the title bar becomes opaque white.
     */
    private val mR = Color.red(Color.WHITE)
    private val mG = Color.green(Color.WHITE)
    private val mB = Color.blue(Color.WHITE)

    companion object {
        fun nav(context: Context,paperContent: PaperContent) {
            val intent = Intent(context,ExamResultActivity::class.java)
            intent.putExtra("paperContent",paperContent)
            context.startActivity(intent)
        }
        // Puts the "result" and "title" extras that onCreate reads; either may be null.
        fun startThisActivity(context : Context,result : ExamResult?,title : String?){
            val intent = Intent(context , ExamResultActivity::class.java)
            intent.putExtra("result" , result)
            intent.putExtra("title",title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_result)
        // With no title extra, the fixed fallback text is shown.
        findViewById<TextView>(R.id.tv_exam_result_title).text = intent.getStringExtra("title")?: "考试结果"
        Glide.with(this).load(R.mipmap.icon_exam_result_bg).into(findViewById<ImageView>(R.id.iv_exam_result_bg1))
        Glide.with(this).load(R.mipmap.icon_exam_result_bee1).into(findViewById<ImageView>(R.id.iv_bee1))
        Glide.with(this).load(R.mipmap.icon_exam_result_bee2).into(findViewById<ImageView>(R.id.iv_bee2))
        Glide.with(this).load(R.mipmap.icon_exam_result_jinxue).into(findViewById<ImageView>(R.id.iv_exam_zhiyun))
        Glide.with(this).load(R.drawable.icon_exam_title_bg).into(findViewById<ImageView>(R.id.iv_exam_result_title_bg))
        mDp_10 = DisplayUtil.dip2px(this,10f)
        mDp_41 = DisplayUtil.dip2px(this,41f)
        val result = intent.getParcelableExtra<ExamResult>("result")
        val tvScore = findViewById<TextView>(R.id.tv_exam_result_score)
        // A missing result shows 0 in each of these three fields.
        tvScore.text = createSp(result?.score?:0,"分")
        val tvRight = findViewById<TextView>(R.id.tv_exam_result_right)
        tvRight.text = createSp(result?.trueNum?:0,"题")
        val tvTotal = findViewById<TextView>(R.id.tv_exam_result_total)
        tvTotal.text = createSp(result?.total?:0,"题")
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // This is the device's current date when the screen opens, not a date taken from the
        // result.
        findViewById<TextView>(R.id.tv_exam_date).text = sdf.format(Date())
        findViewById<TextView>(R.id.tv_exam_name).text = UserContext.getUser()?.userName
        // A resultType of 0 picks the top image and 1 picks the middle one. Any other value,
        // including a null result, falls to the low-score image.
        if(result?.resultType == 0){
            Glide.with(this).load(R.mipmap.icon_very_good).into(findViewById<ImageView>(R.id.iv_exam_result_status))
        }else if(result?.resultType == 1){
            Glide.with(this).load(R.mipmap.icon_score_normal).into(findViewById<ImageView>(R.id.iv_exam_result_status))
        }else{
            Glide.with(this).load(R.mipmap.icon_score_low).into(findViewById<ImageView>(R.id.iv_exam_result_status))
        }
        findViewById<RecyclerView>(R.id.rv_exam_result).layoutManager = GridLayoutManager(this,5)
        mAdapter = ExamResultAdapter(this)
        mAdapter?.setExamResultListener(this)
        findViewById<RecyclerView>(R.id.rv_exam_result).adapter = mAdapter
        findViewById<NestedScrollView>(R.id.nsv_exam_result).setOnScrollChangeListener(this)
        dealWithData(result)
    }

    /**
     * Mutates the beans inside result: each one gets an examType code and its index within its own
     * group. Only the first bean of a group gets titleSize, for example "1/5" for a five-item
     * group. Groups are appended in a fixed order: fill-in (type "4"), single choice ("1"),
     * multiple choice ("2") and judge ("3"). A null or empty group is skipped and adds no entries.
     */
    private fun dealWithData(result: ExamResult?) {
        if(result == null) return
        // observeOn after just moves the map step onto the IO scheduler. The second observeOn
        // returns the finished list to the main thread before it touches the adapter and views.
        mDisposable.add(Flowable.just(result).observeOn(Schedulers.io())
                .map{
                    val list = ArrayList<ExamAnswerInfo>()
                    val blankList = it.blankList
                    val chooseList = it.schooseList
                    val multiChooseList = it.mchooseList
                    val judgeList = it.judgeList
                    if(!blankList.isNullOrEmpty()){
                        blankList[0].titleSize = "1/${blankList.size}"
                        blankList.forEachIndexed { index , bean ->
                            bean.examType = "4"
                            bean.answerPosition = index
                        }
                        list.addAll(blankList)
                    }
                    if(!chooseList.isNullOrEmpty()){
                        chooseList[0].titleSize = "1/${chooseList.size}"
                        chooseList.forEachIndexed{ index , bean ->
                            bean.examType = "1"
                            bean.answerPosition = index
                        }
                        list.addAll(chooseList)
                    }
                    if(!multiChooseList.isNullOrEmpty()){
                        multiChooseList[0].titleSize = "1/${multiChooseList.size}"
                        multiChooseList.forEachIndexed{ index , bean ->
                            bean.examType = "2"
                            bean.answerPosition = index
                        }
                        list.addAll(multiChooseList)
                    }
                    if(!judgeList.isNullOrEmpty()){
                        judgeList[0].titleSize = "1/${judgeList.size}"
                        judgeList.forEachIndexed{ index , bean ->
                            bean.examType = "3"
                            bean.answerPosition = index
                        }
                        list.addAll(judgeList)
                    }
                    list
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ t ->
            mAdapter?.refreshData(t)
            // The confirm button appears only when isAnswer is the string "0". Tapping it with an
            // empty list does nothing, so the screen stays open.
            if(result?.isAnswer == "0"){
                findViewById<TextView>(R.id.tv_exam_confirm).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_exam_confirm).setOnClickListener {
                    if(!t.isNullOrEmpty()){
                        PaperAnalysisActivity.startThisActivity(this,t)
                        finish()
                    }
                }
            }
        },{
            // On failure the stack trace is printed and the grid keeps whatever it already showed.
            it?.printStackTrace()
        }))
    }

    override fun checkRightAnswer(data: ExamAnswerInfo,position: Int) {
        // Only items whose isTrue is the string "false" open the detail screen; taps on other
        // items are ignored.
        if(data.isTrue == "false"){
            val intent = Intent(this,ExamLookWrongActivity::class.java)
            intent.putExtra("data",data)
            intent.putExtra("position",position)
            startActivity(intent)
        }
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // fade the title bar in as the content scrolls past the first offset
        if(scrollY >= mDp_10){
            // For example, at density 2, mDp_10 is 20 and mDp_41 is 82. A scrollY of 61 gives
            // 41*255/82 = 127 with integer division, about half opacity. From scrollY 102 onward
            // the value reaches 255.
            var al = (scrollY - mDp_10)*255/mDp_41
            al = if(al > 255) 255 else al
            findViewById<TitleBarView>(R.id.tbv_exam_result).setBackgroundColor(Color.argb(al,mR,mG,mB))
        }else{
            findViewById<TitleBarView>(R.id.tbv_exam_result).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun createSp(num : Int,sub : String): CharSequence {
        val span = SpannableString("$num$sub")
        // Only the last character is shrunk to 12dp; the true flag makes the size
        // device-independent. For "85分" the digits keep the TextView's size and just "分" is
        // smaller. The callers pass one-character units, so the whole unit is shrunk.
        span.setSpan(AbsoluteSizeSpan(12,true),span.length-1,span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    override fun onDestroy() {
        // Clearing before super stops a pending list result from reaching the adapter or views
        // after destruction.
        mDisposable.clear()
        super.onDestroy()
    }
}
