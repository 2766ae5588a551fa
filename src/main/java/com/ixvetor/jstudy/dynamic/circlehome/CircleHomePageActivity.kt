/*
 * Shows one circle's page: a header with the circle's info above a paged list of dynamics, with
 * pull-to-refresh, load-more and a publish button. onCreate wires the adapter, scroll listener and
 * event-bus observers, then asks the presenter for the circle info and the first page. The
 * presenter answers through initCircleInfo, initDynamicData and refreshComplete. Row events for
 * share, delete, like and click go from the adapter callback to the presenter, whose success
 * callbacks update the adapter and post the change on LiveEventBus. A double tap counts a like and
 * floats a heart along a random Bezier curve, and the count is sent when the animation ends.
 */
package com.ixvetor.jstudy.dynamic.circlehome

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.http.RefreshManager
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.core.ptr.PtrDefaultHandlerWithLoadMore
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.NumberUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.PublishDynamicActivity
import com.ixvetor.jstudy.adapter.DynamicListAdapter
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.bean.circle.Dynamic
import com.ixvetor.jstudy.bean.circle.DynamicComment
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.dynamic.detail.DynamicDetailsActivity
import com.ixvetor.jstudy.dynamic.home.BezierEvaluator
import com.ixvetor.jstudy.util.DisplayUtil
import com.ixvetor.jstudy.view.DynamicCircleHeaderView
import com.zy.mentor.dialog.AsMasterApplyDialog

import gorden.rxbus2.RxBus
import gorden.rxbus2.Subscribe
import gorden.rxbus2.ThreadMode

import java.security.SecureRandom

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_circle_home_page.*

class CircleHomePageActivity : MvpActvity<CircleHomePagePresenter>(),CircleHomePageContract.View,DynamicListAdapter.DynamicListCallback {

    override fun createPresenter() = CircleHomePagePresenter()
    // Tracks the paging position. getStartNum feeds every list request, and refresh, loadNextPage
    // and pageLoaded move it.
    private val mRefreshManager = RefreshManager()
    private var mHeaderView: DynamicCircleHeaderView? = null
    private var mAdapter: DynamicListAdapter? = null

    // Pixel size of 60dp, set in onCreate. The title bar reaches full opacity once the header has
    // scrolled this far. It is 0 until then, which the scroll listener checks before dividing by
    // it.
    private var m60dp: Int = 0

    // Circle id taken from the launching intent. It is passed to every presenter request and to
    // the publish screen.
    var mCircleId: String? = null

    // Created on first delete and reused, so each delete replaces the confirm listener with one
    // for the tapped dynamic.
    private var mDeleteDialog: AsMasterApplyDialog? = null

    // Created on first share and reused. Each share resets the title, text, link and listener for
    // the tapped dynamic.
    private var mShareDialog: ShareDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_home_page)
        // Registers for the @Subscribe publish-success handler below; onDestroy unregisters.
        RxBus.get().register(this)

        mCircleId = intent.getStringExtra("circleId")
        val circleName = intent.getStringExtra("circleName")

        m60dp = DisplayUtil.dip2px(this@CircleHomePageActivity, 60f)

        ImageLoaderUtil.loadImage(this, R.mipmap.icon_circle_publish_btn, iv_circle_publish)
        iv_circle_publish.setOnClickListener {
            // Ignores taps within 500 ms of the last recorded click. lastClickTime is a top-level
            // value from the core package, not a field of this screen.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                val bundle = Bundle()
                bundle.putString("circleId", mCircleId)
                bundle.putString("circleName",circleName)
                PublishDynamicActivity.startThisActivity(this,bundle)
                lastClickTime = (System.currentTimeMillis())
            }
        }

        pull_circle_home.setPtrHandler(handler)

        mHeaderView = DynamicCircleHeaderView(this)
        mAdapter = DynamicListAdapter(this@CircleHomePageActivity,2)
        mAdapter?.setDynamicListener(this)
        // The header sits at adapter position 0, which is the view RecyclerScroller measures.
        mAdapter?.addHeaderView(mHeaderView)
        rv_circle_home.layoutManager = LinearLayoutManager(this)
        rv_circle_home.adapter = mAdapter
        rv_circle_home?.addItemDecoration(CommonItemDivider(this@CircleHomePageActivity, true))
        rv_circle_home.addOnScrollListener(RecyclerScroller())

        presenter?.getCircleInfo(mCircleId)
        // The flag is true only on this first load; refresh and load-more pass false.
        presenter?.getDynamicListData(mRefreshManager.getStartNum(), mCircleId, true)

        // Removals, edits and comment deletions made on the detail screen arrive here. They are
        // applied to the adapter's list through the presenter while this activity's lifecycle is
        // active.
        LiveEventBus.get().with("dynamic_detail_delete", String::class.java).observe(this, Observer { dynamicId ->
            presenter?.deleteDynamic(dynamicId, mAdapter?.dynamicData)
        })

        LiveEventBus.get().with("dynamic_detail_change", Dynamic::class.java).observe(this, Observer {
            presenter?.dynamicDataChange(it,mAdapter?.dynamicData)
        })

        LiveEventBus.get().with("dynamic_comment_remove",DynamicComment::class.java).observe(this, Observer {
            presenter?.removeComment(mAdapter?.dynamicData,it)
        })
    }

    override fun initCircleInfo(circle: Circle?) {
        mHeaderView?.showContent()
        mHeaderView?.initHeaderData(circle)
    }

    override fun initDynamicData(dynamics: List<Dynamic>?) {
        // The page is marked as received before isRefresh is passed, so the adapter can tell a
        // refresh result from a next page.
        mRefreshManager.pageLoaded()
        mAdapter?.requestData(dynamics, mRefreshManager.isRefresh)
    }

    override fun onDynamicShare(dynamic: Dynamic) {
        if (mShareDialog == null) mShareDialog = ShareDialog(this)
        val user = UserContext.getUser()
        // Built by swapping the API path segment in BASE_URL for the share page, then appending
        // the society, unit and user ids.
        val shareUrl = Constants.BASE_URL.replace("hyzxapi/", "bonusMall/SquareShare.html?societyId=") + dynamic.societyId + "&unitId=" + AppSetting.getInst().unitId + "&userId=" + user?.userId
        mShareDialog?.setWxShareTitle("示例学堂推荐")
        mShareDialog?.setWxShareDesc("@" + user?.userName + "在示例学堂发布了一条超赞的动态,快点来看!")
        mShareDialog?.setWxShareUrl(shareUrl)
        // Both share targets report the same dynamic to the presenter.
        mShareDialog?.setShareListener(object : ShareDialog.ShareCallback {
            override fun shareToSesion() {
                presenter?.dynamicShare(dynamic)
            }

            override fun shareToTimeLine() {
                presenter?.dynamicShare(dynamic)
            }
        })

        // Keeps the reused dialog from being shown a second time while it is already open.
        if (!mShareDialog!!.isShowing) {
            mShareDialog?.show()
        }
    }

    override fun onDynamicDelete(dynamic: Dynamic) {
        if (mDeleteDialog == null) mDeleteDialog = AsMasterApplyDialog(this)
        // The list only changes after the user confirms and the presenter calls
        // deleteDynamicSuccess.
        mDeleteDialog?.setAsMasterApplyListener(object : AsMasterApplyDialog.AsMasterApplyCallback {
            override fun applyCallback() {
                presenter?.deleteDynamic(dynamic)
            }
        })
        mDeleteDialog?.showDialog()
        mDeleteDialog?.setMessageNote("确定删除本条记录吗")
    }

    override fun deleteDynamicSuccess(dynamic: Dynamic) {
        // Removes the item by equality from the adapter's list, redraws all rows, and posts the
        // society id so other screens can drop the same item.
        mAdapter?.dynamicData?.remove(dynamic)
        mAdapter?.notifyDataSetChanged()
        LiveEventBus.get().with("dynamic_user_info_delete").post(dynamic.societyId)
    }

    override fun onDynamicGoodup(dynamic: Dynamic, position: Int) {
        presenter?.goodDynamic(dynamic, position)
    }

    override fun goodSuccess(dynamic: Dynamic, position: Int) {
        // Only the liked row is redrawn; position comes unchanged from the adapter callback.
        mAdapter?.notifyItemChanged(position)
        LiveEventBus.get().with("dynamic_user_info_change").post(dynamic)
    }

    override fun notifyDynamicData() {
        mAdapter?.notifyDataSetChanged()
    }


    // Tells a single tap from a double tap. A tap within 500 ms of the previous one sets
    // mIsDoubleClick and runs the like animation. Otherwise, opening details is delayed 500 ms and
    // skipped if a second tap sets the flag in that window. Example: taps at t=0 and t=300 give
    // time 300 < 500, so the heart shows and the delayed task at t=500 sees the flag and does not
    // navigate.
    override fun onDynamicClick(dynamic: Dynamic,textView: TextView) {
        mDynamic = dynamic

        // The Handler is made on the first click and is bound to the calling thread's looper.
        if (mHandler == null) {
            mHandler = Handler()
        }

        val clickTime = System.currentTimeMillis()
        val time = clickTime - mCurrentTime
        mCurrentTime = clickTime
        if (time < INTERANL) {
            mIsDoubleClick = true
            onDynamicAnimateClick(dynamic,textView)
        } else {
            mHandler?.postDelayed({
                if (!mIsDoubleClick) {
                    DynamicDetailsActivity.nav(this, dynamic)
                }
            }, INTERANL)

        }
    }

    override fun onDynamicAnimateClick(dynamic: Dynamic,textView: TextView) {
        mDynamic = dynamic
        // Each double tap raises both counters by one. praiseAmount is shown at once, while
        // infinityGoodSum is only sent when the heart animation ends.
        dynamic.praiseAmount = dynamic.praiseAmount + 1
        dynamic.infinityGoodSum = dynamic.infinityGoodSum + 1

        textView.text = NumberUtil.formatNumber(dynamic.praiseAmount)
        // Writes the counter's screen position into the shared location array, and the heart
        // starts there.
        textView.getLocationOnScreen(location)

        // With a width of 100, the x - 50 shift in showHeart and getBezierAnimator puts the
        // heart's centre on x.
        showHeart(location[0].toFloat(), location[1].toFloat(),dynamic,100)
    }


    private fun showHeart(x: Float, y: Float,dynamic: Dynamic,heartWidth:Int) {
        val heartView = ImageView(this)
        val params = FrameLayout.LayoutParams(heartWidth, heartWidth)

        heartView.x = (x - 50)
        heartView.y = y

        // Added to the root FrameLayout so several hearts can be in flight at once; each removes
        // itself at the end.
        fl_circle_home_root.addView(heartView, params)

        val bezierAnimator = getBezierAnimator(heartView, x ,y)

        bezierAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                var num = 0L
                fl_circle_home_root.removeView(heartView)
                // For the last tapped dynamic, the flag reset and the send only happen once the
                // root FrameLayout has no children left.
                if (dynamic == mDynamic && fl_circle_home_root.childCount != 0) return
                mIsDoubleClick = false//动画结束后才可以继续点击喜欢

                // Reads the dynamic this heart belongs to, which may differ from the last tapped
                // item.
                num = dynamic.infinityGoodSum
                if (num > 0) {
                    // Only a positive accumulated count is sent.
                    presenter?.upInfinityGood(dynamic,num)
                }
            }
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {
                // Picks any one of the heart images at random.
                ImageLoaderUtil.loadImage(this@CircleHomePageActivity,mAnimateImg[mRandom.nextInt(mAnimateImg.size)],heartView)
            }

        })

        bezierAnimator.start()

    }

    private var mDynamic: Dynamic? = null
    private var mHandler: Handler? = null
    private var mCurrentTime: Long = 0//点击时间
    // Double-tap window in ms, and also the delay before opening details.
    private val INTERANL: Long = 500
    private var mIsDoubleClick: Boolean = false
    // Reused for every getLocationOnScreen call: index 0 holds x and index 1 holds y.
    private val location = IntArray(2)

    private val mRandom: SecureRandom = SecureRandom()
    // Horizontal offsets for the curve's control points, picked at random for each heart.
    private val mBeziorX: IntArray = intArrayOf(300, 200, 100, 150)
    private val mAnimateImg: IntArray = intArrayOf(R.drawable.icon_good_ani1, R.drawable.icon_good_ani2, R.drawable.icon_good_ani3,
            R.drawable.icon_good_ani4, R.drawable.icon_good_ani5, R.drawable.icon_good_ani6)

    //随机返回值-beziorX中的值  用来指定控制点x坐标
    private fun randomInt(): Int {
        return mBeziorX[mRandom.nextInt(mBeziorX.size)]
    }

    private fun getBezierAnimator(imageView: ImageView, x: Float, y: Float): ValueAnimator {
        val startPF = PointF(x-50, y)
        // Control points sit a random offset left and right of x, 400 and 600 px higher. The end
        // point is 800 px above the start at the same x. Example: x=500, y=1000 and offsets 300
        // and 100 give control points (200,600) and (600,400), start (450,1000) and end (450,200).
        val point1 = PointF(x - randomInt(), y-400)
        val point2 = PointF(x + randomInt(), y-600)
        val endPF = PointF(x-50, y - 800f)
        // ofObject with no target only produces PointF values; the update listener moves the view.
        val animator = ObjectAnimator.ofObject(BezierEvaluator(point1, point2), startPF, endPF)
        animator.interpolator = LinearInterpolator()
        animator.duration = 2000
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val point: PointF = animation?.animatedValue as PointF
                imageView.x = point.x
                imageView.y = point.y
                // 1 - fraction + 0.2 gives 1.2 at the start, 0.7 halfway and 0.2 at the end of the
                // 2000 ms.
                imageView.alpha = 1 - animation.animatedFraction + 0.2f
            }
        })

        return animator
    }

    override fun refreshComplete() {
        pull_circle_home.refreshComplete()
    }

    // 随列表滚动逐渐显示标题栏背景
    inner class RecyclerScroller : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only acts while position 0, the header, is laid out. Once it is recycled,
            // findViewByPosition returns null and the last colour stays.
            val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val itemView = mLayoutManager.findViewByPosition(0)
            itemView?.let {
                if (m60dp == 0) return
                // Alpha grows with how far the header has scrolled off. Example: m60dp = 180
                // (60dp at density 3) and top = -90 give 90*255/180 = 127. Any distance past 180
                // is clamped to 255.
                val alpha = abs(it.top) * 255 / m60dp
                tbv_circle_home.setBackgroundColor(Color.argb(if (alpha > 255) 255 else alpha, mR, mG, mB))
            }
        }
    }

    // Paging handler for the pull-to-refresh layout, set in onCreate.
    private val handler = object : PtrDefaultHandlerWithLoadMore() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            // Resets paging before the request so getStartNum returns the first page; the circle
            // info is fetched again too.
            mRefreshManager.refresh()
            presenter?.getCircleInfo(mCircleId)
            presenter?.getDynamicListData(mRefreshManager.getStartNum(), mCircleId, false)
        }

        override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            // If the previous load-more did not return, the same page is asked for again.
            mRefreshManager.loadNextPage()
            presenter?.getDynamicListData(mRefreshManager.getStartNum(), mCircleId, false)
        }
    }

    companion object {
        /**
         * Starts this screen with the extras onCreate reads, so the keys must match.
         */
        fun nav(context: Context, circleId: String?,circleName: String?) {
            val intent = Intent(context, CircleHomePageActivity::class.java)
            intent.putExtra("circleId", circleId)
            intent.putExtra("circleName",circleName)
            context.startActivity(intent)
        }
    }

    // Delivered on the main thread by RxBus after a dynamic is published; it starts the layout's
    // refresh.
    @Subscribe(code = Constants.PUBLISH_DYNAMIC_SUCCESS, threadMode = ThreadMode.MAIN)
    fun onDynamicPublishSuccess() {
        pull_circle_home?.autoRefresh()
    }

    // Color.WHITE is 0xFFFFFFFF, so each channel is 255 and the bar fades in as white.
    private val mR: Int = Color.red(Color.WHITE)
    private val mG: Int = Color.green(Color.WHITE)
    private val mB: Int = Color.blue(Color.WHITE)

    override fun onDestroy() {
        mHeaderView?.showContent()
        // Matches the register call in onCreate.
        RxBus.get().unRegister(this);
        super.onDestroy()
    }
}
