/*
 * Binds each MeEntrance row by setting its name, loading its logo from a resource id or a URL, and
 * showing a tag label whose badge depends on skipValue and isShowTag. The badge drawables and
 * label strings are loaded lazily, once per adapter, and every row reuses them. A click on a
 * "WTFK" or "XSXZ" entry clears its tag in both the data and the view. The click then goes to the
 * callback registered through setOnItemListener.
 */
package com.ixvetor.jstudy.fragment.me

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.menu.MeEntrance

class MeItemAdapter(val context: Context) : CommonRvAdapter<MeEntrance, MeItemAdapter.ViewHolder>(context) {

    /**
     * Receives row clicks. It stays null until setOnItemListener is called; until then a click
     * only clears tags.
     */
    private var mCallback: ItemCallback? = null
    /**
     * Badge drawables are fetched on first use, so all bound rows share one instance. Sharing one
     * instance lets the identity comparison below skip reassigning an unchanged background.
     */
    private var mAboutDrawable: Drawable? = null
    private var mFeedbackDrawable: Drawable? = null
    private val mEmptyString = ""
    private var mVersionString: String? = null
    private var mNewString: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rv_me_item, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: MeEntrance) {
        holder.itemName.text = data.moduleName
        // A resource id of 0 means there is no local image, so the URL is loaded instead.
        if(0 != data.moduleResId){
            ImageLoaderUtil.loadImage(context, data.moduleResId, holder.logoView)
        }else {
            ImageLoaderUtil.loadImage(context, data.moduleUrl, holder.logoView)
        }
        when {
            data.skipValue == "WTFK" -> {
                setNewImageFlag(data, holder.tagView)
            }
            data.skipValue == "XSXZ" -> {
                setNewImageFlag(data, holder.tagView)
            }
            // This entry uses its own drawable and label instead of setNewImageFlag, and it is not
            // cleared on click.
            data.skipValue == "GYZY" -> {
                if(data.isShowTag){
                    if(null == mAboutDrawable){
                        mAboutDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_me_version_new, null)
                    }
                    if(holder.tagView.background != mAboutDrawable){
                        holder.tagView.background = mAboutDrawable
                    }
                    if(null == mVersionString){
                        mVersionString = "升级"
                    }
                    holder.tagView.text = mVersionString
                }else {
                    if(null != holder.tagView.background ){
                        holder.tagView.background = null
                    }
                    holder.tagView.text = mEmptyString
                }
            }
            else -> {
                if(null != holder.tagView.background ){
                    holder.tagView.background = null
                }
                holder.tagView.text = mEmptyString
            }
        }
        // A new listener is attached on every bind, so the click captures the current row's data
        // and holder rather than stale ones.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if((data.skipValue == "WTFK") || (data.skipValue == "XSXZ")){
                    if(data.isShowTag){
                        // Clearing the flag in the data keeps the tag hidden when this row is
                        // rebound after scrolling.
                        data.isShowTag = false
                    }
                    if(null != holder.tagView.background ){
                        holder.tagView.background = null
                    }
                    holder.tagView.text = mEmptyString
                }
                if (null != mCallback) {
                    mCallback!!.onItemClick(data)
                }
            }
        })
    }

    /**
     * Shows the shared "NEW" badge on tagView when data.isShowTag is true; otherwise it strips the
     * background and text. The two "new"-style skipValue cases both use it.
     */
    private fun setNewImageFlag(data: MeEntrance, tagView: TextView) {
        if(data.isShowTag){
            if(null == mFeedbackDrawable){
                mFeedbackDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.icon_me_new, null)
            }
            if(tagView.background != mFeedbackDrawable){
                tagView.background = mFeedbackDrawable
            }
            if(null == mNewString){
                mNewString = "NEW"
            }
            tagView.text = mNewString
        }else {
            if(null != tagView.background ){
                tagView.background = null
            }
            tagView.text = mEmptyString
        }
    }

    fun setOnItemListener(listener: ItemCallback) {
        mCallback = listener
    }

    /**
     * Looks up the three child views once per holder, so binding does no view searches.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logoView = itemView.findViewById<ImageView>(R.id.iv_item_logo)
        val tagView = itemView.findViewById<TextView>(R.id.tv_me_tag)
        val itemName = itemView.findViewById<TextView>(R.id.tv_item_name)

    }

    interface ItemCallback {
        fun onItemClick(data: MeEntrance)
    }

}
