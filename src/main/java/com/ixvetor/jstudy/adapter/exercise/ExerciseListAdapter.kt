/*
 * Renders course cards with cover image, title, a formatted tr count with a flame icon, and a
 * completion count. Two icon drawables are prepared once in init and swapped per row by a tr
 * threshold. Tapping a card opens SpCourseDetailActivity with the course id, using the context
 * kept from the constructor.
 */
package com.ixvetor.jstudy.adapter.exercise

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SpCourse
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity

public class ExerciseListAdapter(context: Context) : CommonRvAdapter<SpCourse, ExerciseListAdapter.ViewHolder>(context) {

    val context: Context
    private var mBlackHot: Drawable? = null
    private var mReadHot:Drawable? = null

    /**
     * Both drawables are loaded once per adapter rather than per bind, and their bounds are set
     * here because setCompoundDrawables draws with the drawable's existing bounds; without them
     * the icon would have zero size.
     */
    init {
        this.context = context
        mBlackHot = this.context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.setBounds(0, 0, mBlackHot!!.minimumWidth, mBlackHot!!.minimumHeight)
        mReadHot = this.context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.setBounds(0, 0, mReadHot!!.minimumWidth, mReadHot!!.minimumHeight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_rv_exercise_list, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Every view is looked up with findViewById on each bind, since the ViewHolder holds no cached
     * references.
     */
    override fun bindHolder(holder: ViewHolder, position: Int, data: SpCourse) {

        ImageLoaderUtil.loadImageWithPlaceHolder(context,
            data.cover,
            holder.itemView.findViewById<ImageView>(R.id.iv_exe_cover))
        holder.itemView.findViewById<TextView>(R.id.tv_exe_title).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tv_exe_tr).text = NumberUtil.formatNumber(data.tr)
        holder.itemView.findViewById<TextView>(R.id.tv_exe_sum).text =
            NumberUtil.formatNumber(data.courseCompletePerson) +"人完成学习"

        // The threshold is inclusive: tr 10000 or 12000 gets the red icon, while 9999 gets the
        // black one; both branches set a drawable so recycled rows do not keep the previous icon.
        if(data.tr >= 10000){
            holder.itemView.findViewById<TextView>(R.id.tv_exe_tr).setCompoundDrawables(mReadHot,null,null,null)
        }else{
            holder.itemView.findViewById<TextView>(R.id.tv_exe_tr).setCompoundDrawables(mBlackHot,null,null,null)
        }

        // Uses the adapter's stored context, not the item view's, to start the detail screen.
        holder.itemView.setOnClickListener {
            SpCourseDetailActivity.startThisActivity(
                this@ExerciseListAdapter.context,
                data.id)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
