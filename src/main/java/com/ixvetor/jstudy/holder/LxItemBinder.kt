/*
 * Renders a LessonText as a list row for a multitype adapter: onCreateViewHolder inflates
 * layout_lx_item, and onBindViewHolder hands each item to ViewHolder.bind, which fills avatar,
 * name, title and exercise text and wires two tap targets. Tapping the exercise text opens
 * TestDetailActivity for the item's test, while tapping the avatar opens PersonHomePageActivity
 * for the item's user.
 */
package com.ixvetor.jstudy.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixvetor.core.os.onClick
import com.ixvetor.core.util.UnicodeUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.exercise.TestDetailActivity
import com.ixvetor.jstudy.bean.LessonText

import kotlinx.android.synthetic.main.layout_lx_item.view.*

import me.drakeet.multitype.ItemViewBinder

class LxItemBinder : ItemViewBinder<LessonText, LxItemBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: LessonText) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false, so the RecyclerView rather than the inflater adds the row to
        // parent.
        val v = inflater.inflate(R.layout.layout_lx_item, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: LessonText) {
            itemView.run {
                // The avatar is cropped to a circle, with img_def_head shown while loading and on
                // failure; RESOURCE writes the decoded image to the disk cache.
                Glide.with(context).load(item.headUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .placeholder(R.mipmap.img_def_head).error(R.mipmap.img_def_head)
                        .into(uHeard)
                uName.text = item.userName
                // Title and exercise both pass through UnicodeUtil.unicodeToString before display.
                cTitle.text = UnicodeUtil.unicodeToString(item.title)
                cContent.text = UnicodeUtil.unicodeToString(item.exercise)

                cContent.onClick(500L) {
                    // A null testId is passed on as an empty string, and the screen title is the
                    // user name followed by a fixed suffix.
                    TestDetailActivity.nav(context, item.testId ?: "", "${item.userName}的练习")
                }

                uHeard.onClick(500L) {
                    PersonHomePageActivity.nav(context, item.userId)
                }
            }
        }
    }
}
