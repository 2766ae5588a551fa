/*
 * Shows one news item as a long list of pictures. The starting intent carries a comma-joined image
 * string, a title and a creation time. The title and time fill a header view placed above a
 * RecyclerView, whose NewsLongPicAdapter gets the split image list.
 */
package com.ixvetor.jstudy.activity.study.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.jstudy.R

class NewsLongPicActivity : BaseMvpActivity() {

    companion object {
        /**
         * The extra keys "img", "title" and "createTime" must match the ones read in onCreate.
         */
        fun startThisActivity(context:Context, imagePath:String?, title:String?, createTime:String?){
            val intent = Intent(context,NewsLongPicActivity::class.java)
            intent.putExtra("img",imagePath)
            intent.putExtra("title",title)
            intent.putExtra("createTime",createTime)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_long_pic)

        val imgUrlList = intent.getStringExtra("img")
        val title = intent.getStringExtra("title")
        val createTime = intent.getStringExtra("createTime")

        val mContext:Context = this
        val headerView = NewsLongPicHeaderView(mContext)
        headerView.initTitleData(title,createTime)
        val adapter = NewsLongPicAdapter(mContext)
        // The header is attached before the adapter reaches the RecyclerView.
        adapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rv_news_mor_pic).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_news_mor_pic).adapter = adapter
        // Image URLs arrive as one comma-separated string
        adapter.refreshData(imgUrlList?.split(","))
    }
}
