/*
 * Binds Achievement records into rows showing lesson title, course, lecturer and type, highest
 * score, exam time and a rounded cover. When a search string is set before binding, the first
 * case-sensitive match in the title and in the course line is colored green. Tapping a row opens a
 * lesson detail screen chosen by isSchool and lessonType. Tapping the delete label hands the
 * record to the AchieveDeleteCallback from setAchieveListener; with none set, the tap does
 * nothing.
 */
package com.ixvetor.jstudy.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Achievement
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity

class AchievementAdapter(val context: Context) : CommonRvAdapter<Achievement, AchievementAdapter.ViewHolder>(context) {

    /**
     * Stays null until setAchieveListener is called.
     */
    private var mCallback: AchievementAdapter.AchieveDeleteCallback? = null
    private val mRed = Color.parseColor("#EF0000")
    private val mEmptyString = ""
    /**
     * Parsed on the first highlighted match, then reused for every later row.
     */
    private var mGreenColor: Int? = null
    private var mSearchString: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_achieve_list, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * With no search string, both lines are set as plain text. Otherwise each is wrapped in a
     * SpannableString so the match can be colored.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: Achievement) {
        if (mSearchString.isNullOrEmpty()) {
            holder.coursetitle.text = data.lessonTitle
            holder.courseSub.text = "所属课程：${data.courseTitle ?: mEmptyString}"
        } else {
            val title = data.lessonTitle ?: mEmptyString
            val style = SpannableString(title)
            // indexOf finds only the first case-sensitive occurrence. For example, "Java" in
            // "Learn Java" gives index 6, so the span covers 6 until 10.
            val index = style.indexOf(mSearchString!!)
            if (index != -1) {
                if (mGreenColor == null) {
                    mGreenColor = Color.parseColor("#30b871")
                }
                style.setSpan(ForegroundColorSpan(mGreenColor!!), index, index + mSearchString!!.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.coursetitle.text = style

            val courseTitle = data.courseTitle ?: mEmptyString
            val courseSub = SpannableString("所属课程：$courseTitle")
            // The search runs over the prefixed string, so the offsets line up with the displayed
            // text, and the prefix itself can also match.
            val index2 = courseSub.indexOf(mSearchString!!)
            if (index2 != -1) {
                if (mGreenColor == null) {
                    mGreenColor = Color.parseColor("#30b871")
                }
                courseSub.setSpan(ForegroundColorSpan(mGreenColor!!), index2, index2 + mSearchString!!.length,
                        SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.courseSub.text = courseSub
        }
        holder.courseDesc.text = "${data.lecturerName ?: mEmptyString}/${data.typeName ?: mEmptyString}"

        val contentStart = "最高得分："
        // A null score shows as "最高得分：-分".
        val highestStr = "${contentStart}${data.examScore ?: "-"}分"
        val shmHighest = SpannableString(highestStr)
        // The span starts after the 5-character prefix and runs to the end, so the score and its
        // trailing unit are both red.
        shmHighest.setSpan(ForegroundColorSpan(mRed), contentStart.length, shmHighest.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.highestScore.text = shmHighest

        holder.scoreTime.text = data.examTime
        ImageLoaderUtil.loadRoundCourseCover(context, data.courseCover, holder.courseCover)

        // 点击
        holder.container.setOnClickListener {
            // A record without a lessonId does nothing on tap.
            if (data.lessonId != null) {
                // With isSchool "2", lesson types "1", "2" and "7" open LessonDetailActivity, and
                // any other type opens LBLessonDetailActivity with the id in the "id" extra. Any
                // other isSchool value opens LessonDetailActivity.
                if (data.isSchool == "2") {
                    if (data.lessonType == "1") {
                        LessonDetailActivity.startThisActivity(context, data.lessonId!!)
                    } else if (data.lessonType == "2") {
                        LessonDetailActivity.startThisActivity(context, data.lessonId!!)
                    } else if (data.lessonType == "7") {
                        LessonDetailActivity.startThisActivity(context, data.lessonId!!)
                    } else {
                        val intent = Intent(context, LBLessonDetailActivity::class.java)
                        intent.putExtra("id", data.lessonId)
                        context.startActivity(intent)
                    }
                } else {
                    LessonDetailActivity.startThisActivity(context, data.lessonId!!)
                }
            }

        }

        // 删除
        holder.delete.setOnClickListener {
            mCallback?.deleteAchievement(data)
        }
    }

    /**
     * The setter only stores the value and does not refresh the list, so a new highlight applies
     * only to rows bound afterwards.
     */
    var searchString: String? get() = mSearchString
        set(searchString) {
            this.mSearchString = searchString
        }

    /**
     * Container and title ids come from the com.zy.ontt resource class, and the other ids come
     * from this module's R.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ViewGroup = itemView.findViewById(com.zy.ontt.R.id.container)
        val courseCover: ImageView = itemView.findViewById(R.id.image)
        val coursetitle: TextView = itemView.findViewById(com.zy.ontt.R.id.title)
        val courseSub: TextView = itemView.findViewById(R.id.courseName)
        val courseDesc: TextView = itemView.findViewById(R.id.teacherName)
        val highestScore: TextView = itemView.findViewById(R.id.examScore)
        val scoreTime: TextView = itemView.findViewById(R.id.pTime)
        val delete: TextView = itemView.findViewById(R.id.del)
    }

    fun setAchieveListener(listener: AchieveDeleteCallback) {
        this.mCallback = listener
    }

    interface AchieveDeleteCallback {

        fun deleteAchievement(data: Achievement)
    }
}
