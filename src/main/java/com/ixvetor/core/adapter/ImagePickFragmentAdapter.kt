/*
 * Works like the Activity version but is owned by a Fragment, so the result of
 * PhotoSelectorActivity under request code 103 reaches the Fragment's onActivityResult and not the
 * Activity's. The fragment's context is read with !!, so the fragment must be attached when the
 * adapter is built and when a photo is tapped. A "-1" entry draws as the add tile. Deleting a
 * photo rebuilds the list through refreshData. setCanNotEdit makes the grid read-only.
 */
package com.ixvetor.core.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.R
import com.ixvetor.core.activity.PhotoPagerActivity
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity
import kotlinx.android.synthetic.main.common_item_rv_image_up.view.*

class ImagePickFragmentAdapter(val fragment: Fragment) : CommonRvAdapter<String, ImagePickFragmentAdapter.ViewHolder>(fragment.context!!) {

    // Read on each bind, so setCanNotEdit calls notifyDataSetChanged to hide the delete icons that
    // are already shown.
    private var mCanEdit = true

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = mInflater.inflate(R.layout.common_item_rv_image_up, parent, false)
        return ViewHolder(v)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String) {
        if (mCanEdit) {
            if ("-1" == data) {
                holder.itemView.iv_work_delete.visibility = View.GONE
            } else {
                holder.itemView.iv_work_delete.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.iv_work_delete.visibility = View.GONE
        }

        if (data == "-1") {
            ImageLoaderUtil.loadImage(fragment.context,R.mipmap.men_image_add,holder.itemView.iv_work_image)
        } else {
            ImageLoaderUtil.loadRoundImage(fragment,data,holder.itemView.iv_work_image)
        }
        holder.itemView.iv_work_delete.setOnClickListener {
            // Works on a copy; if the removed item left no "-1" entry, the add tile is put back at
            // the end.
            val list = datas.toMutableList()
            list.removeAt(position)
            if (!list.contains("-1")) {
                list.add("-1")
            }
            refreshData(list)
        }
        holder.itemView.setOnClickListener {
            if (data == "-1") {
                if (!mCanEdit) {
                    return@setOnClickListener
                }
                //只能添加n张
                val maxImageCount = (mMaxImageCount + 1 - itemCount)
                if (maxImageCount > 0) {
                    val intent = Intent(fragment.context, PhotoSelectorActivity::class.java)
                    intent.putExtra("limit", maxImageCount)
                    fragment.startActivityForResult(intent, 103)
                } else {
                    ToastUtil.showToast("图片最多只能添加${mMaxImageCount}张")
                }
            } else {
                // The tile is removed before preview, and position indexes this list.
                val datas = arrayListOf<String>()
                for (t in this.datas) {
                    if (t != "-1") {
                        datas.add(t)
                    }
                }
                PhotoPagerActivity.nav(fragment.context!!, datas, position)
            }
        }
    }

    fun setCanNotEdit() {
        mCanEdit = false
        notifyDataSetChanged()
    }

    companion object {
        /**
         * One value for all instances of this class, changeable only inside the class.
         */
        var mMaxImageCount = 9
            private set
    }
}
