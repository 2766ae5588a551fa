/*
 * Screen for writing a learning share: the user fills three text fields, can link a course, pick a
 * circle topic and mention users, then taps publish to hand everything to LSPublishPresenter. The
 * course id, circle id and chosen users live in fields. They are filled from the launch extras and
 * from the results of three child screens: course search (1001), contacts (1002) and circle choice
 * (1003). The publish click reads those fields together with the trimmed text. The sync switch
 * shows or hides gp_sync, and while it is on a circle must be chosen before publishing. On success
 * the presenter calls publishSuccess, which posts on two event buses and closes the screen.
 */
package com.ixvetor.jstudy.learnshare.publish

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.EditText

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.circlelist.ChoiceCircleActivity
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.activity.search.SearchActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.view.SwitchView

import gorden.rxbus2.RxBus

import kotlinx.android.synthetic.main.activity_learn_share_publish.*

class LSPublishActivity : MvpActvity<LSPublishPresenter>(), LSPublishContract.View, View.OnClickListener, SwitchView.OnStateChangedListener {

    // Course id sent with the publish; comes from the launch extra or from the course search
    // result, and stays null if neither gives one.
    private var mCourseId: String? = null

    // Id of the circle picked on the 1003 screen; it must be set when the sync switch is on.
    private var mCircleId: String? = null

    // Users picked on the contact screen; sent back into that screen so it can show the earlier
    // choice, and published as mentioned users.
    private var mChooseUsers: ArrayList<AbilityUsers>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learn_share_publish)
        mCourseId = intent.getStringExtra("courseId")
        val courseName = intent.getStringExtra("courseName")
        // A course handed in at start is fixed and cannot be picked again
        if (!mCourseId.isNullOrEmpty()) {
            tv_ls_course_relate.isEnabled = false
            tv_ls_course_relate.setCompoundDrawables(null,null,null,null)
        }
        tv_ls_course_relate.text = courseName
        // One filter array shared by all three fields: emoji are filtered and each field holds at
        // most 1000 characters.
        val filters = arrayOf<InputFilter>(EmojiFilter(), InputFilter.LengthFilter(1000))
        edt_ls_xdth.filters = filters
        edt_ls_todo.filters = filters
        edt_ls_just.filters = filters

        registClickListener()
    }

    override fun createPresenter(): LSPublishPresenter? = LSPublishPresenter()

    private fun registClickListener() {
        iv_ls_back.setOnClickListener(this)
        rtv_ls_public.setOnClickListener(this)
        tv_ls_course_relate.setOnClickListener(this)
        tv_ls_topic.setOnClickListener(this)
        tv_ls_aite.setOnClickListener(this)

        // The switch callbacks below both set the switch state and show or hide the gp_sync group.
        sv_ls_snync.setOnStateChangedListener(this)
    }

    override fun toggleToOn(view: SwitchView?) {
        view?.toggleSwitch(true)
        if (gp_sync.visibility == View.GONE) {
            gp_sync.visibility = View.VISIBLE
        }
    }

    override fun toggleToOff(view: SwitchView?) {
        view?.toggleSwitch(false)
        if (gp_sync.visibility == View.VISIBLE) {
            gp_sync.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_ls_back -> {
                finish()
            }
            R.id.tv_ls_course_relate -> {
                val intent = Intent(this, SearchActivity::class.java)
                intent.putExtra("isLearnShare", true)
                startActivityForResult(intent, 1001)
            }
            R.id.tv_ls_topic -> {
                val intent = Intent(this, ChoiceCircleActivity::class.java)
                startActivityForResult(intent, 1003)
            }
            R.id.tv_ls_aite -> {
                val intent = Intent(this, PublishContactActivity::class.java)
                // The earlier selection is passed only when it has at least one user.
                if (null != mChooseUsers && mChooseUsers!!.isNotEmpty()) {
                    intent.putExtra("data", mChooseUsers)
                }
                startActivityForResult(intent, 1002)
            }
            R.id.rtv_ls_public -> {
                // Syncing to a circle needs a chosen topic
                if (sv_ls_snync.isOpened && mCircleId.isNullOrEmpty()) {
                    ToastUtil.showCustomToast("请选择一个话题")
                    return
                }
                // Text is trimmed, so a field holding only spaces arrives as "" and the presenter
                // rejects it just like null.
                presenter?.publishLearnShare(
                        getEditString(edt_ls_xdth),
                        getEditString(edt_ls_todo),
                        getEditString(edt_ls_just),
                        mCourseId,
                        mCircleId,
                        mChooseUsers
                )
            }
        }
    }

    // Returns the trimmed text, so "  abc " gives "abc"; it gives null only when the field has no
    // text object.
    private fun getEditString(edt: EditText): String? {
        edt.text?.run {
            return toString().trim()
        }
        return null
    }

    override fun publishSuccess() {
        // The LiveEventBus post carries the course id, which may be null when no course was
        // linked.
        RxBus.get().send(Constants.PUBLISH_DYNAMIC_SUCCESS)
        LiveEventBus.get().with("learn_share_publish_suc").post(mCourseId)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so backing out of a child screen keeps the
        // earlier choice.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                1003 -> {
                    // Missing data or extra gives a null circle, which clears mCircleId and makes
                    // the label background transparent.
                    val circle = data?.getSerializableExtra("circle") as Circle?
                    mCircleId = circle?.circleId
                    val circleName = circle?.circleName
                    rtv_ls_circle.text = circleName
                    if (circleName.isNullOrEmpty()) {
                        rtv_ls_circle.setFullStatus(Color.TRANSPARENT)
                    } else {
                        rtv_ls_circle.setFullStatus(Color.parseColor("#F7F7F7"))
                    }
                }
                1002 ->{
                    // The whole selection is replaced, and null data clears it; users "A" and "B"
                    // show as "@A@B" with no separator.
                    mChooseUsers = data?.getParcelableArrayListExtra("data")
                    val builder = SpannableStringBuilder()
                    mChooseUsers?.forEach {
                        builder.append("@${it.userName}")
                    }
                    tv_ls_aite.text = builder
                }
                1001 -> {
                    // Reachable only when the course row was enabled, meaning no course came in at
                    // launch; a missing extra resets mCourseId to null.
                    mCourseId = data?.getStringExtra("courseId")
                    tv_ls_course_relate.text = data?.getStringExtra("courseName")
                }
            }
        }
    }

    companion object {
        /**
         * Either value may be null; a null or empty courseId leaves the course row selectable.
         */
        fun startThisActivity(context: Context, courseId: String?, courseName: String?) {
            val intent = Intent(context, LSPublishActivity::class.java).apply {
                putExtra("courseId", courseId)
                putExtra("courseName", courseName)
            }
            context.startActivity(intent)
        }
    }
}
