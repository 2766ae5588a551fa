/*
 * Shows a paged, pull-to-refresh list of push messages for one message category, chosen by the
 * "type" string extra, and turns a tap on a message into navigation to a matching screen. onCreate
 * sets the title, wires the adapter and item decoration to the list, registers itself for refresh
 * and load-more, and asks the presenter for the first page. The presenter answers through initData
 * and refreshComplete, and one shared RefreshManager decides whether each page replaces or extends
 * the list. Taps come back through pushMsgCallback, which branches on the category and then on
 * fields of the tapped item. Some taps go to the presenter instead, and recogniseResult opens a
 * home screen from the IdentityInfo it receives.
 */
package com.ixvetor.jstudy.push.interact

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.ixvetor.core.activity.ShowPhotosActivity
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.abilitycheck.secheck.AbilitySecheckActivity
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.commentdetail.leveamsg.LeaveMsgDetailActivity
import com.ixvetor.jstudy.activity.dynamic.personinfo.PersonHomePageActivity
import com.ixvetor.jstudy.activity.study.course.classify.CourseClassifyActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.adapter.push.PushInfoAdapter
import com.ixvetor.jstudy.bean.push.PushInfoList
import com.ixvetor.jstudy.bean.push.PushMsg
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.postbar.answerlist.PostBarAnswerListActivity
import com.ixvetor.jstudy.postbar.comment.PostBarCommentActivity
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.ixvetor.jstudy.view.InteractDecor
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.master.answer.MasterAnswerActivity
import com.zy.mentor.master.week.MasterWeekActivity
import com.zy.mentor.master.week.detail.MsWeekDetailActivity
import com.zy.mentor.master.work.detail.MasterWorkDetailActivity
import com.zy.mentor.prentice.PrenticeHomeActivity
import com.zy.mentor.prentice.work.commit.PrenCommitActivity

import kotlinx.android.synthetic.main.activity_interact.*

import java.util.Arrays

class InteractActivity : MvpActvity<InteractPresenter>(), InteractContract.View, PushInfoAdapter.PushMsgCallback, OnRefreshListener, OnLoadMoreListener {
    override fun createPresenter(): InteractPresenter? {
        return InteractPresenter()
    }

    /**
     * The adapter and the decoration always receive the same lists in the same order from
     * initData, so the decoration stays in step with the rows it draws around.
     */
    private var mAdapter: PushInfoAdapter? = null
    private var mInteract: InteractDecor? = null

    /**
     * Paging state shared by onCreate, onRefresh, onLoadMore, initData and refreshComplete:
     * startNum is the request offset, and isRefresh tells replace from append.
     */
    private val mRefreshManager = RefreshManager()

    /**
     * Only categories 1 to 3 are named here; "5", "6", "7" and "8" are compared as literals in
     * onCreate and pushMsgCallback.
     */
    companion object {
        val TYPE_MSG_SYSTEM = "1"
        val TYPE_MSG_INTERACT = "2"
        val TYPE_MSG_MASTER = "3"
    }

    /**
     * The default is replaced in onCreate by the intent extra before anything else reads it.
     */
    private var mType: String = TYPE_MSG_SYSTEM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_interact)

        // The caller must pass the category as the "type" string extra; it drives the title, the
        // adapter and decoration layout, every request and the tap handling.
        mType = intent.getStringExtra("type")
        if (mType == TYPE_MSG_SYSTEM) {
            tbv_interact.setTitleName("系统消息")
        } else if (mType == TYPE_MSG_INTERACT) { //互动消息
            tbv_interact.setTitleName("与我互动")
        } else if (mType == TYPE_MSG_MASTER) {
            tbv_interact.setTitleName("师徒制")
        } else if (mType == "5") {
            tbv_interact.setTitleName("课程推荐")
        } else if (mType == "6") {
            tbv_interact.setTitleName("讲师消息")
        }else if (mType == "7") {
            tbv_interact.setTitleName("能力检核")
        }else {
            tbv_interact.setTitleName("成长通关")
        }

        // The adapter and the decoration both get the category, so each can lay out rows for it.
        mAdapter = PushInfoAdapter(this, mType)
        mAdapter?.setMsgListener(this)
        rv_interact.layoutManager = LinearLayoutManager(this)
        rv_interact.adapter = mAdapter
        mInteract = InteractDecor(this, mType)
        // The !! cannot fail here because mInteract was assigned on the line above.
        rv_interact.addItemDecoration(mInteract!!)

        sm_refresh.setOnRefreshListener(this)
        sm_refresh.setEnableLoadMore(true)
        sm_refresh.setOnLoadMoreListener(this)

        // The first request uses startNum as it is, before refresh() or loadNextPage() has been
        // called.
        presenter?.getPushInfoList(mType, mRefreshManager.startNum)
    }

    /**
     * Receives one page from the presenter; isRefresh picks whether it replaces the list or is
     * appended to it.
     */
    override fun initData(data: List<PushInfoList>?) {
        mRefreshManager.pageLoaded()
        if (mRefreshManager.isRefresh) {
            mAdapter?.refreshData(data)
            mInteract?.refresh(data)
        } else {
            mAdapter?.loadMoreData(data)
            mInteract?.loadMore(data)
        }

        // Checked after merging, so the empty view shows only when the whole list is empty; a
        // load-more that returns nothing on a 20-row list keeps the content.
        if (mAdapter?.itemCount == 0) {
            showEmptyStatus(pl_interact, R.mipmap.icon_empty_bee, "暂无数据")
        } else {
            pl_interact.showContent()
        }
    }

    /**
     * Stops whichever spinner matches the request that just finished, so isRefresh must still
     * describe that request when this is called.
     */
    override fun refreshComplete() {
        if (mRefreshManager.isRefresh) {
            sm_refresh.finishRefresh()
        } else {
            sm_refresh.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets paging before the request, so the answer reaches initData as a refresh and
        // replaces the list.
        mRefreshManager.refresh()
        presenter?.getPushInfoList(mType, mRefreshManager.startNum)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If the previous load-more did not return, the same page is asked for again.
        mRefreshManager.loadNextPage()
        presenter?.getPushInfoList(mType, mRefreshManager.startNum)
    }

    /**
     * Categories 2, 1 and 3 go to helper methods; "5", "6" and "7" are handled inline; "8" and any
     * other category ignore the tap.
     */
    override fun pushMsgCallback(data: PushInfoList) {
        if (mType == TYPE_MSG_INTERACT) {
            interactGoto(data)
        } else if (mType == TYPE_MSG_SYSTEM) {
            systemGoto(data)
        } else if (mType == TYPE_MSG_MASTER) {
            masterGoto(data)
        } else if (mType == "5") {
            try {
                // If pushMsg is not valid JSON for PushMsg, Gson throws, the empty catch below
                // swallows it and the tap does nothing.
                val msg = Gson().fromJson(data.pushMsg, PushMsg::class.java)
                // Created lazily and reused across taps in categories 5, 6 and 7, while systemGoto
                // builds a new one for each tap.
                if (mCheckCourseUtil == null) {
                    mCheckCourseUtil = CheckCourseUtil()
                }
                mCheckCourseUtil?.startCheckCourse(this, msg.objectId)

            } catch (e: Exception) {

            }
        } else if (mType == "6") {
            try {
                val msg = Gson().fromJson(data.pushMsg, PushMsg::class.java)
                // Type "1" opens the course check, "2" and "3" open the message detail with the
                // original type passed along, and other types are ignored.
                if (msg.type == "1") {//课程评论
                    if (mCheckCourseUtil == null) {
                        mCheckCourseUtil = CheckCourseUtil()
                    }
                    mCheckCourseUtil?.startCheckCourse(this, msg.objectId)
                } else if (msg.type == "2" || msg.type == "3") {//问答评论 或 对老师的留言
                    val intent = Intent(this, LeaveMsgDetailActivity::class.java)
                    intent.putExtra("tag", 0)
                    intent.putExtra("id", msg.objectId)
                    intent.putExtra("type", msg.type)
                    startActivity(intent);
                }


            } catch (e: Exception) {

            }
        } else if (mType == "7") {
            try {
                val msg = Gson().fromJson(data.pushMsg, PushMsg::class.java)
                if (msg.type == "2") {//进入课程详情
                    if (mCheckCourseUtil == null) {
                        mCheckCourseUtil = CheckCourseUtil()
                    }
                    mCheckCourseUtil?.startCheckCourse(this, msg.objectId)
                } else {
                    //进入能力检核页面
                    val user = UserContext.getUser();
                    // The user fields are read with ?., so a missing user passes nulls to the
                    // ability check screen.
                    AbilitySecheckActivity.startThisActivity(this, msg.objectId, user?.userId, user?.userName,user?.empNum)
                }

            } catch (e: Exception) {

            }
        } else if (mType == "8") {

        }
    }

    /**
     * Declared below its first use; Kotlin class members can be used regardless of their order.
     */
    private var mCheckCourseUtil: CheckCourseUtil? = null

    /**
     * Reads operType and nested objects straight from the list item, with no JSON parsing. "2" and
     * "8" share the praise branch; "5", "9" and "10" all take societyId from societyChoice but
     * open different screens. Unknown operType values do nothing, and a null id skips navigation.
     */
    private fun interactGoto(data: PushInfoList) {
        if (data.operType == "2" || data.operType == "8") {
            val praise = data.societyPraise
            val societyId = praise.societyId
            if (societyId != null)
                DynamicDetailsActivity.startThsiActivity(this, societyId);
        } else if (data.operType == "3") { //评论
            val comment = data.societyComment
            val societyId = comment.societyId
            if (societyId != null)
                DynamicDetailsActivity.startThsiActivity(this, societyId);
        } else if (data.operType == "4") { //关注
            val operUserId = data.operUserId
            if (operUserId != null) {
                PersonHomePageActivity.startThisActivity(this, operUserId, true)
            }
        } else if (data.operType == "5") { //精选
            val choice = data.societyChoice
            val choiceId = choice.societyId
            if (choiceId != null)
                DynamicDetailsActivity.startThsiActivity(this, choiceId)
        } else if (data.operType == "9") {
            val choice = data.societyChoice
            val choiceId = choice.societyId
            if (choiceId != null) {
                val intent = Intent(this, PostBarAnswerListActivity::class.java)
                intent.putExtra("askId", choiceId)
                startActivity(intent)
            }
        } else if (data.operType == "10") {
            val choice = data.societyChoice
            val choiceId = choice.societyId
            if (choiceId != null) {
                // Passes the choice's answerId along with its societyId, so the comment screen
                // opens for that answer.
                PostBarCommentActivity.startThisActivity(this, choiceId, choice.answerId, 0, true)
            }
        }
    }

    /**
     * Parses pushMsg and routes on its type; any exception, from parsing or from a target screen's
     * start call, is printed and the tap is dropped.
     */
    private fun systemGoto(data: PushInfoList) {
        try {
            val msg = Gson().fromJson(data.pushMsg, PushMsg::class.java)
            when (msg.type) {
                "1" -> {
                    WebActivity.nav(this, msg.objectId)
                }
                "2" -> {
                    CheckCourseUtil().startCheckCourse(this, msg.objectId)
                }
                "3" -> {
                    TeacherDetailActivity.start(this, msg.objectId)
                }
                "4" -> {
                    // Type "4" does not navigate here; the presenter decides with this activity.
                    presenter?.checkGrowthPermission(this)
                }
                "5" -> {//师徒制
                    presenter?.mentorRecognise()
                }
                "6" -> {
                    LessonDetailActivity.startThisActivity(this, msg.objectId)
                }
                "7" -> {//进入分类
                    val intent = Intent(this, CourseClassifyActivity::class.java)
                    intent.putExtra("id", msg.objectId)
                    startActivity(intent);
                }
                "8" -> {
                    val objectId = msg.objectId
                    // objectId holds a comma-separated list of photos; for example "a.jpg,b.jpg"
                    // gives two entries, and the viewer opens at index 0.
                    val results = objectId.split(",".toRegex()).toTypedArray()
                    if (results.isNotEmpty()) {
                        val images = ArrayList<String>(Arrays.asList(*results))
                        ShowPhotosActivity.startThisActivity(this, images, 0)
                    }
                }
                "10" -> {
                    // lessonType "1" and "2" open the same detail screen; "5" sends objectId as
                    // the page url with pushTitle as the title; any other value, including null,
                    // opens the plain lesson detail.
                    if ("1" == msg.lessonType) {//培训班
                        LessonDetailActivity.startThisActivity(this, msg.objectId)
                    } else if ("2" == msg.lessonType) {//专题班
                        LessonDetailActivity.startThisActivity(this, msg.objectId)
                    } else if ("5" == msg.lessonType) {//公开课
                        var intent = Intent(this, LBWebActivity::class.java)
                        intent.putExtra("url", msg.objectId)
                        intent.putExtra("title", msg.pushTitle)
                        startActivity(intent)
                    } else {//普通课
                        val intent = Intent(this, LBLessonDetailActivity::class.java)
                        intent.putExtra("id", msg.objectId)
                        startActivity(intent)
                    }
                }
                "11" -> {//课程邦
                    startActivity(LBHomeActivity::class.java)
                }
                "12" -> {//专项联系
                    SpCourseDetailActivity.startThisActivity(this, msg.objectId)
                }
                "13" -> {//培训班考试
                    // Only the paper id is passed; the second argument is left null.
                    PaperInfoActivity.startThisActivity(msg.objectId, null, this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type "1" opens a weekly detail in master mode. Type "2" opens the submit screen when mark is
     * "0", or the work detail in master mode otherwise. Type "3" asks the presenter when mark is
     * "0" and opens the answer screen when mark is "1"; other marks and types do nothing.
     */
    private fun masterGoto(data: PushInfoList) {
        try {
            val msg = Gson().fromJson(data.pushMsg, PushMsg::class.java)
            when (msg.type) {
                "1" -> {//周表现
                    val intent = Intent(this, MsWeekDetailActivity::class.java)
                    intent.putExtra("weeklyId", msg.objectId)
                    intent.putExtra("type", MasterWeekActivity.TYPE_MASTER)
                    startActivity(intent)
                }
                "2" -> {
                    if (msg.mark == "0") {//需要师傅布置任务
                        val intent = Intent(this, PrenCommitActivity::class.java)
                        intent.putExtra("taskId", msg.objectId)
                        intent.putExtra("disciptId", msg.discipleId)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, MasterWorkDetailActivity::class.java)
                        intent.putExtra("taskId", msg.objectId)
                        intent.putExtra("disciptId", msg.discipleId)
                        intent.putExtra("type", MasterWorkDetailActivity.TYPE_MASTER)
                        startActivity(intent)
                    }
                }
                "3" -> {
                    if (msg.mark == "0") {//被徒弟
                        presenter?.mentorRecognise()
                    } else if (msg.mark == "1") {//集团
                        MasterAnswerActivity.startThisActivity(this, "1");
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * mentorType "1" opens the master home. Any other value, and a null data, opens the prentice
     * home, and then mentorRead is passed as null.
     */
    override fun recogniseResult(data: IdentityInfo?) {
        if (data?.mentorType == "1") {
            MasterHomeActivity.nav(this, data?.mentorRead)
        } else {
            PrenticeHomeActivity.startThisActivity(this, data?.mentorRead)
        }
    }
}
