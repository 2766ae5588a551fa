/*
 * Fills each lesson-learning row from a LessonText: the avatar, the user name, the exercise text
 * after Unicode decoding, and a praise label whose icon and text come from the item's praise flag
 * and count. The two praise icons are loaded once and given bounds in init, so every bind reuses
 * them. Tapping the praise label passes the test id and current flag to the listener set by
 * setTestGoodListener. Tapping the row opens TestDetailActivity. The adapter itself never changes
 * isPraise or praiseCount.
 */
package com.ixvetor.jstudy.adapter.lesson

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.exercise.TestDetailActivity
import com.ixvetor.jstudy.bean.LessonText

/**
 * 课程学习列表
 */
class LessonLearnAdapter(val context: Context) : CommonRvAdapter<LessonText, LessonLearnAdapter.ViewHolder>(context) {
    private var mCallback : TestGoodCallback? = null
    private val mNotParsDrawalbe : Drawable = context.resources.getDrawable(R.mipmap.icon_good_up)
    private val mParsDrawalbed : Drawable = context.resources.getDrawable(R.mipmap.icon_good_up_ed)
    /**
     * Bounds are set because setCompoundDrawables, unlike the IntrinsicBounds variant, draws a
     * drawable only within its own bounds, and a fresh drawable has none.
     */
    init {
        mNotParsDrawalbe.setBounds(0,0,mNotParsDrawalbe.minimumWidth,mNotParsDrawalbe.minimumHeight)
        mParsDrawalbed.setBounds(0,0,mParsDrawalbed.minimumWidth,mParsDrawalbed.minimumHeight)
    }
    override fun bindHolder(holder: ViewHolder, position: Int, data: LessonText) {
        ImageLoaderUtil.loadLittleAvatar(context,data.headUrl,holder.itemView.findViewById<CircleImageView>(R.id.civ_lesson_learn))
        holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_name).text = data.userName
        holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_content).text = UnicodeUtil.unicodeToString(data.exercise)
        // Any isPraise other than "0", null included, gets the praised icon.
        if (!(data.isPraise == "0")){
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).setCompoundDrawables(mParsDrawalbed,null,null,null)
        }else {
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).setCompoundDrawables(mNotParsDrawalbe,null,null,null)
        }
        // A positive count is formatted by NumberUtil, so "12" becomes formatNumber(12). Zero, a
        // negative value, null, or text that does not parse, such as "abc", which throws, all fall
        // back to the plain "点赞" label.
        if (data.praiseCount != null){
            try {
                val count = Integer.parseInt(data.praiseCount)
                if (count > 0){
                    holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).text = NumberUtil.formatNumber(count)
                }else {
                    holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).text = "点赞"
                }
            } catch (e : Exception){
                holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).text = "点赞"
            }
        }else {
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).text = "点赞"
        }

        // Listeners are set again on each bind, so a recycled row always acts on the item it now
        // shows. With no callback registered, praise taps are ignored.
        holder.itemView.findViewById<TextView>(R.id.tv_lesson_learn_good).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCallback?.testGood(data.testId,data.isPraise)
            }

        })
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A null testId is sent as an empty string. The title is the user name followed by
                // a fixed suffix.
                TestDetailActivity.nav(context,data.testId ?: "",data.userName + "的练习")
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_rv_lesson_learn,parent,false))
    }
    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Gets the testId and isPraise values the item held at the time of the click, so the receiver
     * can decide whether to praise or unpraise.
     */
    interface TestGoodCallback{
        fun testGood(testId : String?,isparse : String?)
    }
    fun setTestGoodListener(listener : TestGoodCallback){
        mCallback = listener
    }

}
