/*
 * Binds each AbilityDetail to a list row and gives the row one of two looks based on its
 * isSelected flag: white text and white icons when selected, and gray labels, black values and
 * dark icons when not. The four icons are loaded once, given bounds in init, and shared by every
 * row. Tapping the row background opens AbilityBriefActivity with the item's id, then tells the
 * optional callback which item was chosen.
 */
package com.ixvetor.jstudy.abilitycheck.list

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.DateUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.brief.AbilityBriefActivity
import com.ixvetor.jstudy.bean.ability.AbilityDetail
import com.ixvetor.jstudy.view.ability.AbilityListBgView
import com.ixvetor.jstudy.view.ability.AbilityStartView

import java.text.SimpleDateFormat

class AbilityListAdapter2(val context: Context) : CommonRvAdapter<AbilityDetail, AbilityListAdapter2.ViewHolder>(context) {

    private var mCallback : AbilityListCallback? = null

    /**
     * These drawable instances are shared by every row, so each TextView holds the same object as
     * the others.
     */
    private val mUniteBlack = context.resources.getDrawable(R.drawable.icon_te_publish_man)
    private val mUniteWhite = context.resources.getDrawable(R.drawable.icon_te_publish_man_white)
    private val mTimeBlack = context.resources.getDrawable(R.drawable.icon_te_publish_time)
    private val mTimeWhite = context.resources.getDrawable(R.drawable.icon_te_publish_time_white)
    private val mGrayColor = Color.parseColor("#757575")

    /**
     * Both patterns are passed to DateUtil.formatDate in bindHolder to build the createTime text,
     * and they are kept per adapter so they are not rebuilt on each bind.
     */
    private val mRegionFormat = SimpleDateFormat("yyyy年MM月dd日")
    private val mTargetFormat = SimpleDateFormat("yyyy-MM-dd")

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * setCompoundDrawables draws nothing for a drawable with empty bounds, so each icon gets
     * bounds of its minimum size here, once, before any row is bound.
     */
    init {
        mUniteBlack.setBounds(0,0,mUniteBlack.minimumWidth,mUniteBlack.minimumHeight)
        mUniteWhite.setBounds(0,0,mUniteWhite.minimumWidth,mUniteWhite.minimumHeight)
        mTimeBlack.setBounds(0,0,mTimeBlack.minimumWidth,mTimeBlack.minimumHeight)
        mTimeWhite.setBounds(0,0,mTimeWhite.minimumWidth,mTimeWhite.minimumHeight)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_ability_list2, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: AbilityDetail) {
        holder.itemView.findViewById<TextView>(R.id.tv_ab_list_title).text = data.title

        holder.itemView.findViewById<TextView>(R.id.tv_ab_list_unit).text = data.sponsorUnit

        holder.itemView.findViewById<TextView>(R.id.tv_ab_list_time).text = DateUtil.formatDate(data.createTime, mRegionFormat, mTargetFormat)

        // Each appearance property is set for both the selected and unselected case, so a recycled
        // holder never keeps the previous item's look.
        holder.itemView.findViewById<AbilityListBgView>(R.id.albv_ab_list_bg).isSelected = data.isSelected

        holder.itemView.findViewById<AbilityStartView>(R.id.asv_ab_list).setSelect(data.isSelected)

        // The label views turn gray when unselected and the value views black, and all five turn
        // white when selected.
        setTextColor(data.isSelected, mGrayColor, holder.itemView.findViewById(R.id.tv_ab_title_unit), holder.itemView.findViewById(R.id.tv_ab_title_time))

        setTextColor(data.isSelected, Color.BLACK,
                holder.itemView.findViewById(R.id.tv_ab_list_title),
                holder.itemView.findViewById(R.id.tv_ab_list_unit),
                holder.itemView.findViewById(R.id.tv_ab_list_time))

        if (data.isSelected){
            setDrawableLeft(holder.itemView.findViewById(R.id.tv_ab_title_unit),mUniteWhite)
            setDrawableLeft(holder.itemView.findViewById(R.id.tv_ab_title_time),mTimeWhite)
        }else{
            setDrawableLeft(holder.itemView.findViewById(R.id.tv_ab_title_unit),mUniteBlack)
            setDrawableLeft(holder.itemView.findViewById(R.id.tv_ab_title_time),mTimeBlack)
        }

        // The listener is replaced on every bind, so a recycled row opens the item it now shows.
        // The activity is started before the callback runs.
        holder.itemView.findViewById<AbilityListBgView>(R.id.albv_ab_list_bg).setOnClickListener {
            val intent = Intent(context, AbilityBriefActivity::class.java)
            intent.putExtra("id",data.id)
            context.startActivity(intent)
            mCallback?.chooseThisAbility(data)
        }
    }

    private fun setDrawableLeft(textView: TextView, drawable: Drawable) {
        textView.setCompoundDrawables(drawable,null,null,null)
    }

    /**
     * Because textView is vararg, one call can recolor any number of views, and with no views it
     * does nothing.
     */
    private fun setTextColor(isSelect : Boolean, unSelectColor : Int, vararg textView: TextView) {
        for (view in textView){
            view.setTextColor(if (isSelect) Color.WHITE else unSelectColor)
        }
    }

    /**
     * Only one callback is kept, so a second call replaces the first. If none is set, a tap still
     * opens the brief screen.
     */
    fun setAbilityListener(listener : AbilityListCallback){
        mCallback = listener
    }

    interface AbilityListCallback{
        fun chooseThisAbility(item : AbilityDetail)
    }
}
