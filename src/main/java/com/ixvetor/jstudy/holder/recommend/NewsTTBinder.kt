/*
 * Renders a news item as a ViewFlipper of cards that rotate every 4000 ms, with an icon loaded
 * from a path set on the binder. setNewsIcon stores that path, and each bind reads it, so a new
 * value shows only on later binds. onBindViewHolder empties the reused flipper, adds one card for
 * each pair of entries in item.datas, and starts flipping. createNewsContent builds each card line
 * with its label colored.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.study.recommend.NewsListActivity
import com.ixvetor.jstudy.bean.NewsttBean

import me.drakeet.multitype.ItemViewBinder

/**
 * @Description: 新闻
 */

class NewsTTBinder : ItemViewBinder<NewsttBean, NewsTTBinder.ViewHolder>() {
    //资源路径
    private var mNewsIcon: String? = null

    /**
     * Changes only the field; holders already bound keep the icon they loaded until they are bound
     * again.
     */
    fun setNewsIcon(newsIcon: String?) {
        mNewsIcon = newsIcon
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.layout_toutiao, parent, false)
        return ViewHolder(root)
    }

    /**
     * 创建 ViewHolder
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * 绑定 UI 数据
     */
    override fun onBindViewHolder(holder: ViewHolder, item: NewsttBean) {

        val beanlist = item.datas
        val itemView = holder.itemView

        val context = itemView.context
        ImageLoaderUtil.loadImage(context, this.mNewsIcon,itemView.findViewById<ImageView>(R.id.iv_news_icon))


        //add view
        val viewFlipper = holder.itemView.findViewById<ViewFlipper>(R.id.vf_news)

        /**
         * Holders are recycled, so without clearing, cards from the previously bound item would
         * stay in the flipper alongside the new ones.
         */
        if (viewFlipper.childCount > 0)
            viewFlipper.removeAllViews()

        //加载文字
        viewFlipper.flipInterval = 4000

        /**
         * A null list leaves the flipper empty and never starts it.
         */
        if (beanlist != null) {
            // each card shows two news items
            var index = 0
            // Steps by two, one card per pair: for 5 entries the index takes the values 0, 2 and
            // 4, giving 3 cards, and the last card has only its first line.
            while (index < beanlist.size) {
                val bean = beanlist[index]
                val view = LayoutInflater.from(context).inflate(R.layout.layout_card_tt, null)
                val tx = view.findViewById<TextView>(R.id.tv_news_content1)
                tx.text = createNewsContent(bean.newsLabel, bean.title)

                // The second line is filled only when a following entry exists; for an odd-sized
                // list the final card falls to the else branch and its second line gets null text.
                if (index + 1 > 0 && index + 1 < beanlist.size) {
                    val bean1 = beanlist[index + 1]
                    val t2x = view.findViewById<TextView>(R.id.tv_news_content2)
                    t2x.text = createNewsContent(bean1.newsLabel, bean1.title)
                } else {
                    val t2x = view.findViewById<TextView>(R.id.tv_news_content2)
                    t2x.text = null
                }

                // Every card opens the same list screen, using the item view's context, whichever
                // news lines it shows.
                view.setOnClickListener {
                    NewsListActivity.nav(context)
                }

                viewFlipper.addView(view)
                index += 2
            }

            // Starts flipping only if it is not already running; this can also run with zero cards
            // when the list is empty.
            if (!viewFlipper.isFlipping) {
                viewFlipper.startFlipping()
            }

        }

    }


    /**
     * Returns null when the title is null or empty, so the line is blank even if a label exists.
     * Otherwise the text is the label, two spaces, then the title, and only the label's characters
     * get the color. For example, a 3-character label and the title "X" give 6 characters, with
     * the color on positions 0 to 3. A null label becomes an empty prefix.
     */
    private fun createNewsContent(newsLabel: String?, news: String?): CharSequence? {
        if (TextUtils.isEmpty(news)) {
            return null
        }

        val spannableString = SpannableString("${newsLabel ?: ""}  $news")
        //设置前景色
        val colorSpan = ForegroundColorSpan(Color.parseColor("#D14734"))
        spannableString.setSpan(colorSpan, 0, newsLabel?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
