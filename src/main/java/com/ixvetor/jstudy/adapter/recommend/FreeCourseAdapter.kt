/*
 * Fills RecyclerView rows with Course data in the same card form as a discount row. The price
 * label can be forced to the free label for every row, and a tap opens different screens depending
 * on course fields. showFreeTag sets the flag that bindHolder reads. The two icons are loaded and
 * sized once in init and shared by all rows. The row layout reuses the tv_discount_* and
 * iv_discount_cover ids, so it must define them.
 */
package com.ixvetor.jstudy.adapter.recommend

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity

class FreeCourseAdapter(val context: Context) : CommonRvAdapter<Course, FreeCourseAdapter.ViewHolder>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.cour_item_rv_home_free, parent, false))
    }

    /**
     * True by default, so every row shows the free label until showFreeTag(false) is called.
     */
    private var mShowFree: Boolean = true

    /**
     * Only sets the flag; nothing is notified here, so rows already bound keep their label until
     * they are bound again.
     */
    fun showFreeTag(isShow: Boolean) {
        mShowFree = isShow
    }


    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null

    init {
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        // Bounds are set to the minimum size because setCompoundDrawables draws a drawable at its
        // bounds; unset bounds leave it with no size.
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth ?: 0, mBlackHot?.minimumHeight ?: 0)

        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth ?: 0, mReadHot?.minimumHeight ?: 0)

    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        // Only the static cover is loaded; gifCover is not checked here.
        ImageLoaderUtil.loadRoundCourseCoverWithCache(context, data.cover, holder.itemView.findViewById(R.id.iv_discount_cover))
        holder.itemView.findViewById<TextView>(R.id.tv_discount_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).text = NumberUtil.formatNumber(data.tr)
        // Both branches set an icon so recycled rows do not keep a stale one; e.g. 9999 gets the
        // black icon and 10000 the red one.
        if (data.tr < 10000) {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).setCompoundDrawables(mBlackHot, null, null, null)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_hot).setCompoundDrawables(mReadHot, null, null, null)
        }
        if (mShowFree) {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
        } else {
            // Reached only when mShowFree is false. The discount price is used when
            // isDiscountPrice is "1", else the regular price. Exactly "0.00" shows the free label,
            // and null shows "￥0".
            if ((data.payFlag != null && data.payFlag == 0)) {//免费
                holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
            } else {
                if (data.isDiscountPrice == "1") {//是否优惠
                    if (data.discountPrice == "0.00") {
                        holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "￥${data.discountPrice
                                ?: "0"}"
                    }
                } else {
                    if (data.price == "0.00") {
                        holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "免费"
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_discount_price).text = "￥${data.price
                                ?: "0"}"
                    }
                }
            }
        }

        holder.itemView.setOnClickListener {
            // When isSchool is "2", lessonType picks the screen. "1" and "2" open
            // LessonDetailActivity with lessonId, and "7" checks the course by id. "5" opens
            // LBWebActivity with lessonPath and title. Any other value, null included, opens
            // LBLessonDetailActivity.
            if (data.isSchool=="2"){
                if (data.lessonType=="1"){
                    LessonDetailActivity.startThisActivity(context,data.lessonId)
                }else if (data.lessonType=="2"){
                    LessonDetailActivity.startThisActivity(context,data.lessonId)
                }else if (data.lessonType=="7"){
                    CheckCourseUtil().startCheckCourse(context,data.id)
                }else if (data.lessonType=="5"){
                    LBWebActivity.startThisActivity(context,data.lessonPath,data.title)
                }else{
                    var intent= Intent(context,LBLessonDetailActivity::class.java)
                    // lessonId, not id, is passed under the "id" extra key.
                    intent.putExtra("id",data.lessonId)
                    context.startActivity(intent)
                }
            }else{
                // Any isSchool other than "2", null included, falls back to checking the course by
                // its id.
                CheckCourseUtil().startCheckCourse(context,data.id)
            }

        }


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
