/*
 * Shows a ranking list of users. createHolder inflates each row, and bindHolder lets the
 * ViewHolder fill in rank, name, department, study time, avatar and follow label, then wires the
 * follow button to the FollowCallback stored by setFollowListener. With no callback set, follow
 * taps are ignored. The ViewHolder is an inner class so it can use the adapter's context when
 * loading the avatar.
 */
package com.ixvetor.jstudy.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.adapter.CommonStateAdapter
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.widget.CircleImageView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.bean.UserInfo

class StudyTopItemHolder(val context: Context)
    : CommonStateAdapter<UserInfo, StudyTopItemHolder.ViewHolder>(context) {
    //关注接口
    private var mCallback: FollowCallback? = null

    override fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(R.layout.layout_study_top_rank, parent, false)
        return ViewHolder(view)
    }

    override fun bindHolder(holder: ViewHolder, position: Int, data: UserInfo) {
        holder.bind(data)
        // Reattached on each bind so the callback receives the user now shown in the row.
        holder.follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                mCallback?.onFollowCallback(data)
            }

        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var follow: TextView

        init {
            follow = itemView.findViewById(com.zy.ontt.R.id.follow)
        }

        fun bind(item: UserInfo) {
            // Defaults are reset on every bind, so a recycled row loses top-three styling. Ranks
            // 1, 2 and 3 each get their own colour for rank and name at 28sp, and any other rank
            // stays green with a dark name at 17sp.
            var textSizeSp = 17f
            var rankColor = Color.parseColor("#30B871")
            var nameColor =  Color.parseColor("#292929")
            when(item.rankSeq){
                1-> {
                    rankColor =  Color.parseColor("#f9d011")
                    nameColor =  Color.parseColor("#f9d011")
                    textSizeSp = 28f
                }
                2-> {
                    rankColor =  Color.parseColor("#C5D2E0")
                    nameColor =  Color.parseColor("#C5D2E0")
                    textSizeSp = 28f
                }
                3-> {
                    rankColor =  Color.parseColor("#F8A86E")
                    nameColor =  Color.parseColor("#F8A86E")
                    textSizeSp = 28f
                }
            }
            itemView.findViewById<TextView>(R.id.rankTv).textSize = textSizeSp
            itemView.findViewById<TextView>(R.id.rankTv).setTextColor(rankColor)
            itemView.findViewById<TextView>(R.id.userName).setTextColor(nameColor)

            itemView.findViewById<TextView>(R.id.rankTv).text =  item.rankSeq.toString()
            itemView.findViewById<TextView>(R.id.userName).text = item.userName
//            0-已关注；1-未关注；2-自己
            when(item.followStatus){
                0 ->{
                    follow.text = "已关注"
                    follow.visibility = View.VISIBLE

                }
                1->{
                    follow.text =  "+ 关注"
                    follow.visibility = View.VISIBLE
                }
                // Status 2 uses INVISIBLE rather than GONE, so the button keeps its space in the
                // layout.
                2->{
                    follow.visibility = View.INVISIBLE

                }
            }
            itemView.findViewById<TextView>(R.id.labTextView).text = item.dept

            // watchTime is taken as seconds, so 3725 gives 1 hour and 2 minutes, and leftover
            // seconds are dropped.
            val totalTime = item.watchTime.toLong()

            val  hour = totalTime / 3600
            val  min = totalTime%3600/60

            itemView.findViewById<TextView>(R.id.totalStudy).text = "${hour}小时${min}分钟"
            ImageLoaderUtil.loadLittleAvatar(
                context, item.headUrl,
                itemView.findViewById<CircleImageView>(R.id.userHeard)
            )

            itemView.findViewById<View>(R.id.container).setOnClickListener {
                // A tap opens the user's home page only if more than 500 ms have passed since
                // lastClickTime, which is updated only after navigating, so quick repeat taps are
                // ignored.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    PersonHomePageActivity.nav(itemView.context, item.userId)
                    lastClickTime = System.currentTimeMillis()
                }
            }


        }
    }



    fun setFollowListener(callback: FollowCallback) {
        this.mCallback = callback
    }

    interface FollowCallback {
        fun onFollowCallback(data: UserInfo)
    }

}
