/*
 * Backs a chat-style RecyclerView of feedback messages, picking a text, image or feedback holder
 * from each FeedBackHis row's msgType and filling it in onBindViewHolder. Older history is put at
 * the front with addHisData, new rows go to the end with addNewData, and each change redraws the
 * whole list. Image rows get a fixed box before loading, sized from width and height URL values
 * when present and capped by a screen-based width. Button clicks in a feedback row go to the
 * DealCallback set through setDealWithListener.
 */
package com.zy.feedback.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.UrlUtil
import com.zy.feedback.R
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.ui.history.detail.FeeBaseViewHolder

class FeeDetailAdapter(val context: Context) : RecyclerView.Adapter<FeeBaseViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    /**
     * Widest an image box may be: screen width less 110dp, so on a 1080px screen where 110dp is
     * 330px it is 750px.
     */
    private val mMaxWidth = DisplayUtil.getScreenWidth(context) - (DisplayUtil.dp2px(context, 110f)).toInt()
    /**
     * Box width when the URL carries no size, 40dp narrower than mMaxWidth (630px in the same
     * case).
     */
    private val mDefaultWidth = mMaxWidth - (DisplayUtil.dp2px(context, 40f)).toInt()
    private val mData = ArrayList<FeedBackHis>()
    private var mCallback: DealCallback? = null

    /**
     * Both this property and getData() hand out the backing list itself, so callers who change it
     * must notify the adapter.
     */
    @get:JvmName("data")
    val data: MutableList<FeedBackHis> get() = mData

    fun getData(): MutableList<FeedBackHis> {
        return mData
    }

    fun addHisData(data: List<FeedBackHis>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        // Inserting at index 0 keeps the batch's own order and places it above the rows already
        // shown.
        mData.addAll(0, data)
        notifyDataSetChanged()
    }

    fun addNewData(data: List<FeedBackHis>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun addNewData(data: FeedBackHis?) {
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = mData.size

    /**
     * The row's msgType is used directly as the view type that onCreateViewHolder switches on, and
     * 10004 is only the fallback while the list is empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData.isNotEmpty()) {
            mData[position].msgType
        } else {
            10004
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeeBaseViewHolder {
        return when (viewType) {
            10001 -> {
                TxtViewHolder(mInflater.inflate(R.layout.fee_item_rv_hl_txt, parent, false));
            }
            10002 -> {
                ImgViewHolder(mInflater.inflate(R.layout.fee_item_rv_hl_img, parent, false))
            }
            10003 -> {
                FeedHolder(mInflater.inflate(R.layout.fee_item_rv_hl_feedback, parent, false))
            }
            10004 -> {
                TxtViewHolder(mInflater.inflate(R.layout.fee_item_rv_hr_txt, parent, false));
            }
            10005 -> {
                ImgViewHolder(mInflater.inflate(R.layout.fee_item_rv_hr_img, parent, false))
            }
            else -> {
                // An unknown msgType gets the same text layout as 10004.
                TxtViewHolder(mInflater.inflate(R.layout.fee_item_rv_hr_txt, parent, false));
            }
        }
    }

    override fun onBindViewHolder(holder: FeeBaseViewHolder, position: Int) {
        val his = mData[position]
        // Every holder type has its avatar loaded into the base holder's avatar view.
        ImageLoaderUtil.loadLittleAvatar(context, his.headUrl, holder.avatar)
        when (holder) {
            is TxtViewHolder -> {
                holder.txtView.text = his.content
            }
            is ImgViewHolder -> {
                val url = his.imgPath
                // 若图片链接后跟width=xx&height=xx预先设置好尺寸
                val map = UrlUtil.parseParams(url)
                val w = map["width"]
                val h = map["height"]
                val width: Int
                val height: Int
                // With both values present, width is capped at mMaxWidth and height at
                // width*330/225; for example, w=1200 and h=2000 with mMaxWidth 750 give width 750
                // and height min(2000, 1100) = 1100. Multiplying before dividing keeps the integer
                // result from losing precision.
                if (w != null && h != null) {
                    width = if (w > mMaxWidth) mMaxWidth else w
                    height = if (h > width * 330 / 225) width * 330 / 225 else h
                } else {
                    // Without a size, the box takes mDefaultWidth at the same 225:330 ratio, so a
                    // width of 630 gives a height of 924.
                    width = mDefaultWidth
                    height = mDefaultWidth * 330 / 225
                }
                // The size is fixed before the load starts, which also replaces any size left on a
                // recycled holder.
                holder.imgView.layoutParams = FrameLayout.LayoutParams(width, height)
                ImageLoaderUtil.loadImageWithPlaceHolder(context, his.imgPath, holder.imgView)
                // A tap opens the photo viewer on this one URL, starting at index 0.
                holder.imgView.setOnClickListener {
                    ShowPhotosActivity.startThisActivity(context, arrayListOf(url), 0)
                }
            }
            is FeedHolder -> {

            }
        }
    }

    /**
     * 只有图片的holder
     */
    inner class ImgViewHolder(itemView: View) : FeeBaseViewHolder(itemView) {
        val imgView: ImageView = itemView.findViewById(R.id.iv_fee_img)
    }

    /**
     * 只有文本的holder
     */
    inner class TxtViewHolder(itemView: View) : FeeBaseViewHolder(itemView) {
        val txtView: TextView = itemView.findViewById(R.id.tv_fee_txt)
    }

    /**
     * 建议类型的holder
     */
    inner class FeedHolder(itemView: View) : FeeBaseViewHolder(itemView), View.OnClickListener {
        val dealedView: TextView = itemView.findViewById(R.id.tv_fee_dealed)
        val unDealedView: TextView = itemView.findViewById(R.id.tv_fee_undeal)

        init {
            dealedView.setOnClickListener(this)
            unDealedView.setOnClickListener(this)
        }

        /**
         * Routes the two buttons to the callback, and clicks do nothing until a listener has been
         * set.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.tv_fee_dealed -> {
                    mCallback?.hasDealedWith()
                }
                R.id.tv_fee_undeal -> {
                    mCallback?.unDealedWith()
                }
            }
        }
    }

    fun setDealWithListener(listener: DealCallback) {
        mCallback = listener
    }

    /**
     * 建议类型已采纳，未采纳的监听接口
     */
    public interface DealCallback {
        fun hasDealedWith()
        fun unDealedWith()
    }

}
