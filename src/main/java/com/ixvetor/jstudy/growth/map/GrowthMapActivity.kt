/*
 * Shows the growth map screen in MVP style: onCreate asks the presenter for the map, and the
 * presenter answers through the loading, map and error methods here, which switch pl_growth_map
 * and fill gmv_growth_map. A GrowthMap posted on the growth_map_det event channel starts a
 * course-list request for its barrierId, and the result comes back through showCourseListDialog.
 * Touches the activity receives drag the map view.
 */
package com.ixvetor.jstudy.growth.map

import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.growth.GrowthCourseInfo
import com.ixvetor.jstudy.bean.growth.GrowthMap
import com.ixvetor.jstudy.dialog.growth.GrowthListDialog
import kotlinx.android.synthetic.main.activity_growth_map.*

class GrowthMapActivity : MvpActvity<GrowthMapPresenter>(), GrowthMapContract.View {

    // Last raw screen position of the finger, reset on each down and each move, so every move
    // applies only the distance since the previous event.
    private var mStartX = 0f
    private var mStartY = 0f

    private var mListDialog: GrowthListDialog? = null

    override fun createPresenter(): GrowthMapPresenter? {
        return GrowthMapPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_growth_map)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_course_back, iv_growth_map_back)

        iv_growth_map_back.setOnClickListener {
            finish()
        }
        presenter?.apply {
            getGrowthMap()
        }

        // Tied to this activity's lifecycle; each event passes its barrierId to the presenter,
        // which rejects a null or empty one.
        LiveEventBus.get().with("growth_map_det", GrowthMap::class.java)
                .observe(this, Observer {
                    presenter?.getGrowthCourseList(it?.barrierId)
                })
    }

    override fun initGrowthMap(data: List<GrowthMap>?) {
        pl_growth_map.showContent()
        gmv_growth_map.updateMap(data)
    }

    override fun showCourseListDialog(data: List<GrowthCourseInfo>?) {
        // A null or empty list only shows a toast; otherwise one dialog is created on first use
        // and reused, shown only if hidden, and refilled with the new list each time.
        if (data.isNullOrEmpty()) {
            ToastUtil.showToast("暂无关卡信息")
            return
        }
        if (mListDialog == null) {
            mListDialog = GrowthListDialog(this)
        }
        if (!mListDialog!!.isShowing) {
            mListDialog?.show()
        }
        mListDialog?.initData(data)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Drag the map view along with the finger
        when (event!!.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = event.rawX
                mStartY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = event.rawX - mStartX
                val dY = event.rawY - mStartY

                // Example: a down at rawX 100 and a move to 130 shift the view 30 px right and set
                // mStartX to 130, so a next move to 140 shifts it 10 px more.
                gmv_growth_map.offsetLeftAndRight(dX.toInt())
                gmv_growth_map.offsetTopAndBottom(dY.toInt())

                mStartX = event.rawX
                mStartY = event.rawY
            }
        }

        return super.onTouchEvent(event)
    }

    override fun showLoadingPage() {
        pl_growth_map.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        showErrorStatus(pl_growth_map, R.mipmap.img_bad_net, errorMsg
                ?: "网络错误", "点击重试") {
            presenter?.getGrowthMap()
        }
    }
}
