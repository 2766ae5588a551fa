/*
 * Pages a list of image URLs as full-size WaterMarkImageViews in a ViewPager, each stamped with a
 * watermark built once from the current user when the adapter is created. refreshImages swaps in a
 * new list and lesson id. Because getItemPosition always returns POSITION_NONE, the pager rebuilds
 * every page on each refresh. Tapping a page opens ShowPhotosActivity over the whole list at that
 * position, passing the lesson id and the exam flag set by completeExam.
 */
package com.ixvetor.jstudy.adapter.learnbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.widget.WaterMarkImageView
import com.ixvetor.jstudy.R

class LBImageAdapter(private val context: Context) : PagerAdapter() {
    //带水印的资源图片，由用户名+账号组成
    private var mWaterMark: StringBuilder? = null

    //是否做完该条目的考试
    private var mCompleteExam: Boolean? = null

    private var mLessonId: String? = null


    private val mImages: MutableList<String> = ArrayList()

    /**
     * A null list keeps the current images, but the lesson id is still replaced and the pager is
     * still refreshed.
     */
    fun refreshImages(images: List<String>?, lessonId: String?) {
        mLessonId = lessonId
        if (images != null) {
            mImages.clear()
            mImages.addAll(images)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it reach the
     * pages on the next refresh.
     */
    val images: MutableList<String>
        get() = mImages

    init {
        //注意PagerAdapter的实现方式和普通适配器的不同，没有继承CommonRvAdapter,这里额外使用了一个List来存放数据
        val user = UserContext.getUser()
        // With no user the watermark stays null. Otherwise it is the user name followed by empNum,
        // or, when empNum is missing, the last 8 characters of userId; e.g. userId "1234567890"
        // adds "34567890", and a userId shorter than 8 adds nothing.
        if (user != null) {
            mWaterMark = StringBuilder()
            mWaterMark?.append(user.userName?:"")
            //添加水印资源图片
            val empNum = user.empNum
            if (empNum != null && empNum.isNotEmpty()) {
                mWaterMark?.append(empNum)
            }else {
                val userId = user.userId
                if (!userId.isNullOrEmpty() && userId.length >= 8){ //取后8位
                    mWaterMark?.append(userId.substring(userId.length - 8))
                }
            }
        }
    }


    /**
     * instantiateItem returns the page view itself as its key, so equality with the view
     * identifies the page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return mImages.size
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (mImages.isEmpty()) {
            return super.instantiateItem(container, position)
        }
        val imagePath = mImages[position]
        val imageView = WaterMarkImageView(context)
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.setWaterMark(mWaterMark)
        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        Glide.with(context.applicationContext)
                .load(imagePath)
                .placeholder(R.drawable.common_place_holder_img)
                .error(R.drawable.common_place_holder_img)
                .into(imageView)
        // mCompleteExam is read at tap time, so a later completeExam call also applies to pages
        // already built; it is null until then.
        imageView.setOnClickListener {
                ShowPhotosActivity.startThisActivity(context, mImages, position, true, false,
                mLessonId, mCompleteExam, true, true)
        }

        container.addView(imageView, params)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun completeExam(complete: Boolean) {
        mCompleteExam = complete
    }

}
