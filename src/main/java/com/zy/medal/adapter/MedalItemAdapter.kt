/*
 * Renders the medals of one group in a grid and lets the parent row collapse it to its first three
 * items and expand it again. bindHolder loads each image, greys out locked ones, shows a progress
 * ring for obtained progress medals and opens the detail screen on tap. showOrHideNotGetMedal
 * alternates between moving the items past the third into mNotGetMedal and appending them back.
 */
package com.zy.medal.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.CommonRvAdapter
import com.ixvetor.core.widget.RoundProgressView
import com.mm.http.MedalList
import com.zy.medal.R
import com.zy.medal.ui.detail.MedalDetailActivity

import jp.wasabeef.glide.transformations.GrayscaleTransformation

/**
 * 徽章组的适配器
 */
class MedalItemAdapter(val context: Context): CommonRvAdapter<MedalList, MedalItemAdapter.ViewHolder>(context) {

    /**
     * True means the next toggle call collapses; it flips on every call, even when nothing is
     * hidden.
     */
    private var mIsShowNotGetMedal = true

    private val mNotGetMedal = ArrayList<MedalList>()

    override fun bindHolder(holder: ViewHolder, position: Int, data: MedalList) {
        // 加载徽章图片
        var mImgLoader = Glide.with(context).load(data.medalUrl).error(R.mipmap.m_place_holder).placeholder(R.mipmap.m_place_holder)
        // 如果徽章没解锁就进行灰度处理
        if (data.isGet != "0") {
            // Any isGet other than "0" is drawn in grey.
            mImgLoader = mImgLoader.transform(GrayscaleTransformation())
        }
        mImgLoader.into(holder.itemView.findViewById<ImageView>(R.id.iv_m_item))
        // 设置级别
        holder.itemView.findViewById<TextView>(R.id.tv_m_level).text = data.medalName
        // 进度徽章且已获得时显示进度
        if (data.medalType == "1" && data.isGet == "0") {
            // The ring appears only for a medalType "1" medal that is also obtained; every other
            // case hides it, which matters because recycled holders keep their previous
            // visibility.
            holder.itemView.findViewById<RoundProgressView>(R.id.rpv_m_progress).visibility = View.VISIBLE
            // 进度条显示
            holder.itemView.findViewById<RoundProgressView>(R.id.rpv_m_progress).setProgress(data.medalSeq, data.totalCount)
        } else {
            holder.itemView.findViewById<RoundProgressView>(R.id.rpv_m_progress).visibility = View.GONE
        }

        // Opens MedalDetailActivity with the medal's key and condition as extras.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // 徽章key
                context.startActivity(Intent(context, MedalDetailActivity::class.java).putExtra("medalKey", data.medalKey).putExtra("medalCondition", data.medalCondition))
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            mInflater.inflate(R.layout.m_item_rv_medal_item, parent, false)
        )
    }

    /**
     * 切换显示隐藏的徽章
     */
    fun showOrHideNotGetMedal() {
        if (mIsShowNotGetMedal) {
            mNotGetMedal.clear()
            // With three or fewer items nothing is hidden and the stash stays empty, so the later
            // expand call is skipped.
            if (datas.size > 3) {
                val mHasShowList = ArrayList<MedalList>()
                for (index in 0..2) {
                    mHasShowList.add(datas[index])
                }
                // Copied into the stash before refreshData is handed the shorter list; e.g. 5
                // items keep indices 0-2 visible and stash 3-4.
                mNotGetMedal.addAll(datas.subList(3, datas.size))
                refreshData(mHasShowList)
            }
        } else {
            if (mNotGetMedal.isNotEmpty()) {
                // Appends the stashed items after the three shown; the stash is kept until the
                // next collapse clears it.
                loadMoreData(mNotGetMedal)
            }
        }
        mIsShowNotGetMedal = !mIsShowNotGetMedal
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

}
