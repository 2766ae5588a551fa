/*
 * Shows a paged course list whose data source is set entirely by intent extras. Each companion
 * navTo function sets a title, a query URL and an itemType, plus a course type id or a lesson id.
 * onCreate reads these back and passes them to a CourseListDataProvider bound to the RecyclerView.
 * The scroll listener asks the provider for the next page as the user nears the end, and the
 * provider decides whether a request is actually sent.
 */
package com.ixvetor.jstudy.activity.study

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.ixvetor.core.http.Constants
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.search.SearchActivity
import kotlinx.android.synthetic.main.activity_title_list.*

class CourseListActivity :BaseMvpActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title_list)
        // courseTypeId and lessonId are null when the launching function did not put them;
        // navToCourseRecommend sets no courseTypeId, and the other entries set no lessonId.
        var courseTypeId = intent.getStringExtra("courseTypeId")
        var title = intent.getStringExtra("navTitle")
        var url = intent.getStringExtra("queryUrl")
        // itemType falls back to 1 and typeFrom to 0, but every navTo function here sets itemType
        // to 3 or 4, and only navToCourseRecommend sets typeFrom.
        var itemType = intent.getIntExtra("itemType",1)
        var from = intent.getIntExtra("typeFrom",0)
        var lessonId = intent.getStringExtra("lessonId")
        navTitleBar.setTitleName(title)
        navTitleBar.setRightIv(R.mipmap.icon_search_master, View.OnClickListener {
            startActivity(SearchActivity::class.java)
        })
        dataProvider = CourseListDataProvider(this,recycleView,courseTypeId,url,itemType)
        // Only the recommend entry passes typeFrom 3, which makes the provider send lessonId in
        // place of typeId, so this has to run before any page is requested.
        if(from == 3){
            dataProvider?.setRecommendParams(from,lessonId)
        }
        layoutManager = LinearLayoutManager(this)
        recycleView.layoutManager = layoutManager
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var postion =  layoutManager!!.findFirstVisibleItemPosition()

                // load the next page when fewer than 8 items remain below the first visible one
                if(recyclerView.adapter!!.itemCount - postion <8){
                    // Example: with 20 items loaded and the first visible row at position 13, 20 -
                    // 13 = 7 is below 8, so the next page is asked for; repeated scroll events do
                    // no harm because getCourseList returns while a load is running or once
                    // hasMore is false.
                    dataProvider?.bindNetData()
                }
            }
        })
        dataProvider?.requestAndDisplay()
    }
    // Assigned in onCreate before the scroll listener is added, so the !! in onScrolled finds it
    // set.
    var layoutManager:LinearLayoutManager? = null

    var dataProvider:CourseListDataProvider? = null

    companion object {
        fun navToType(context: Context,courseTypeId:String?,title: String?) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("courseTypeId",courseTypeId)
            intent.putExtra("navTitle",title)
            intent.putExtra("itemType",3)
            intent.putExtra("queryUrl",Constants.URL_COURSE_LIST)
            context.startActivity(intent)
        }

        fun navToHot(context: Context,title:String,url:String= Constants.URL_HOT_COURSE) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("courseTypeId","")
            intent.putExtra("navTitle",title)
            intent.putExtra("itemType",3)
            intent.putExtra("queryUrl",url)
            context.startActivity(intent)
        }

        fun navToCourseRecommend(context: Context,title:String,lessonId:String?) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("lessonId",lessonId)
            intent.putExtra("navTitle",title)
            intent.putExtra("itemType",3)
            intent.putExtra("typeFrom",3)
            intent.putExtra("queryUrl",Constants.URL_LESSON_RECOMMEND)
            context.startActivity(intent)
        }

        fun navToNew(context: Context,title: String) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("courseTypeId","")
            intent.putExtra("navTitle",title)
            intent.putExtra("itemType",4)
            intent.putExtra("queryUrl",Constants.URL_ALLNEW_COURSE)
            context.startActivity(intent)
        }

        fun navToFreeCourse(context: Context,title: String) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("courseTypeId","")
            intent.putExtra("navTitle",title)
            intent.putExtra("itemType",4)
            intent.putExtra("queryUrl",Constants.URL_FREE_COURSE)
            context.startActivity(intent)
        }
    }
}
