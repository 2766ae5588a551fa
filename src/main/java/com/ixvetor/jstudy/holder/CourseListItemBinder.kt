/*
 * Shows a Course as a clickable row in a multitype RecyclerView list. onCreateViewHolder inflates
 * the row, and the ViewHolder looks up its views and two play-count icons once. onBindViewHolder
 * then passes each Course to ViewHolder.bind, which fills the text, cover and price or
 * creation-time fields and picks a detail screen to open on click. bind reads itemType at that
 * moment, and init leaves it at 1.
 */
package com.ixvetor.jstudy.holder

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.ixvetor.jstudy.view.GlideRoundTransform

import me.drakeet.multitype.ItemViewBinder

class CourseListItemBinder : ItemViewBinder<Course, CourseListItemBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: Course) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the XML layout params are kept.
        val root = inflater.inflate(R.layout.layout_course_list_item, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView
        var desc: TextView
        var playCountTV: TextView
        var image: ImageView
        // 3: list with prices, 4: newly added list showing the creation time
        var itemType = 1
        var costPrice: TextView
        var salePrice: TextView
        var createTime: TextView
        /**
         * Play-count icons, loaded and sized once per holder in init and reused for every course
         * bound to it.
         */
        private var mBlackHot: Drawable? = null
        private var mReadHot: Drawable? = null

        fun bind(item: Course) {
            itemView.tag = item
            val context=itemView.context
            // A new listener is set on each bind because holders are recycled; the closure
            // captures this item, so an old listener would open the previous course.
            itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // School courses route by lessonType: "1" and "2" open LessonDetailActivity
                    // with lessonId, "7" checks the course by item.id, "5" opens lessonPath as a
                    // web page, and any other value, null included, opens LBLessonDetailActivity.
                    if(item.isSchool=="2"){
                        if(item.lessonType=="1"){
                            LessonDetailActivity.startThisActivity(context,item.lessonId)
                        }else if(item.lessonType=="2"){
                            LessonDetailActivity.startThisActivity(context,item.lessonId)
                        }else if(item.lessonType=="7"){
                            val check= CheckCourseUtil()
                            check.startCheckCourse(context, item.id)
                        }else if(item.lessonType=="5"){
                            LBWebActivity.startThisActivity(context,item.lessonPath,item.title)
                        }else{
                            val intent= Intent(context, LBLessonDetailActivity::class.java)
                            intent.putExtra("id",item.lessonId)
                            context.startActivity(intent)
                        }
                    }else{
                        // Other courses: cpType "2" opens SpCourseDetailActivity and anything else
                        // goes through CheckCourseUtil, both with item.id.
                        if (item.cpType=="2"){
                            SpCourseDetailActivity.startThisActivity(context,item.id)
                        }else{
                            val check= CheckCourseUtil()
                            check.startCheckCourse(context, item.id)
                        }

                    }
                }

            })
            title.text = item.title
            desc.text = item.synopsis
            playCountTV.text = NumberUtil.formatNumber(item.tr?:0)
            // Elvis binds tighter than >, so this is (tr ?: 0) > 10000: a tr of 12000 gets the red
            // icon, while 10000 or null gets the black one.
            if (item.tr?:0 > 10000) {
                playCountTV.setCompoundDrawables(mReadHot, null, null, null)
            } else {
                playCountTV.setCompoundDrawables(mBlackHot, null, null, null)
            }
            // RESOURCE caches the rounded result on disk, so later loads skip the transform;
            // def_image shows while loading and on failure.
            Glide.with(context)
                .load(item.cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context, 5)))
                .placeholder(R.drawable.def_image).error(R.drawable.def_image).into(image)
            // INVISIBLE rather than GONE keeps the space for createTime in rows that are not type
            // 4.
            createTime.visibility =
                if (itemType == 4) View.VISIBLE else View.INVISIBLE

            if (itemType == 3) {
                salePrice.visibility = View.VISIBLE
                desc.setLines(1)

                // payFlag 0, or a price that is null or exactly "0.00", shows the same fixed
                // label. Otherwise a non-zero discountPrice wins: price "99.00" with discount
                // "59.00" shows ￥59.00, and with "0.00" or null it shows ￥99.00.
                if(item.payFlag==0){
                    salePrice.text = String.format("免费")
                }else{
                    val cost = item.price
                    val sale = item.discountPrice
                    if (cost==null||cost == "0.00") {
                        salePrice.text = String.format("免费")
                    } else {
                        if (sale==null||sale == "0.00") {
                            salePrice.text = String.format("￥%s",cost)
                        } else {
                            salePrice.text = String.format("￥%s",sale)
                        }

                    }
                }

            } else if (itemType == 4) {
                createTime.text = String.format("%s上新", item.createTime)
                salePrice.visibility = View.GONE
                costPrice.visibility = View.GONE
            } else {
                desc.setLines(2)
                salePrice.visibility = View.GONE
                costPrice.visibility = View.GONE
            }
        }

        /**
         * The non-null view properties have no initializers, so Kotlin needs them assigned here
         * before construction ends.
         */
        init {
            // setCompoundDrawables draws with each drawable's own bounds, so they are set to its
            // minimum size here; otherwise the bounds would be empty.
            mBlackHot = itemView.context.resources.getDrawable(R.mipmap.cour_play_hot)
            if (mBlackHot != null) {
                mBlackHot!!.setBounds(
                    0,
                    0,
                    mBlackHot!!.minimumWidth,
                    mBlackHot!!.minimumHeight
                )
            }
            mReadHot = itemView.context.resources.getDrawable(R.mipmap.cour_play_hot_red)
            if (mReadHot != null) {
                mReadHot!!.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
            }
            title = itemView.findViewById(R.id.title)
            desc = itemView.findViewById(R.id.desc)
            playCountTV = itemView.findViewById(R.id.playCountTV)
            image = itemView.findViewById(R.id.image)
            itemType = 1
            costPrice = itemView.findViewById(R.id.cost_price)
            salePrice = itemView.findViewById(R.id.sale_price)
            createTime = itemView.findViewById(R.id.createTime)
        }
    }
}
