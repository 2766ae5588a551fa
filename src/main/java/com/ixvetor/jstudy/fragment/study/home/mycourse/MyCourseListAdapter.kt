/*
 * Binds each Course into a row of this RecyclerView adapter, which extends CommonHeaderRvAdapter,
 * showing cover, title, synopsis, a price label and a study line. The study line shows either the
 * user's study count in green or the formatted tr value in gray with a hot icon. The two icons are
 * loaded once in init and reused by every bind. Tapping a row passes the course id to one
 * CheckCourseUtil, which is created on the first tap and then shared by all rows.
 */
package com.ixvetor.jstudy.fragment.study.home.mycourse

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course

class MyCourseListAdapter(val context: Context): CommonHeaderRvAdapter<Course,MyCourseListAdapter.ViewHolder>(context) {

    /**
     * Label shown in place of a price whenever the course is treated as free.
     */
    private val mFree = "免费"
    private val mGrayColor = Color.parseColor("#757575")
    private val mGreenColor = Color.parseColor("#31B871")
    /**
     * Icon for a tr value of 10000 or less; bounds are set in init.
     */
    private var mBlackHot:Drawable? = null
    /**
     * Icon for a tr value above 10000; bounds are set in init.
     */
    private var mReadHot:Drawable? = null

    /**
     * Created on the first row click and then reused for all later clicks.
     */
    private var mCourseUtil:CheckCourseUtil? = null

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    }

    /**
     * TextView.setCompoundDrawables draws using each drawable's existing bounds, so the bounds are
     * set here to the intrinsic minimum size; without this the icons would not appear.
     */
    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        if (mBlackHot != null){
            mBlackHot?.setBounds(0,0,mBlackHot?.minimumWidth!!,mBlackHot?.minimumHeight!!)
        }
        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        if (mReadHot != null){
            mReadHot?.setBounds(0,0,mReadHot?.minimumWidth!!,mReadHot?.minimumHeight!!)
        }
    }


    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemV = getInflater().inflate(R.layout.item_rv_my_course,parent,false)
        return ViewHolder(itemV)
    }

    /**
     * Every branch below sets text, color and drawable again, because recycled holders still carry
     * the values from their previous row.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        //cover
        ImageLoaderUtil.loadRoundCourseCover(context,data.cover,holder.itemView.findViewById<ImageView>(R.id.iv_my_course_cover))
        //titile
        holder.itemView.findViewById<TextView>(R.id.tv_my_course_title)?.setText(data.title)
        //sysno
        holder.itemView.findViewById<TextView>(R.id.tv_my_course_sysno)?.setText(data.synopsis)
        //price
        if (data.payFlag == null || data.payFlag != 0){
            // A payFlag of null or non-zero shows a price; only 0 forces the free label. Only the
            // exact string "0.00" counts as free: "19.90" gives "¥19.90", "0" gives "¥0", and a
            // null price gives "¥0".
            if (data.isDiscountPrice == "1"){
                if (data.discountPrice == "0.00"){
                    holder.itemView.findViewById<TextView>(R.id.tv_my_course_price)?.setText(mFree)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_my_course_price)?.setText("¥"+(data.discountPrice?:"0"))
                }
            }else{
                if (data.price == "0.00"){
                    holder.itemView.findViewById<TextView>(R.id.tv_my_course_price)?.setText(mFree)
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tv_my_course_price)?.setText("¥"+(data.price?:"0"))
                }
            }
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_my_course_price)?.setText(mFree)
        }
        //study
        if (data.studyCount != null && data.studyCount != 0){
            holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setText("已学习"+data.studyCount+"次")
            holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setTextColor(mGreenColor)
            // Clears any hot icon left from a recycled row.
            holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setCompoundDrawables(null,null,null,null)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setTextColor(mGrayColor)
            holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setText(NumberUtil.formatNumber(data.tr))
            // The boundary is strict: a tr of exactly 10000 gets the black icon.
            if (data.tr > 10000){
                holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setCompoundDrawables(mReadHot,null,null,null)
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_my_course_tr)?.setCompoundDrawables(mBlackHot,null,null,null)
            }
        }

        //click
        holder.itemView.setOnClickListener {
            // The listener is set on each bind and captures this row's data, so a recycled row
            // opens its current course.
            if (mCourseUtil == null){
                mCourseUtil = CheckCourseUtil()
            }
            mCourseUtil!!.startCheckCourse(context,data.courseId)
        }

    }
}
