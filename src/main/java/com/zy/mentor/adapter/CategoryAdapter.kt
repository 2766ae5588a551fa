/*
 * Binds Category items to rows that show a fixed background image, a rounded cover from the item's
 * image and its name. Tapping a row passes that Category to the listener set through
 * setCategoryListener. The listener field is read at click time, so it may be set after rows are
 * bound. With no listener set, taps do nothing.
 */
package com.zy.mentor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.Category

import kotlinx.android.synthetic.main.men_item_rv_category.view.*

class CategoryAdapter(val context: Context) :
    CommonRvAdapter<Category, CategoryAdapter.ViewHolder>(context) {

    private var mCallback: CategoryCallback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated against the parent but not attached, so RecyclerView adds it itself.
        return this.ViewHolder(mInflater.inflate(R.layout.men_item_rv_category, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: Category) {
        ImageLoaderUtil.loadImage(
            context,
            R.drawable.icon_cat_item_bg,
            holder.itemView.iv_item_bg
        )
        ImageLoaderUtil.loadRoundCourseCover(
            context,
            data.image,
            holder.itemView.iv_category
        )
        holder.itemView.tv_category.text = data.categoryName
        // A new click listener is set on every bind. It replaces the one a recycled row had for
        // its previous item, so a tap always reports the item now shown.
        holder.itemView.setOnClickListener {
            if (mCallback != null) {
                mCallback?.categoryCallback(data)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface CategoryCallback {
        fun categoryCallback(category: Category)
    }

    fun setCategoryListener(listener: CategoryCallback) {
        this.mCallback = listener
    }
}
