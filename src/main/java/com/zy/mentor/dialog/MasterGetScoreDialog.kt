/*
 * Bottom-anchored dialog in which a mentor gives a score and a comment. The score comes from a
 * three-column grid of preset values or is typed in, and the comment comes from one of two preset
 * buttons or is typed in. Every listener rechecks whether both are present and paints the confirm
 * text green or gray, with a selected grid item taking precedence over a typed score. The grid
 * adapter reports back through onScoreClick and afterSelectScore. Confirming dismisses the dialog
 * and hands score and comment to the callback set with setOnGetScoreListener.
 */
package com.zy.mentor.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.zy.mentor.R
import com.zy.mentor.adapter.MasterScoreGetAdapter
import com.zy.mentor.bean.MasterScoreBean
import com.zy.mentor.widget.ScoreFilter
import kotlinx.android.synthetic.main.men_dialog_master_get_score.*

/**
 * <pre>
 *     desc   : 导师-给分弹框
 * </pre>
 */
class MasterGetScoreDialog(context: Context) : BaseDialog(context),
        MasterScoreGetAdapter.ScoreGetCallback {

    /** 回调 */
    private var mCallback: GetScoreCallback? = null
    /** 适配器 */
    private var mScoreAdapter: MasterScoreGetAdapter? = null

    /** 灰色 */
    private val mGrayColor = Color.parseColor("#757575")
    /** 绿色 */
    private val mGreenColor = Color.parseColor("#30B871")

    // Comment currently in effect: the trimmed typed text, or the label of the preset button
    // tapped last; null until either happens, and empty once the typed text is cleared.
    private var mCustomComment: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_dialog_master_get_score)

        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // The sheet spans the full screen height minus the status bar, e.g. 1920 px minus 72
            // px gives 1848 px, and bottom gravity pins it to the lower edge.
            layoutParams.height = getScreenHeight() - statusBarHeight(context)
            layoutParams.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
        }

        // Custom score passes ScoreFilter and is capped at 3 characters, enough for 100; the
        // comment passes EmojiFilter and is capped at 500 characters.
        edt_score_custom.filters = arrayOf(ScoreFilter(), InputFilter.LengthFilter(3))
        edt_score_dp.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))

        //给分列表
        mScoreAdapter = MasterScoreGetAdapter(context)
        mScoreAdapter?.setOnScoreGetListener(this)
        rv_score_get.layoutManager = GridLayoutManager(context, 3)
        rv_score_get.adapter = mScoreAdapter
        // Fills the grid with the ten preset scores from 10 to 100.
        mScoreAdapter?.refreshData(createDefaultScore())

        edt_score_custom.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val score = s?.toString()?.trim()
                //取消列表选中项
                for (bean in mScoreAdapter!!.datas) {
                    // Typing a custom score clears the grid selection; only the first selected
                    // item is cleared, and the adapter is refreshed only when one was found.
                    if (bean.isSelect) {
                        bean.isSelect = false
                        mScoreAdapter?.notifyDataSetChanged()
                        break
                    }
                }
                // With a typed score, the confirm color depends only on the comment; with an empty
                // field, afterSelectScore(null) rechecks both the grid score and the comment.
                if (!TextUtils.isEmpty(score)) {
                    if (!TextUtils.isEmpty(mCustomComment)) {
                        tv_score_confirm.setTextColor(mGreenColor)
                    } else {
                        tv_score_confirm.setTextColor(mGrayColor)
                    }
                } else {
                    afterSelectScore(null)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        edt_score_dp.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit of the comment text drops both preset buttons, because typed text
                // replaces a preset comment.
                setLeftBtnSelected(false)
                setRightBtnSelected(false)

                mCustomComment = s?.toString()?.trim()

                // Green only when a score from either source and a non-empty trimmed comment both
                // exist; e.g. grid 80 selected with a comment of only spaces stays gray.
                if (!TextUtils.isEmpty(getScore()) && !TextUtils.isEmpty(mCustomComment)) {
                    tv_score_confirm.setTextColor(mGreenColor)
                } else {
                    tv_score_confirm.setTextColor(mGrayColor)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        rtv_left.setOnClickListener {
            //清除输入的文字
            edt_score_dp.setText("")
            // The setText above fires the comment watcher, which unselects both buttons and
            // empties mCustomComment. The selection and preset text must therefore be applied
            // after it, or they would be wiped.
            setLeftBtnSelected(true)
            setRightBtnSelected(false)

            // The button label becomes the comment, so only the score is left to check.
            mCustomComment = rtv_left.text.toString()

            if (!TextUtils.isEmpty(getScore())) {
                tv_score_confirm.setTextColor(mGreenColor)
            } else {
                tv_score_confirm.setTextColor(mGrayColor)
            }
        }

        rtv_right.setOnClickListener {
            //清除输入的文字
            edt_score_dp.setText("")
            // Same steps as the left button, with the roles of the two buttons swapped.
            setRightBtnSelected(true)
            setLeftBtnSelected(false)

            mCustomComment = rtv_right.text.toString()

            if (!TextUtils.isEmpty(getScore())) {
                tv_score_confirm.setTextColor(mGreenColor)
            } else {
                tv_score_confirm.setTextColor(mGrayColor)
            }
        }

        //取消
        tv_score_cancel.setOnClickListener { dismiss() }

        //确认给分
        tv_score_confirm.setOnClickListener {
            //列表分数
            var score: String? = null
            // Same precedence as getScore: a selected grid item wins over the typed value.
            for (bean in mScoreAdapter!!.datas) {
                if (bean.isSelect) {
                    score = bean.score
                    break
                }
            }

            //自定义分数
            val customScore = edt_score_custom.text.toString().trim()

            if (score == null && !TextUtils.isEmpty(customScore)) {
                score = customScore
            }

            // No score from either source: show a toast and keep the dialog open.
            if (score == null) {
                ToastUtil.showToast("\u60a8\u8fd8\u6ca1\u6709\u5b8c\u6210\u6253\u5206")
                return@setOnClickListener
            }

            // A score without a comment is also refused with a toast; isEmpty covers both null and
            // empty.
            if (TextUtils.isEmpty(mCustomComment)) {
                ToastUtil.showToast("\u8bf7\u5148\u6dfb\u52a0\u8bc4\u8bed!")
                return@setOnClickListener
            }

            // The dialog is dismissed before the callback runs. Both checks above guarantee a
            // non-null score and a non-empty comment here.
            dismiss()
            mCallback?.getScore(score!!, mCustomComment)
        }
    }

    /**
     * 获取分数
     * @return 分数
     */
    private fun getScore(): String? {
        //列表分数
        var score: String? = null
        // Returns null before the adapter exists. Otherwise it returns the first selected grid
        // score, else the trimmed typed score if not empty, else null. E.g. grid 60 selected and
        // 75 typed gives 60.
        val scoreAdapter = mScoreAdapter ?: return null
        for (bean in scoreAdapter.datas) {
            if (bean.isSelect) {
                score = bean.score
                break
            }
        }

        //自定义分数
        val customScore = edt_score_custom.text.toString().trim()

        if (score == null && !TextUtils.isEmpty(customScore)) {
            score = customScore
        }
        return score
    }

    /**
     * 设置左按钮状态
     * @param isSelected 是否选中
     */
    private fun setLeftBtnSelected(isSelected: Boolean) {
        // Selected passes the same green as mGreenColor to setStrikeStatus and the text;
        // unselected uses a light gray and dark text.
        if (isSelected) {
            val color = Color.parseColor("#30B871")
            rtv_left.setStrikeStatus(color)
            rtv_left.setTextColor(color)
        } else {
            rtv_left.setStrikeStatus(Color.parseColor("#DEDEDE"))
            rtv_left.setTextColor(Color.parseColor("#292929"))
        }
    }

    /**
     * 设置右按钮状态
     * @param isSelected 是否选中
     */
    private fun setRightBtnSelected(isSelected: Boolean) {
        if (isSelected) {
            val color = Color.parseColor("#30B871")
            rtv_right.setStrikeStatus(color)
            rtv_right.setTextColor(color)
        } else {
            rtv_right.setStrikeStatus(Color.parseColor("#DEDEDE"))
            rtv_right.setTextColor(Color.parseColor("#292929"))
        }
    }

    // Called by the adapter when a grid score is tapped; clearing the typed score keeps only the
    // grid as the score source.
    override fun onScoreClick() {
        edt_score_custom.setText("")
    }

    // Adapter callback after a selection, also called by the custom-score watcher with null. A
    // non-null score counts as present; null means the score is worked out from the dialog's own
    // state.
    override fun afterSelectScore(score: String?) {
        if (mScoreAdapter == null)
            return

        if (score == null) {
            val customScore = edt_score_custom.text.toString().trim()

            // the selected list score takes precedence over the custom score
            var gradeScore: String? = customScore
            for (bean in mScoreAdapter!!.datas) {
                if (bean.isSelect) {
                    gradeScore = bean.score
                    break
                }
            }

            // E.g. nothing selected and an empty field leave gradeScore empty, so confirm stays
            // gray whatever the comment.
            if (!TextUtils.isEmpty(gradeScore) && !TextUtils.isEmpty(mCustomComment)) {
                tv_score_confirm.setTextColor(mGreenColor)
            } else {
                tv_score_confirm.setTextColor(mGrayColor)
            }
        } else {
            // The passed score counts as present, so only the comment decides the color.
            if (!TextUtils.isEmpty(mCustomComment)) {
                tv_score_confirm.setTextColor(mGreenColor)
            } else {
                tv_score_confirm.setTextColor(mGrayColor)
            }
        }
    }

    /**
     * 创建默认分数
     * @return 集合
     */
    private fun createDefaultScore(): List<MasterScoreBean> {
        // Ten presets in a grid of three per row give four rows, the last holding only 100.
        val scores = arrayOf("10", "20", "30", "40", "50", "60", "70", "80", "90", "100")
        val scoreList = mutableListOf<MasterScoreBean>()
        scores.forEach {
            val score = MasterScoreBean()
            score.score = it
            scoreList.add(score)
        }
        return scoreList
    }

    /**
     * 获取屏幕高度
     * @return 屏幕高度
     */
    private fun getScreenHeight(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // Height is read in pixels from the default display's metrics.
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 高度
     */
    private fun statusBarHeight(context: Context): Int {
        val resources = context.resources
        // Looks up the platform's status bar height dimension; when the result is 0 it falls back
        // to 24 dp, e.g. 72 px at density 3.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var result = resources.getDimensionPixelSize(resourceId)
        if (result == 0) {
            result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        }
        return result
    }

    // Registers the receiver of the confirmed score; with none set, confirm still dismisses but
    // reports nothing.
    public fun setOnGetScoreListener(listener: GetScoreCallback) {
        this.mCallback = listener
    }

    /**
     * 给分回调
     */
    public interface GetScoreCallback {
        /**
         * score is never empty when delivered; comment is trimmed typed text or a preset button
         * label.
         */
        fun getScore(score: String, comment: String?)
    }
}
