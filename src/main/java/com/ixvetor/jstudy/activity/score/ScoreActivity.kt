/*
 * Lets the user rate a lesson with one to five stars and a text comment, either as a new comment
 * or as an edit of an existing one passed in the "data" extra. A star tap sets score, and the
 * stars, the tip bubble and the commit button follow from it. The value sent to the presenter is
 * score times two. Checking the sync box turns on a circle picker, and a synced comment needs a
 * chosen circle and at least 15 characters. The presenter calls back changeSuccess, commitSuccess
 * or deleteSuccess, each of which finishes the screen after changeSuccess and deleteSuccess post
 * LiveEventBus events and commitSuccess may send an RxBus message.
 */
package com.ixvetor.jstudy.activity.score

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.os.enableClick
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.circlelist.ChoiceCircleActivity
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import com.ixvetor.jstudy.dialog.CourseCommentDeleteDialog
import com.ixvetor.jstudy.util.SimpleTextWatcher
import com.ixvetor.jstudy.view.ChoiceCircleView
import com.ixvetor.jstudy.view.Views

import gorden.rxbus2.RxBus

/**
 * 评分
 */
class ScoreActivity : MvpActvity<ScorePresenter>(), ScoreContract.View {
    /**
     * Stays 0 until a star is chosen, then holds 1 to 5, so three stars are sent as 6.
     */
    private var score = 0
    var starView = mutableListOf<ImageView>()
    /**
     * Star taps and the commit tap share this timestamp, so within 500 ms of one the other is
     * ignored too.
     */
    var clickTime: Long = 0
    /**
     * Left margin that puts the tip bubble over the first star, set by init() once widths are
     * measured.
     */
    private var tipStartWidth = 0
    /**
     * Indexed by star count minus one, so 1 star shows the first entry and 5 the last.
     */
    private val tips = arrayListOf("极差", "待改进", "一般般", "比较好", "完美")
    /**
     * A non-null value means edit mode, which changes both the commit path and the title bar.
     */
    private var mLessonComment: LessonComment? = null
    private var mCourseId: String? = null
    var mDeleteDialog: CourseCommentDeleteDialog? = null
    var circle: Circle? = null

    override fun createPresenter(): ScorePresenter? {
        return ScorePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score)
        mLessonComment = intent.getParcelableExtra("data")
        mCourseId = intent.getStringExtra("courseId")

        starView.add(findViewById(R.id.starImage1))
        starView.add(findViewById(R.id.starImage2))
        starView.add(findViewById(R.id.starImage3))
        starView.add(findViewById(R.id.starImage4))
        starView.add(findViewById(R.id.starImage5))
        val container: LinearLayout = findViewById(R.id.container)
        // Posted because view widths are still 0 before the first layout pass, and init() needs
        // them.
        container.post { init() }

        val scoreText: EditText = findViewById(R.id.scoreText)
        scoreText.filters = arrayOf(
            EmojiFilter(),
            InputFilter.LengthFilter(1000)
        )

        findViewById<EditText>(R.id.scoreText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Commit is enabled only when a star has been picked and the text box is not
                // empty.
                findViewById<View>(R.id.commit).enableClick(score > 0 && s != null && s.isNotEmpty())
            }
        })
        // The picker stays disabled until the sync box is checked.
        findViewById<ChoiceCircleView>(R.id.selCircle).isEnabled = false
        findViewById<ChoiceCircleView>(R.id.selCircle).setOnClickListener {
            // This 500 ms guard uses the shared lastClickTime, not this screen's clickTime field.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                val intent = Intent(this@ScoreActivity, ChoiceCircleActivity::class.java)
                startActivityForResult(intent, 10010)
                lastClickTime = System.currentTimeMillis()
            }
        }
        // Unchecking clears the chosen circle so that a hidden circle is not submitted later.
        findViewById<AppCompatCheckBox>(R.id.syncCircle).setOnCheckedChangeListener { _, enable ->
            if (!enable) {
                circle = null
                findViewById<ChoiceCircleView>(R.id.selCircle).showCircleTextStatus(null, null)
            }
            findViewById<ChoiceCircleView>(R.id.selCircle).isEnabled = enable
        }
        initChangeData(mLessonComment)
    }

    /**
     * Fills the form from an existing comment and adds the delete action; with null it does
     * nothing.
     */
    private fun initChangeData(data: LessonComment?) {
        data?.let {
            val score = data.score
            // text is used when present, otherwise content.
            var content = data.text ?: data.content
            val syncScore = data.sync
            val societyName = data.societyName

            findViewById<FrameLayout>(R.id.tipLayout2).visibility = View.INVISIBLE
            // The stored score is on the doubled scale, so 8 becomes 4 stars. It is posted so
            // star1 has a measured width when the tip is placed.
            findViewById<FrameLayout>(R.id.tipLayout1).post {
                selectStar((score / 2).toInt())

            }
            findViewById<EditText>(R.id.scoreText).setText(content)
            // A sync value of "0" means the comment was shared to a circle.
            if ("0" == syncScore) {
                findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked = true
                findViewById<ChoiceCircleView>(R.id.selCircle).isEnabled = true
            }

            if (!TextUtils.isEmpty(societyName)) {
                findViewById<ChoiceCircleView>(R.id.selCircle).showCircleTextStatus(data.societyId, data.societyName)
            }

            if (data.societyId != null) {
                circle = Circle(data.societyId, data.societyName)
            }

            // The delete icon appears only in edit mode and deletes by this comment's id.
            findViewById<TitleBarView>(R.id.tbv_score).setRightIv(R.mipmap.icon_delete) {
                if (mDeleteDialog == null) {
                    mDeleteDialog = CourseCommentDeleteDialog(this)
                }
                mDeleteDialog?.setDeleteListener(object : CourseCommentDeleteDialog.DeleteCallback {
                    override fun deleteReply() {
                        getPresenter()?.deleteComment(data.id)
                    }
                })
                if (!mDeleteDialog!!.isShowing) {
                    mDeleteDialog?.show()
                }
            }
        }
    }

    /**
     * Taps within 500 ms of the last star or commit tap are dropped, and any other view id changes
     * nothing.
     */
    fun onClickStar(view: View) {
        if (System.currentTimeMillis() - clickTime < 500) {
            return
        }
        clickTime = System.currentTimeMillis()
        findViewById<FrameLayout>(R.id.tipLayout2).visibility = View.INVISIBLE
        when (view.id) {
            R.id.star1 -> selectStar(1)
            R.id.star2 -> selectStar(2)
            R.id.star3 -> selectStar(3)
            R.id.star4 -> selectStar(4)
            R.id.star5 -> selectStar(5)
            else -> {
            }
        }
    }

    /**
     * Chooses an update when an existing comment was passed in, otherwise a new submission.
     */
    fun onClickCommit(view: View) {
        if (System.currentTimeMillis() - clickTime < 500) {
            return
        }
        clickTime = System.currentTimeMillis()
        if (mLessonComment != null) {
            changeComment()
        } else {
            commitNewComment()
        }
    }

    /**
     * When synced, it stops with a toast if no circle id is set or the trimmed text is shorter
     * than 15 characters. Otherwise it sends sync "0" with the circle id, or "1" with a null id.
     */
    private fun changeComment() {
        val commentId = mLessonComment!!.id
        val content = findViewById<EditText>(R.id.scoreText).text?.toString()?.trim()
        val sync: String
        var circleId: String? = null
        if (findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked) {
            if (circle?.circleId.isNullOrEmpty()) {
                ToastUtil.showToast("请选择一个话题")
                return
            }
            circleId = circle?.circleId
            if (content == null || content.length < 15) {
                ToastUtil.showToast("评论字数不能少于15字")
                return
            }
            sync = "0"
        } else {
            sync = "1"
        }
        getPresenter()?.changeScore(commentId, score * 2, content, mCourseId, sync, circleId)
    }

    /**
     * Copies the submitted values into the passed comment so listeners to "score_change_suc" get
     * the updated object.
     */
    override fun changeSuccess() {
        mLessonComment?.let { it.score = score * 2f }
        mLessonComment?.let { it.content = findViewById<EditText>(R.id.scoreText).text.toString().trim() }
        if (findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked) {
            mLessonComment?.let { it.sync = "0" }
        } else {
            mLessonComment?.let { it.sync = "1" }
        }
        // also runs even when circle is null, so societyId and societyName are cleared when no
        // circle is chosen.
        mLessonComment?.let { circle?.circleId.also { id -> it.societyId = id } }
        mLessonComment?.let { circle?.circleName.also { name -> it.societyName = name } }
        LiveEventBus.get().with("score_change_suc").post(mLessonComment)
        finish()
    }

    /**
     * Lesson, lecturer and course ids come from the extras set by nav(). Its checks match
     * changeComment.
     */
    private fun commitNewComment() {
        val lessonId = intent.getStringExtra("lessonId")
        val lecturerId = intent.getStringExtra("lecturerId")
        val courseId = intent.getStringExtra("courseId")
        val content = findViewById<EditText>(R.id.scoreText).text?.toString()?.trim()
        val sync: String
        var circleId: String? = null
        if (findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked) {
            if (circle?.circleId.isNullOrEmpty()) {
                ToastUtil.showToast("请选择一个话题")
                return
            }
            circleId = circle?.circleId
            if (content == null || content.length < 15) {
                ToastUtil.showToast("评论字数不能少于15字")
                return
            }
            sync = "0"
        } else {
            sync = "1"
        }
        getPresenter()?.commitScore(lessonId, lecturerId, courseId, score * 2, content, sync, circleId)
    }

    /**
     * Only a synced comment sends the dynamic-published message.
     */
    override fun commitSuccess() {
        if (findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked) {
            RxBus.get().send(Constants.PUBLISH_DYNAMIC_SUCCESS)
        }
        finish()
    }

    /**
     * Posts both events with a placeholder payload so listeners only learn that a deletion
     * happened.
     */
    override fun deleteSuccess() {
        LiveEventBus.get().with("learn_lesson_score_info").post(Any())
        LiveEventBus.get().with("score_delete_suc").post(Any())
        finish()
    }

    /**
     * num must be 1 to 5 or the tips lookup fails. The first num stars are filled, with a
     * different icon below three stars. The tip moves one star width per step: with tipStartWidth
     * 100 and a star width of 60, num 3 gives a margin of 220.
     */
    fun selectStar(num: Int) {
        score = num
        starView.forEachIndexed { index, imageView ->
            if (index <= num - 1) {
                imageView.setImageResource(if (num < 3) R.mipmap.icon_star2 else R.mipmap.icon_star3)
            } else {
                imageView.setImageResource(R.mipmap.icon_star1)
            }
        }
        val layoutParams = findViewById<FrameLayout>(R.id.tipLayout1).layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = tipStartWidth + (num - 1) * findViewById<FrameLayout>(R.id.star1).width
        findViewById<FrameLayout>(R.id.tipLayout1).layoutParams = layoutParams
        findViewById<ImageView>(R.id.tipBg).setImageResource(if (num < 3) R.mipmap.icon_tip_box2 else R.mipmap.icon_tip_box3)
        findViewById<TextView>(R.id.tipText).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tipText).text = tips[num - 1]
        val text = findViewById<EditText>(R.id.scoreText).text
        // This only enables commit; the text watcher is what disables it when the text is emptied.
        if (text != null && text.isNotEmpty()) {
            findViewById<View>(R.id.commit).enableClick(true)
        }
    }

    /**
     * Centers the tip on the first star, taken as 38 dp plus half its width. At 3x density and a
     * star width of 90, starX is 114 + 45 = 159, so a 120-wide tip gets 99.
     */
    fun init() {
        val starX = dp2px(38) + findViewById<FrameLayout>(R.id.star1).width / 2
        tipStartWidth = starX - findViewById<FrameLayout>(R.id.tipLayout1).width / 2
        val layoutParams = findViewById<FrameLayout>(R.id.tipLayout1).layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = tipStartWidth
        findViewById<FrameLayout>(R.id.tipLayout1).layoutParams = layoutParams
        val layoutParams2 = findViewById<FrameLayout>(R.id.tipLayout2).layoutParams as FrameLayout.LayoutParams
        // The second tip layout uses the same offset from the right edge.
        layoutParams2.rightMargin = tipStartWidth
        findViewById<FrameLayout>(R.id.tipLayout2).layoutParams = layoutParams2
        findViewById<View>(R.id.commit).enableClick(false)
    }

    fun dp2px(dp: Int): Int {
        return Views.dp2px(this, dp.toFloat())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10010 matches the request started by the circle picker.
        if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK) {
                // A result without data clears the circle and unchecks sync, which also disables
                // the picker.
                if (data == null) {
                    circle = null
                    findViewById<ChoiceCircleView>(R.id.selCircle).showCircleTextStatus(null, null)
                    findViewById<AppCompatCheckBox>(R.id.syncCircle).isChecked = false
                    findViewById<ChoiceCircleView>(R.id.selCircle).isEnabled = false
                } else {
                    // The chosen circle comes back as the Serializable extra "circle".
                    circle = data.getSerializableExtra("circle") as Circle
                    findViewById<ChoiceCircleView>(R.id.selCircle).showCircleTextStatus(circle?.circleId, circle?.circleName)
                }
            }
        }
    }

    companion object {
        /**
         * Opens the screen for a new comment, with no "data" extra, so edit mode is off.
         */
        fun nav(context: Context, lessonId: String?, courseId: String?, lecturerId: String?) {
            val intent = Intent(context, ScoreActivity::class.java).apply {
                putExtra("lessonId", lessonId)
                putExtra("lecturerId", lecturerId)
                putExtra("courseId", courseId)
            }
            context.startActivity(intent)
        }

        /**
         * Opens the screen in edit mode for the given comment.
         */
        fun changeScoreInfo(context: Context, info: LessonComment?, courseId: String?) {
            val intent = Intent(context, ScoreActivity::class.java).apply {
                putExtra("data", info)
                putExtra("courseId", courseId)
            }
            context.startActivity(intent)
        }
    }
}
