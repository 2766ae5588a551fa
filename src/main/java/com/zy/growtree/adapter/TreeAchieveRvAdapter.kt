/*
 * Renders achievement cards for TreeAchieve items: the tree name with a suffix, a background sized
 * from the screen width, a background image and a per-item image. Items with a zero collect count
 * are dimmed, hide their count and ignore taps. Items with a positive count show the count, capped
 * as "99+", and forward taps to the listener. The screen width is read once at construction. The
 * listener registered through setAchieveListener is read on each tap, so taps before registration
 * do nothing. Selected items are drawn enlarged.
 */
package com.zy.growtree.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.growtree.R
import com.zy.growtree.bean.TreeAchieve

class TreeAchieveRvAdapter(val context: Context) : CommonRvAdapter<TreeAchieve, TreeAchieveRvAdapter.ViewHolder>(context) {

    /**
     * Read once from the default display when the adapter is built; bindHolder falls back to 0
     * width if this is null.
     */
    private var mScreenWidth: Int? = this.getScreenWidth(context).widthPixels
    /**
     * Stays null until setAchieveListener is called; the safe call in the click handler then makes
     * taps no-ops.
     */
    private var mCallback: AchieveClick? = null;

    interface AchieveClick {
        fun achieveCallback(achieve: TreeAchieve)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: TreeAchieve) {
        holder.itemView.findViewById<TextView>(R.id.tv_achieve_tree_name).text = "${data.treeName ?: ""}凭证"

        var bgImgView = holder.itemView.findViewById<ImageView>(R.id.iv_achieve_item_bg);

        val layoutParams = bgImgView.layoutParams

        // Width scales with screen width and height follows width; e.g. a 375 px screen gives
        // width (375 * 51.4 / 375) = 51.4 → 51 and height 51 * 1.2607… = 64.29 → 64.
        layoutParams.width = ((mScreenWidth ?: 0) * 51.4 / 375).toInt()
        layoutParams.height = (layoutParams.width * 1.2607003891050583).toInt()

        bgImgView.layoutParams = layoutParams

        ImageLoaderUtil.loadImage(context, R.mipmap.tree_ic_item_achieve, holder.itemView.findViewById(R.id.iv_achieve_item_bg))
        ImageLoaderUtil.loadImage(context, data.achievementVoucherUrl, holder.itemView.findViewById(R.id.iv_achieve_tree))

        // Both branches set alpha and visibility because holders are recycled and would otherwise
        // keep a previous item's state; e.g. a count of 150 shows "99+", and 0 dims both images to
        // 0.6 and hides the count while keeping its layout space (INVISIBLE, not GONE).
        if (data.getUserCollectListCount > 0) {
            holder.itemView.findViewById<ImageView>(R.id.iv_achieve_item_bg).alpha = 1.0f
            holder.itemView.findViewById<ImageView>(R.id.iv_achieve_tree).alpha = 1.0f
            holder.itemView.findViewById<TextView>(R.id.tv_achieve_num).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_achieve_num).text = if (data.getUserCollectListCount <= 99) data.getUserCollectListCount.toString() else "99+"
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_achieve_item_bg).alpha = 0.6f
            holder.itemView.findViewById<ImageView>(R.id.iv_achieve_tree).alpha = 0.6f
            holder.itemView.findViewById<TextView>(R.id.tv_achieve_num).visibility = View.INVISIBLE
        }

        // Scale is reset in the else branch so a recycled view that showed a selected item does
        // not stay enlarged.
        if (data.isSelected) {
            holder.itemView.scaleX = 1.1f
            holder.itemView.scaleY = 1.1f
        } else {
            holder.itemView.scaleX = 1.0f
            holder.itemView.scaleY = 1.0f
        }

        // Rebound on every bind so the lambda captures this position's data.
        holder.itemView.setOnClickListener {
            if (data.getUserCollectListCount > 0)
                mCallback?.achieveCallback(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(mInflater.inflate(R.layout.tree_item_rv_achieve, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Returns the whole metrics object; the only caller uses widthPixels.
     */
    private fun getScreenWidth(context: Context): DisplayMetrics {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(outMetrics)
        return outMetrics
    }

    fun setAchieveListener(listener: AchieveClick) {
        this.mCallback = listener
    }

}
