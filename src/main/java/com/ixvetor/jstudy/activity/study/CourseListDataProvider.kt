/*
 * Loads courses page by page from a URL chosen by the caller and feeds them to the adapter
 * inherited from BaseProvider. getCourseList keeps the paging state in startNum, loading and
 * hasMore. Each call advances the offset by qs before requesting; a failure rolls it back, and a
 * success appends the page to mNetDatas and calls display. Requests send typeId or, after
 * setRecommendParams with type 3, lessonId.
 */
package com.ixvetor.jstudy.activity.study

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.jstudy.bean.Course
import com.ixvetor.jstudy.bean.NoMoreBean
import com.ixvetor.jstudy.fragment.study.BaseProvider
import com.ixvetor.jstudy.holder.CourseListItemBinder
import com.ixvetor.jstudy.holder.NoMoreBinder
import com.ixvetor.jstudy.modle.CourseModle

class CourseListDataProvider:BaseProvider{
    var loading = false
    var totalCount : Int = 0

    /**
     * Starts one page below zero so the first increment in getCourseList gives offset 0, then 20,
     * 40 and so on.
     */
    var startNum:Int = -20
    val qs = 20

    var hasMore = true
    private var mTypeFrom: Int? = null
    private var mLessonId: String? = null
    var itemType :Int=1

    private val mCourseModle = CourseModle()

    constructor(context: Context, recyclerLayout: RecyclerView,courseTypeId:String?,url:String,itemType:Int=1) :super(context,recyclerLayout){
        this.courseTypeId = courseTypeId
        this.url = url
        this.itemType = itemType
    }
    override fun registerHolders() {
        mAdapter.register(Course::class.java, CourseListItemBinder())
        mAdapter.register(NoMoreBean::class.java, NoMoreBinder())
    }

    override fun onVHCreate(vh: RecyclerView.ViewHolder) {
        super.onVHCreate(vh)
        // Hands the itemType chosen at construction to each course row holder as it is created.
        if (vh is CourseListItemBinder.ViewHolder ){
            vh.itemType = itemType
        }
    }


    fun setRecommendParams(typeFrom: Int?, lessonId: String?) {
        this.mTypeFrom = typeFrom
        this.mLessonId = lessonId
    }


    var courseTypeId:String? = ""
    var url = ""
    override fun bindNetData() {
        getCourseList(this.courseTypeId)
    }

    override fun bindLocaData() {
        display()
    }

    override fun requestAndDisplay() {
        super.requestAndDisplay()
    }

    fun getCourseList(
        courseTypeId: String?
    ) {

        // Blocks overlapping requests from repeated scroll events and any paging past the last
        // page.
        if (!hasMore || loading) return
        loading = true
        startNum += qs
        // Only the first page shows the full loading state.
        if(startNum == 0){
            showLoading()
        }

        val params = LinkedHashMap<String, String>()
        params.put("startNum", startNum.toString())
        params.put("querySize", qs.toString())

        if (mTypeFrom != null && mTypeFrom == 3) {
            mLessonId?.let { params.put("lessonId", it) }

        } else {
            params.put("typeId", courseTypeId ?: "")

        }


        if(url.isEmpty()) return

        mCourseModle.getCourseByUrl(url,params,object: SubscribCallback<ListResponse<Course>>(){
            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                // Undoes the offset advance so a retry asks for the same page; the error view with
                // its retry appears only when nothing has loaded yet.
                startNum -= qs
                if (mNetDatas.size == 0){
                    showLoadError {
                        bindNetData()
                    }

                }
                loading = false
            }

            override fun onSuccess(response: BaseResponse<ListResponse<Course>>, data: ListResponse<Course>?) {
                if (data != null) {
                    if (totalCount == 0) {
                        totalCount = data.totalCount
                    }
                    // With totalCount 45, pages of 20, 20 and 5 end paging on the third because 5
                    // < 20; with totalCount 40, the second page ends it because 20 + 20 == 40.
                    if (data.currCount < qs || (mNetDatas.size + data.currCount) == totalCount) {
                        hasMore = false
                    }

                    if (data.totalCount == 0) {
                        showLoadEmpty()
                    } else {

                        if (data.list != null) {

                            mNetDatas.addAll(data.list!!)
                            if (!hasMore) {
                                // The footer is added once paging ends, and only if at least five
                                // entries are present.
                                if (mNetDatas.size >= 5) {
                                    mNetDatas.add(NoMoreBean("我是有底线的"))
                                }
                            }
                            display()
                        }
                    }


                }
                loading = false
            }

        })
    }

}
