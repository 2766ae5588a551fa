/*
 * Header for a list screen that shows a horizontal menu row, a banner carousel and a location
 * button. initHeaderData stores the zone id and banner list, and the later click handlers read
 * them. Banner clicks are routed to a web, course or lesson screen by string type codes and then
 * reported through the callback. Menu clicks open a course list or a lecturer search. The location
 * and click-report events reach the host only after setHeaderListener; until then the safe calls
 * drop them.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.learnbar.LBMenuAdapter
import com.ixvetor.jstudy.bean.Banner
import com.ixvetor.jstudy.bean.learnbar.LBHomeHeaderBean
import com.ixvetor.jstudy.bean.learnbar.LBTypeInfo
import com.ixvetor.jstudy.holder.recommend.BannerImageLoader
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.course.LBCourseActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.learnbar.search.lecturer.LBLecturerSearchActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import kotlinx.android.synthetic.main.widget_lb_home_header.view.*

class LBHomeHeaderView @JvmOverloads constructor(context: Context)
    : LinearLayout(context, null), LBMenuAdapter.MenuCallback {

    private var mCallback: LBHeaderCallback? = null
    private var mAdapter: LBMenuAdapter? = null
    // Read only when a menu item opens the lecturer search; it stays null until initHeaderData
    // runs.
    private var mZoneId: String? = null
    private var mBanners: List<Banner>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_lb_home_header, this)
        rv_lb_header.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        mAdapter = LBMenuAdapter(context)
        mAdapter?.setLBMenuListener(this)
        rv_lb_header.adapter = mAdapter
        banner_lb.setImageLoader(BannerImageLoader())
        tv_lb_header_location.setOnClickListener {
            mCallback?.openGPS()
        }
        // The carousel reports a position, and the range check skips any position outside the
        // stored list, for example position 3 when three banners are held.
        banner_lb.setOnBannerListener {
            if (mBanners != null && mBanners!!.isNotEmpty()) {
                if (it in 0 until mBanners!!.size) {
                    lbBannerCallback(mBanners!![it])
                }
            }
        }
    }

    // The stored zone and banners are replaced on every call, even with null, so later clicks
    // always use the latest data. A null bean or an empty banner list hides the carousel.
    fun initHeaderData(data: LBHomeHeaderBean?) {
        mAdapter?.refreshData(data?.typeList)
        mZoneId = data?.zoneId
        mBanners = data?.bannerList
        if (mBanners == null || mBanners!!.isEmpty()) {
            banner_lb.visibility = View.GONE
        } else {
            banner_lb.visibility = View.VISIBLE
            banner_lb.update(mBanners)
        }
    }

    fun showLocationBtn(showBtn: Boolean) {
        if (showBtn) {
            tv_lb_header_location.visibility = View.VISIBLE
        } else {
            tv_lb_header_location.visibility = View.GONE
        }
    }

    // Type "1" opens a web page for moveId, "2" checks and opens a course, and "3" opens a lesson
    // chosen by lessonType. Any other type navigates nowhere but still reports the click. Each
    // non-null banner reports its id exactly once.
    private fun lbBannerCallback(data: Banner?) {
        if (data == null) {
            return
        }
        if (data.type == "1") {
            LBWebActivity.startThisActivity(context, data.moveId, data.title)
        }
        if (data.type == "2") {
            //跳转到课程
            CheckCourseUtil().startCheckCourse(context, data.moveId)
        }
        if (data.type == "3") {
            //课节
            if (data.lessonType == "5") {
                LBWebActivity.startThisActivity(context, data.lessonPath, data.title)
                mCallback?.recodeClickTr(data.id)
                // Returning here stops the click from being reported a second time at the end.
                return
            } else {
                if (data.lessonType == "1" || data.lessonType == "2") {
                    LessonDetailActivity.startThisActivity(context, data.lessonId)
                } else {
                    val intent = Intent(context, LBLessonDetailActivity::class.java)
                    intent.putExtra("id", data.moveId)
                    context.startActivity(intent)
                }
            }
        }
        mCallback?.recodeClickTr(data.id)
    }

    override fun onLBMenuCallback(data: LBTypeInfo) {
        val intent: Intent
        // Any fromType other than "1", null included, opens the lecturer search scoped to the
        // stored zone.
        if (data.fromType == "1") {
            //二级分类进入课程
            intent = Intent(context, LBCourseActivity::class.java)
            intent.putExtra("id", data.secondTypeId)
            intent.putExtra("title", data.typeName)
        } else {
            //老师标签进入老师列表
            intent = Intent(context, LBLecturerSearchActivity::class.java)
            intent.putExtra("zoneId", this.mZoneId)
        }
        context.startActivity(intent)
    }

    fun setHeaderListener(listener: LBHeaderCallback) {
        this.mCallback = listener
    }

    interface LBHeaderCallback {
        fun recodeClickTr(id: String?)
        fun openGPS()
    }
}
