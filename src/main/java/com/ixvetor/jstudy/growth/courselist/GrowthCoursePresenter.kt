/*
 * Presenter for a course screen that groups courses under barriers. It checks the barrier id,
 * starts GrowthModle or CircleModle requests that are registered through addSubscrib, and passes
 * each result to the nullable view from getView(). dealWithCourse takes a fetched course list and
 * sets node flags on an IO thread. It then wraps the list in start and end nodes, cuts it into
 * pages, and delivers the pages in reverse order on the main thread. growthRemake chains into a
 * fresh course-list request, and dealWithFocus changes a rank's follow flag in place once the
 * server accepts the change.
 */
package com.ixvetor.jstudy.growth.courselist

import android.text.TextUtils
import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.growth.GrowthRank
import com.ixvetor.jstudy.modle.CircleModle
import com.ixvetor.jstudy.modle.GrowthModle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GrowthCoursePresenter : BasePresenter<GrowthCourseContract.View>(), GrowthCourseContract.Presenter {

    private val mGrowthModle : GrowthModle = GrowthModle()
    /**
     * Created lazily on the first dealWithFocus call and reused after that.
     */
    private var mCircleModle : CircleModle? = null

    /**
     * A null or empty id shows a toast and sends no request. showLoading only decides whether the
     * full-page loader appears, and a failure shows the error page rather than a toast.
     */
    override fun getGrowthCourseList(barrierId: String?, showLoading: Boolean) {
        if(TextUtils.isEmpty(barrierId)){
            ToastUtil.showToast("数据错误，请重试!")
            return
        }
        if(showLoading) (getView())?.showLoadingPage()
        addSubscrib(
                mGrowthModle.growthCourseList(barrierId!!, object : SubscribCallback<ListResponse<GrowthCourseInfo>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<GrowthCourseInfo>>, data: ListResponse<GrowthCourseInfo>?) {
                        (getView())?.hideLoading()
                        (getView())?.getCourseListSuccess(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        (getView())?.showErrorPage(errorMsg)
                    }

                })
        )
    }

    /**
     * Only success reaches the view, and failures are ignored without any message.
     */
    override fun startLearn(barrierId: String?) {
        if(TextUtils.isEmpty(barrierId)){
            return
        }
        addSubscrib(
                mGrowthModle.growthStartLearn(barrierId!!, object : SubscribCallback<Any>() {
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        (getView())?.startLearnSuccess()
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                })
        )
    }

    /**
     * As with startLearn, a failed rank request leaves the view untouched.
     */
    override fun getRankList(barrierId: String?) {
        if(TextUtils.isEmpty(barrierId)){
            return
        }

        addSubscrib(
                mGrowthModle.growthRankList(barrierId!!, object : SubscribCallback<List<GrowthRank>>() {

                    override fun onSuccess(response: BaseResponse<List<GrowthRank>>, data: List<GrowthRank>?) {
                        (getView())?.getRankListSuccess(data)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {

                    }

                })
        )
    }

    override fun growthRemake(barrierId: String?) {
        // Only null is rejected here, so an empty string still goes to the request, unlike the
        // isEmpty checks elsewhere.
        if(barrierId==null){
            ToastUtil.showCustomToast("数据错误")
            return
        }
        (getView())?.showLoading()
        addSubscrib(
                mGrowthModle.growthRemake(barrierId, object : SubscribCallback<Any>(){
                    override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                        // The loader stays visible through the refetch, because getNewGrowthList
                        // is the one that hides it.
                        getNewGrowthList(barrierId)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        (getView())?.hideLoading()
                        ToastUtil.showToast(errorMsg)
                    }

                })
        )
    }

    /**
     * Refetch used after a remake. Unlike getGrowthCourseList, a failure shows a toast and hides
     * the loader instead of showing the error page.
     */
    private fun getNewGrowthList(barrierId: String) {
        addSubscrib(
                mGrowthModle.growthCourseList(barrierId, object : SubscribCallback<ListResponse<GrowthCourseInfo>>() {
                    override fun onSuccess(response: BaseResponse<ListResponse<GrowthCourseInfo>>, data: ListResponse<GrowthCourseInfo>?) {
                        (getView())?.hideLoading()
                        (getView())?.getCourseListSuccess(data?.list)
                    }

                    override fun onFailure(errorMsg: String?, errorCode: Int?) {
                        ToastUtil.showCustomToast(errorMsg)
                        (getView())?.hideLoading()
                    }

                })
        )
    }


    /**
     * The caller's list is changed in place: each item gets its flags, and the start and end nodes
     * are inserted into it. The map step runs on Schedulers.io(), so a heavy list never blocks the
     * UI thread.
     */
    override fun dealWithCourse(data: MutableList<GrowthCourseInfo>, scrollToBottom: Boolean) {
        addSubscrib(
                Flowable.just(data).observeOn(Schedulers.io()).map {
                    val list : MutableList<List<GrowthCourseInfo>> = arrayListOf()

                    val size = it.size

                    // Pages hold 15 nodes when the view's barrier index is 2 or 4, and 14
                    // otherwise. The index is read from the IO thread.
                    val maxSize = if( (getView())?.getBarrierIndex() == 2 || (getView())?.getBarrierIndex() == 4) 15 else 14
                    var firstPublic = false
                    var firstBase = false
                    var firstAdvance = false
                    // These two position markers use -1 to mean that no matching item has been
                    // seen yet.
                    var firstNotGrowth = -1
                    var firstAdvancePosition = -1
                    var position = 0
                    it.forEach {
                        // Positions count from 0 in the list without the start node, because the
                        // start node is inserted later.
                        it.position = position
                        // Only the first item of each lesson type ("1", "2" or "3") gets its
                        // first-of-type flag.
                        if(it.growLessonType == "1" && !firstPublic){
                            it.courseFirstPublic = true
                            firstPublic = true
                        }
                        if(it.growLessonType == "2" && !firstBase){
                            it.courseFirstBase = true
                            firstBase = true
                        }
                        if(it.growLessonType == "3" && !firstAdvance){
                            it.courseFirstAdvance = true
                            firstAdvance = true
                            firstAdvancePosition = position
                        }
                        // The first item whose isPass is "2" is marked, and its position is kept
                        // for the locking rules below.
                        if(firstNotGrowth == -1 && it.isPass == "2"){
                            it.firstNotGrowth = true
                            firstNotGrowth = position
                        }
                        // A passed item is always unlocked. It is grayed only when it comes after
                        // the first "2" item, for example a pass at position 9 after a "2" at
                        // position 6.
                        if(it.isPass == "1"){
                            it.locked = false
                            if(firstNotGrowth != -1 && position > firstNotGrowth){
                                it.grayBackground = true
                            }
                        }else {
                            // Any other item is unlocked once the first "2" item sits at or after
                            // the first type-"3" item. For example, with type 3 first at 4 and the
                            // first "2" at 7, every item from 7 on is unlocked. Before a "2" item
                            // has been seen, firstNotGrowth is -1, so the item stays locked.
                            if (firstAdvancePosition!=-1 && firstNotGrowth != -1 && firstNotGrowth >= firstAdvancePosition) {
                                it.locked = false
                            } else if (firstNotGrowth != -1 && position == firstNotGrowth) {
                                it.locked = false
                            } else {
                                it.locked = true
                            }
                        }
                        position += 1
                    }
                    // The start and end nodes are locked sentinels and carry no course data.
                    val startNode = GrowthCourseInfo()
                    val endNode = GrowthCourseInfo()
                    startNode.start = true
                    startNode.locked = true
                    endNode.end = true
                    endNode.locked = true
                    it.add(0, startNode)
                    it.add(endNode)

                    // split into pages of maxSize nodes, last page holds the remainder
                    if(size + 2 <= maxSize){
                        list.add(it)
                    }else{
                        // Example with 30 courses and maxSize 14: the 32 nodes give pages = 2,
                        // which are [0,14) and [14,28). The remainder [28,32) becomes a third page
                        // of 4 nodes. These subLists are views over the same list.
                        val pages = (size +2)/maxSize

                        for (i in 0 until pages){
                            list.add(it.subList(i*maxSize, maxSize * (i+1)))
                        }
                        if( (size+2) %  maxSize != 0){
                            list.add(it.subList(pages  * maxSize, it.size))
                        }
                    }

                    // The view receives the last page first.
                    list.reverse()

                    list
                }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            (getView())?.showCourseList(it, scrollToBottom)
                        },{
                            // Any exception thrown inside the map step ends up here as a generic
                            // toast.
                            it?.printStackTrace()
                            ToastUtil.showToast("数据错误,请重试!")
                        })
        )
    }


    /**
     * An isFollow of "0" sends "1", and any other value sends "0". The rank object is only changed
     * after a successful response, so a failure leaves it as it was.
     */
    override fun dealWithFocus(rank: GrowthRank) {
        if(mCircleModle == null){
            mCircleModle = CircleModle()
        }
        val mCurrentFollowType : String
        mCurrentFollowType = if(rank.isFollow=="0") "1" else "0"
        addSubscrib(mCircleModle?.dynamicFollow(rank.userId, mCurrentFollowType, object : SubscribCallback<Any>() {
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                if(mCurrentFollowType == "0"){
                    rank.isFollow = "0"
                }else{
                    rank.isFollow = "1"
                }
                (getView())?.focusSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    /**
     * The loader stays up until the permission check ends either way, and a null result is still
     * passed to initBarrierData.
     */
    override fun getGrowthPermisson() {
        (getView())?.showLoading()
        addSubscrib(
            mGrowthModle?.growthCheckPermisson(object : SubscribCallback<GrowthPostRight>(){
                override fun onSuccess(response: BaseResponse<GrowthPostRight>, data: GrowthPostRight?) {
                    (getView())?.hideLoading()
                    (getView())?.initBarrierData(data)
                }

                override fun onFailure(errorMsg: String?, errorCode: Int?) {
                    (getView())?.hideLoading()
                    ToastUtil.showToast(errorMsg)
                }
            })
        )
    }
}
