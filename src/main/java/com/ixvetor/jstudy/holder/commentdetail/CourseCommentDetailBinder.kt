/*
 * Binds LessonComment items into course review rows. Each row shows the review text after
 * UnicodeUtil conversion, a five-star rating and a score label built from a ten-point score.
 * Tapping the delete view opens ScoreActivity.changeScoreInfo with the item and the binder's
 * courseId. Tapping reply goes to an optional CourseCommentDetailCallback set through
 * setCourseDetailListener. formatStartString builds the label by trimming a trailing ".0" from the
 * score and picking one of five labels from half its value.
 */
package com.ixvetor.jstudy.holder.commentdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.score.ScoreActivity
import com.ixvetor.jstudy.bean.study.comment.LessonComment
import kotlinx.android.synthetic.main.item_rv_course_coment_detail_binder.view.*
import me.drakeet.multitype.ItemViewBinder

class CourseCommentDetailBinder(val context: Context, val courseId: String?) :
    ItemViewBinder<LessonComment, CourseCommentDetailBinder.ViewHolder>() {

    private var mCallback: CourseCommentDetailCallback?=null

    override fun onBindViewHolder(holder: ViewHolder, item: LessonComment) {
        ImageLoaderUtil.loadLittleAvatar(context, item.headUrl, holder.itemView.civ_com_avatar)
        holder.itemView.tv_leave_msg_name.text = item.userName
        holder.itemView.tv_leave_msg_time.text = DateUtil.formatOnlyDate(item.dateTime)
        holder.itemView.tv_leave_msg_dept.text = item.dept
        holder.itemView.mlv_leave_msg_content.setContentText(UnicodeUtil.unicodeToString(item.text))
        // The ten-point score is halved for the five-star bar; for example, 7 becomes 3.5 stars.
        holder.itemView.mrb_course_appr.setRating(item.score/2)
        holder.itemView.tv_leave_msg_apparise.text = formatStartString(item.score)
        if (item.canDel == "1")
            holder.itemView.tv_leave_msg_delete.visibility = View.VISIBLE
        else
            holder.itemView.tv_leave_msg_delete.visibility = View.GONE

        if (item.isLecturerOwner == "0" || item.isCommentOwner == "0")
            holder.itemView.tv_leave_msg_reply.visibility = View.VISIBLE
        else
            holder.itemView.tv_leave_msg_reply.visibility = View.GONE

        holder.itemView.tv_leave_msg_delete.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // This view's tap goes straight to ScoreActivity.changeScoreInfo with the comment
                // and courseId, not through mCallback.
                ScoreActivity.changeScoreInfo(context, item,courseId)
            }
        })
        holder.itemView.tv_leave_msg_reply.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // If no listener has been set, reply taps are ignored.
                if(mCallback!=null)
                    mCallback!!.replyMsg(item)
            }
        })
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_course_coment_detail_binder, parent, false)
        return ViewHolder(view)
    }

    fun setCourseDetailListener(listener: CourseCommentDetailCallback){
        this.mCallback=listener
    }

    // The score is out of ten; the label is chosen by the five-star value
    private fun formatStartString(startNum: Float): String {
        // For 8.0, numberString is "8.0" and the text after the dot is "0", so it becomes "8", and
        // newNum 4.0 takes the second branch. For 7.5 the string stays "7.5" and newNum 3.75 takes
        // the third branch.
        var newNum=startNum/2
        var numberString=startNum.toString()
        var dotIndex=numberString.indexOf(".")
        // A found dot always has an index below the length, so this only checks that a dot exists;
        // only a lone "0" after it is trimmed.
        if(dotIndex>=0&&dotIndex<numberString.length){
            if(numberString.substring(dotIndex+1)=="0")
                numberString=numberString.substring(0,dotIndex)
        }
        // Thresholds are inclusive, so a ten-point 4 (newNum 2.0) still gets the fourth label, and
        // anything below that gets the last.
        if (newNum >= 5)
            return numberString + "分 完美"
        else if (newNum>=4)
            return numberString + "分 比较好"
        else if (newNum>=3)
            return numberString + "分 一般般"
        else if (newNum>=2)
            return numberString + "分 待改进"
        else
            return numberString + "分 极差"
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CourseCommentDetailCallback{
        fun replyMsg(data: LessonComment)
    }
}
