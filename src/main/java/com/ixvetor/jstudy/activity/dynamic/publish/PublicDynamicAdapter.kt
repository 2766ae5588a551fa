/*
 * Shows the images picked for a post, one string per row, where the entry "-1" is drawn as the add
 * button with its delete icon hidden. Tapping a delete icon removes that row, puts "-1" back if it
 * is gone, and redraws the list. Tapping the add slot goes to the ImageAddCallback given through
 * setImageAddListener. Tapping an image opens ShowPhotosActivity over every entry except "-1".
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.adapter.CommonHeaderRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.item_rv_dynamic_public_img.view.*

class PublicDynamicAdapter(val context:Activity): CommonHeaderRvAdapter<String, PublicDynamicAdapter.ViewHolder>(context){
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun createHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_rv_dynamic_public_img, parent, false))
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: String?) {
        // "-1" marks the trailing "add image" slot
        if (data == "-1"){
            holder.itemView.pav_dy_publish.isAddImageBtn(true)
            holder.itemView.iv_work_delete.visibility = View.INVISIBLE

        }else{
            holder.itemView.pav_dy_publish.isAddImageBtn(false)
            holder.itemView.iv_work_delete.visibility = View.VISIBLE
            ImageLoaderUtil.loadImage(context,data,holder.itemView.pav_dy_publish)

        }
        holder.itemView.iv_work_delete.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // This removes by the position captured when the row was bound.
                // notifyDataSetChanged then rebinds every row, so later taps use current
                // positions.
                datas.removeAt(position)
                // This brings the add slot back after any deletion. For example, ["a","b"] with no
                // "-1" becomes ["b","-1"] after removing "a".
                if (!datas.contains("-1")){
                    datas.add("-1")
                }
              notifyDataSetChanged()
            }
        })
        holder.itemView.pav_dy_publish.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if (data .equals("-1")){
                    mCallback?.addImage()
                }else{
                    val images:ArrayList<String> = ArrayList()
                    datas.forEach {
                        if (it != "-1"){
                            images.add(it)
                        }
                    }
                    // The clicked position is used as the start index into images. This lines up
                    // only because "-1" sits last, so dropping it shifts no earlier image.
                    ShowPhotosActivity.startThisActivity(context,images, position, false, false)
                }

            }

        })


    }

    // This stays null until setImageAddListener is called, and until then taps on the add slot do
    // nothing.
    private var mCallback:ImageAddCallback? = null

    /**
     * 图片选择监听
     */
    fun setImageAddListener(listener: ImageAddCallback){
        mCallback= listener
    }

    interface ImageAddCallback{
        fun addImage()
    }
}
