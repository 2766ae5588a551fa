/*
 * Lets the user write and submit a practice answer for one lesson. onCreate reads lessonId,
 * courseId and lessonText from the intent extras that nav puts in, and keeps the two ids in map.
 * It then wires the views: the submit button is enabled only while both the title and the body are
 * non-blank. A circle can be picked through ChoiceCircleActivity only while the sync switch is on.
 * commitLesson passes everything to the presenter, which calls commitSuccess to close the screen.
 */
package com.ixvetor.jstudy.activity.practice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.circlelist.ChoiceCircleActivity
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.util.SimpleTextWatcher

import kotlinx.android.synthetic.main.activity_my_practice.*

class MyPracticeActivity : MvpActvity<MyPracticePresenter>(),MyPracticeContract.View {
    // Holds the lessonId and courseId filled in by onCreate, and is passed to the presenter as it
    // is.
    var map = mutableMapOf<String,String>()

    // Set from ChoiceCircleActivity's result. It is cleared when the sync switch is turned off or
    // the result carries no data, and its circleId is sent only while the switch is checked.
    var circle: Circle?=null

    override fun createPresenter() = MyPracticePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_practice)
        navTitleBar.setTitle("开始练习").setLeftBack { onBackPressed() }.setRight("提交"){ commitLesson() }

        cardTitle.setTitle("课后练习")

        // Blocks emoji and caps the body at 1000 characters.
        lessonTextEt.filters= arrayOf(
            EmojiFilter(),
            InputFilter.LengthFilter(1000)
        )

        val lessonText = intent.getStringExtra("lessonText")
        val lessonId = intent.getStringExtra("lessonId")
        val courseId = intent.getStringExtra("courseId")
        // If any extra is missing or empty, the screen closes before initViews runs, so no
        // listeners are attached; the !! below rely on this check.
        if (TextUtils.isEmpty(lessonId)||TextUtils.isEmpty(lessonText)||TextUtils.isEmpty(courseId)){
            ToastUtil.showCustomToast("无法获取练习题信息")
            finish()
            return
        }


        map["lessonId"]=lessonId!!
        map["courseId"]=courseId!!
        lessonTv.text=lessonText
        initViews()
    }

    fun initViews() {
        navTitleBar.setRightTVClickable(false)
        // Expand or collapse the lesson text, debounced to 500 ms
        openLayout.setOnClickListener {
            // The imported lastClickTime is shared by this listener and the selCircle one, so a
            // click on either within 500 ms of the last accepted click is ignored.
            if (System.currentTimeMillis() - lastClickTime > 500L){
                // Any maxLines below 50 counts as collapsed, so 3 becomes 50; otherwise it goes
                // back to 3.
                if (lessonTv.maxLines<50){
                    lessonTv.maxLines=50
                    openTv.text="收起"
                    openIv.rotation=180f
                }else{
                    lessonTv.maxLines=3
                    openTv.text="展开"
                    openIv.rotation=0f
                }
                lastClickTime=System.currentTimeMillis()
            }
        }
        
        // Starts disabled; the syncCircle listener enables it only while the switch is checked.
        selCircle.isEnabled=false
        selCircle.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime > 500L){
                val intent = Intent(this, ChoiceCircleActivity::class.java)
                startActivityForResult(intent, 10010)
                lastClickTime=System.currentTimeMillis()
            }
        }

        syncCircle.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked){
                // Turning sync off drops the chosen circle and its label, so a later submit sends
                // no circleId.
                circle=null
                selCircle.showCircleTextStatus(null,null)
            }
            selCircle.isEnabled=isChecked
        }

        lessonTextTitleEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                canSubmit()
            }
        })
        lessonTextEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                canSubmit()
            }
        })
    }

    fun canSubmit(){
        val text=lessonTextEt.text.toString().trim()
        val title=lessonTextTitleEt.text.toString().trim()
        // Both values are trimmed, so a title of "  " with a body of "abc" keeps submit disabled.
        navTitleBar.setRightTVClickable(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(text))
    }

    fun commitLesson() {
        // Checks the untrimmed length: a 19-character body only shows a toast and sends nothing,
        // even though canSubmit already allowed it.
        if (lessonTextEt.text.length < 20){
            ToastUtil.showToast("练习内容字数太少啦~")
            return
        }

        var circleId : String?=null
        if (syncCircle.isChecked){
            circleId=circle?.circleId
        }
        // syncFlag is "0" when the switch is checked and "1" otherwise; circleId is null if sync
        // is off or no circle was chosen.
        presenter?.commitPractice(map,lessonTextTitleEt.text.toString(),lessonTextEt.text.toString(), if (syncCircle.isChecked) "0" else "1",circleId)

    }

    override fun commitSuccess() {
        finish()
    }

    companion object{
        /**
         * Starts the screen without expecting a result; null extras make onCreate close it at
         * once.
         */
        fun nav(context: Context,lessonId:String?,courseId:String?,lessonText:String?){
            val intent= Intent(context,MyPracticeActivity::class.java)
            intent.putExtra("lessonId",lessonId)
            intent.putExtra("courseId",courseId)
            intent.putExtra("lessonText",lessonText)
            context.startActivity(intent)
        }
        
        const val CODE_REQUEST_START_LEARN =201
        
        /**
         * Starts the screen for a result with CODE_REQUEST_START_LEARN, so the calling fragment
         * receives it in its onActivityResult.
         */
        fun nav(fragment: Fragment,lessonId:String,courseId:String,lessonText:String?){
            val intent= Intent(fragment.context,MyPracticeActivity::class.java)
            intent.putExtra("lessonId",lessonId)
            intent.putExtra("courseId",courseId)
            intent.putExtra("lessonText",lessonText)
            fragment.startActivityForResult(intent, CODE_REQUEST_START_LEARN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10010 matches the request sent by the selCircle listener. RESULT_OK with no data resets
        // the whole circle selection, and any other result code leaves the state unchanged.
        if (requestCode==10010){
            if (resultCode== Activity.RESULT_OK){
                if (null==data){
                    circle=null
                    selCircle.showCircleTextStatus(null,null)
                    // If the switch was checked, unchecking it also runs its listener, which
                    // repeats the clearing.
                    syncCircle.isChecked=false
                    selCircle.isEnabled=false
                    return
                }
                circle=data.getSerializableExtra("circle") as Circle
                selCircle.showCircleTextStatus(circle?.circleId, circle?.circleName)
            }
        }
    }
}
