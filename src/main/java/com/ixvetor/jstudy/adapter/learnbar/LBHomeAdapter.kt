/*
 * Binds Course items into cards for a list whose optional header is handled by
 * CommonHeaderRvAdapter: createHolder inflates item_rv_lb_home and bindHolder fills each card. The
 * cover height follows the cover's aspect ratio at a fixed column width and is capped at 450dp.
 * The author comes from showName/showHead when showName is present, else from userName/headUrl. A
 * popularity count chooses a black or red flame icon, setLessonTypeLogo sets a badge from
 * lessonType, and dealWithClick uses the same lessonType to pick the screen a tap opens.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.util.DisplayUtil

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.item_rv_lb_home.view.*

import net.lucode.hackware.magicindicator.buildins.UIUtil

/**
 * 类说明：学习坊首页适配器
 */
class LBHomeAdapter(val context: Context) : CommonHeaderRvAdapter<Course, LBHomeAdapter.ViewHolder>(context) {

    private val mImageMaxHeight: Int = UIUtil.dip2px(context, 450.0)
    private val mSpaceWidth: Int = UIUtil.dip2px(context, 16.0)
    private val mScreenWidth: Int = DisplayUtil.getDisplayWidth(context)
    /**
     * Card width is half of the screen width left after 16dp of spacing; e.g. a 1080px screen at
     * 3x density gives (1080 - 48) / 2 = 516px.
     */
    private val itemWidth: Int = (mScreenWidth - mSpaceWidth) / 2

    /**
     * Rounds only the top corners of covers, with a 5dp radius and no margin, so the bottom edge
     * of the cover stays square.
     */
    private var mTransform: RoundedCornersTransformation = RoundedCornersTransformation(UIUtil.dip2px(context, 5.0),
            0, RoundedCornersTransformation.CornerType.TOP)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_rv_lb_home, parent, false)
        return ViewHolder(itemView)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Course) {
        val params = holder.itemView.iv_lb_home_cover.layoutParams
        // A zero or negative coverWidth gives no usable ratio, so the else branch makes the cover
        // square instead of dividing by it.
        if (data.coverWidth > 0) {
            // Example: with itemWidth 516, an 800x1200 cover gives 516 * 1200 / 800 = 774px, while
            // a 400x2000 cover gives 2580px, which is capped at mImageMaxHeight.
            val coverHeight = data.coverHeight
            //真实的高度
            val realHeight = itemWidth * coverHeight / data.coverWidth
            //真实的高度要是大于最大高度，那么就使用最大高度
            params.height = (if (realHeight > mImageMaxHeight) mImageMaxHeight * 1.0f else realHeight).toInt()
        } else {
            params.height = itemWidth
        }
        // Setting layoutParams again makes the view lay out with the changed height, so a recycled
        // holder does not keep the previous item's size; CenterCrop then fills that box before the
        // corners are rounded.
        holder.itemView.iv_lb_home_cover.layoutParams = params
        Glide.with(context)
                .load(data.cover)
                .placeholder(R.drawable.sp_lb_cover_holder)
                .error(R.drawable.sp_lb_cover_holder)
                .apply(RequestOptions().transform(CenterCrop(), mTransform))
                .into(holder.itemView.iv_lb_home_cover)

        holder.itemView.tv_lb_home_desc.text = data.title

        if (!data.showName.isNullOrEmpty()) {
            //显示头像
            ImageLoaderUtil.loadLittleAvatar(context, data.showHead, holder.itemView.civ_lb_home_avatar)
            holder.itemView.tv_lb_home_name.text = data.showName
        } else {
            ImageLoaderUtil.loadLittleAvatar(context, data.headUrl, holder.itemView.civ_lb_home_avatar)
            holder.itemView.tv_lb_home_name.text = data.userName
        }

        // Course entries ("7") show tr and every other type shows lessonTr; in both cases values
        // below 10000 get the black flame and 10000 or more the red one.
        if (data.lessonType == "7") {
            //课程
            holder.itemView.tv_lb_home_tr.text = NumberUtil.formatNumber(data.tr)
            if (data.tr < 10000) {
                // setCompoundDrawables draws each drawable at its own bounds, which is why init
                // sets them to each icon's minimum size.
                holder.itemView.tv_lb_home_tr.setCompoundDrawables(mBlackHot, null, null, null)
            } else {
                holder.itemView.tv_lb_home_tr.setCompoundDrawables(mReadHot, null, null, null)
            }
        } else {
            //图文、语音、视频、链接
            holder.itemView.tv_lb_home_tr.text = NumberUtil.formatNumber(data.lessonTr)
            if (data.lessonTr < 10000) {
                holder.itemView.tv_lb_home_tr.setCompoundDrawables(mBlackHot, null, null, null)
            } else {
                holder.itemView.tv_lb_home_tr.setCompoundDrawables(mReadHot, null, null, null)
            }
        }

        //根据条目的类型，设置右上角的图标
        // Every bind sets this icon's visibility, because holders are reused across item types.
        setLessonTypeLogo(data.lessonType, holder.itemView.iv_lb_lesson_type)

        // The listener is replaced on every bind, so a recycled view opens the item it currently
        // shows.
        holder.itemView.setOnClickListener { dealWithClick(data) }
    }

    /**
     * 处理点击事件
     */
    private fun dealWithClick(data: Course) {

        // Types 1 and 2 open LessonDetailActivity by lessonId, 3, 4 and 6 open
        // LBLessonDetailActivity with an "id" extra, 5 opens LBWebActivity with the title and
        // lessonPath as "url", and 7 runs CheckCourseUtil with courseId; any other value does
        // nothing.
        when (data.lessonType) {
            "1" -> //视频
                LessonDetailActivity.startThisActivity(context, data.lessonId)
            "2" -> //音频
                LessonDetailActivity.startThisActivity(context, data.lessonId)
            "3", "4", "6" -> { //文章
                val intent = Intent(context, LBLessonDetailActivity::class.java)
                intent.putExtra("id", data.lessonId)
                context.startActivity(intent)
            }
            "5" -> { //链接
                val intent = Intent(context, LBWebActivity::class.java)
                intent.putExtra("title", data.title)
                intent.putExtra("url", data.lessonPath)
                context.startActivity(intent)
            }
            "7" ->   //课程
                CheckCourseUtil().startCheckCourse(context, data.courseId)
        }
    }


    private fun setLessonTypeLogo(type: String, imageView: ImageView) {
        // Type "4" hides the badge; types 3, 6 and any type not listed share the picture icon.
        if (type != "4") {
            imageView.visibility = View.VISIBLE
            if (type == "1") {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_lb_course_video, imageView)
            } else if (type == "2") {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_lb_course_audeo, imageView)
            } else if (type == "3" || type == "6") {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_lb_course_pic, imageView)
            } else if (type == "5") {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_lb_course_link, imageView)
            } else if (type == "7") {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_lb_course_book, imageView)
            } else {
                ImageLoaderUtil.loadImage(context, R.mipmap.icon_lb_course_pic, imageView)
            }

        } else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * Shared by every holder; init below can size both icons because Kotlin runs property
     * initialisers and init blocks in declaration order.
     */
    var mBlackHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot)

    var mReadHot: Drawable? = context.resources.getDrawable(R.mipmap.cour_play_hot_red)

    init {
        mBlackHot?.setBounds(0, 0, mBlackHot?.minimumWidth ?: 0, mBlackHot?.minimumHeight ?: 0)
        mReadHot?.setBounds(0, 0, mReadHot?.minimumWidth ?: 0, mReadHot?.minimumHeight ?: 0)
    }


}
