/*
 * Builds the course-package detail list: the first course in the supplied list fills a header row,
 * each later course fills a category row, and a blank course appended by refresh fills a closing
 * footer image. Category rows hold a nested SpCourseDetailAdapter2 that receives the purchase
 * state stored by setIsBuy each time the row binds. setIsBuy should therefore run before refresh
 * for the values to reach freshly bound rows.
 */
package com.ixvetor.jstudy.adapter.exercise.detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.RecycleViewDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.SpCourse

class SpCourseDetailAdapter(val context: Context) : RecyclerView.Adapter<SpCourseDetailAdapter.ViewHolder>() {
    private val mData = ArrayList<SpCourse>()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * View type ids; getItemViewType picks one from the position alone, never from the SpCourse
     * contents.
     */
    private val TYPE_BRIEF = 10001
    private val TYPE_VATEGROY = 10002
    private val TYPE_FOOTER = 10003
    /**
     * Heat icons for the header's popularity count, created once and reused on every bind.
     */
    private var mBlackHot: Drawable? = null
    private var mReadHot: Drawable? = null
    /**
     * Purchase state forwarded unchanged to each category row's nested adapter; both stay null
     * until setIsBuy runs.
     */
    private var mIsBuyAll : String? = null
    private var mPackageId : String? = null

    init {
        // setCompoundDrawables draws a drawable at its own bounds, so each icon gets bounds equal
        // to its minimum size here.
        mBlackHot = context.resources.getDrawable(R.mipmap.cour_play_hot)
        mBlackHot?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }

        mReadHot = context.resources.getDrawable(R.mipmap.cour_play_hot_red)
        mReadHot?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }


    /**
     * Replaces all rows. A non-empty list gets one empty SpCourse appended as the footer
     * placeholder, so 3 courses give 4 rows: header at 0, categories at 1 and 2, footer at 3. Null
     * or empty input leaves zero rows, with no header and no footer.
     */
    fun refresh(data: List<SpCourse>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
            mData.add(SpCourse())
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is tested first, so a single course (2 rows) gives a header then a footer and
        // no category row.
        return if (position == 0) {
            TYPE_BRIEF
        } else if (position == mData.size - 1) {
            TYPE_FOOTER
        } else {
            TYPE_VATEGROY
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_BRIEF) {
            return ViewHolder(mInflater.inflate(R.layout.widget_course_sp_header, parent, false))
        } else if (viewType == TYPE_FOOTER) {
            return ViewHolder(mInflater.inflate(R.layout.item_rv_spec_footer, parent, false))
        }


        return ViewHolder(mInflater.inflate(R.layout.widget_course_sp_category, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val bean = mData[position]
        if (type == TYPE_BRIEF) {
            // The description is hidden when the profile is null or empty and shown again
            // otherwise, because the holder may have been hidden on an earlier bind.
            if (bean.profile.isNullOrEmpty()) {
                if (holder.descView?.visibility == View.VISIBLE) {
                    holder.descView?.visibility = View.GONE
                }
            } else {
                holder.descView?.visibility = View.VISIBLE
                holder.descView?.text = bean.profile
            }
            holder.title?.text = bean.title
            holder.completeView?.text = "${NumberUtil.formatNumber(bean.courseCompletePerson)}人完成学习"


            //热度
            holder.trView?.text = NumberUtil.formatNumber(bean.tr)

            // A popularity of 10000 or more switches to the red icon; 9999 keeps the black one.
            if (bean.tr >= 10000) {
                holder.trView?.setCompoundDrawables(mReadHot, null, null, null)
            } else {
                holder.trView?.setCompoundDrawables(mBlackHot, null, null, null)
            }

            // recommend is a comma-separated string, and each piece becomes one item of the
            // header's nested list, so "a,b" gives two items.
            if(!TextUtils.isEmpty(bean.recommend)){
                holder.headerImages?.visibility = View.VISIBLE
                holder.mHeaderAdapter?.refreshData(bean.recommend?.split(","))
            } else {
                if(holder.headerImages?.visibility == View.VISIBLE){
                    holder.headerImages?.visibility = View.GONE
                }
            }

        } else if (type == TYPE_FOOTER) {

            //底部图片获取
            ImageLoaderUtil.loadImage(context, R.mipmap.icon_recom_top20_bottom1, holder.sologan)


        } else {
            // The purchase state is pushed before the course list so that the nested adapter binds
            // its rows with the current values.
            holder.mCourseAdapter?.setBuyAll(mIsBuyAll, mPackageId)
            holder.mCourseAdapter?.refreshData(bean.courseList)
        }
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Only stores the values; rows already bound keep the old state until they are bound again.
     */
    fun setIsBuy(isBuy : String?, packageId : String?) {
        mIsBuyAll = isBuy
        mPackageId = packageId
    }


    /**
     * One holder type serves all three layouts, so every view lookup is nullable and returns null
     * when the inflated layout lacks that id. A nested adapter is created only when its container
     * exists in the layout.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView?>(R.id.tv_sp_info_title)
        val trView = itemView.findViewById<TextView?>(R.id.tv_recom_course_read)

        val completeView = itemView.findViewById<TextView?>(R.id.tv_couse_detail_complete)
        val descView = itemView.findViewById<TextView?>(R.id.tv_sp_info_desc)

        val headerImages = itemView.findViewById<RecyclerView?>(R.id.rv_course_detail)
        var mHeaderAdapter: SpCourseDetailHeaderAdapter? = null

        private val courseContainer = itemView.findViewById<RecyclerView?>(R.id.rv_sp_category)
        var mCourseAdapter: SpCourseDetailAdapter2? = null

        //底部标语
        val sologan =  itemView.findViewById<ImageView?>(R.id.iv_spec_footer)

        init {
            headerImages?.apply {
                // Nested scrolling and touch focus are turned off so the inner list does not take
                // scroll or focus from the outer list.
                layoutManager = LinearLayoutManager(this@SpCourseDetailAdapter.context)
                isFocusableInTouchMode = false
                isNestedScrollingEnabled = false
                mHeaderAdapter = SpCourseDetailHeaderAdapter(this@SpCourseDetailAdapter.context)
                adapter = mHeaderAdapter
            }

            courseContainer?.apply {
                layoutManager = LinearLayoutManager(this@SpCourseDetailAdapter.context)
                isFocusableInTouchMode = false
                isNestedScrollingEnabled = false
                addItemDecoration(RecycleViewDivider(this@SpCourseDetailAdapter.context, LinearLayoutManager.HORIZONTAL, R.drawable.sp_divider_course_sp2))
                mCourseAdapter = SpCourseDetailAdapter2(this@SpCourseDetailAdapter.context)
                adapter = mCourseAdapter
            }
        }
    }


}
