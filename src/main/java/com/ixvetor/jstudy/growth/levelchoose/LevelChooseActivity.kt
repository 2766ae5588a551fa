/*
 * Shows the user's growth categories in a two-column grid and sends a tap on a category to a lock
 * dialog, to a level-picking dialog, or straight on to its course list. On create it asks the
 * presenter for the category data, and initData fills the adapter and finds the last category with
 * levels. A tap runs onBarrierCallback, which stores the position and an intrude type that
 * growthEnter later reads. growthEnter asks the presenter to check the level, and on success
 * hasCourse opens GrowthCourseActivity. A "growth_pass_all" bus event reloads the data without a
 * loading indicator.
 */
package com.ixvetor.jstudy.growth.levelchoose

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.ImageLoaderUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.adapter.growth.GrowthBarrierAdapter
import com.ixvetor.jstudy.bean.growth.GrowthLevel
import com.ixvetor.jstudy.bean.growth.GrowthPostBarrier
import com.ixvetor.jstudy.bean.growth.GrowthPostRight
import com.ixvetor.jstudy.bean.growth.GrowthUserInfo
import com.ixvetor.jstudy.dialog.growth.GrowthEnterDialog
import com.ixvetor.jstudy.dialog.growth.GrowthLockDialog
import com.ixvetor.jstudy.growth.courselist.GrowthCourseActivity
import com.zy.mentor.category.CategoryActivity

import kotlinx.android.synthetic.main.activity_growth_level_choose.*

@Route(path = "/app/chooselevel")
class LevelChooseActivity : MvpActvity<LevelChoosePresenter>(), LevelChooseContract.View,
    View.OnClickListener,GrowthBarrierAdapter.BarrierCallback,GrowthEnterDialog.GrowthEnterCallback{
    private var mAdapter:GrowthBarrierAdapter? = null
    private var mGrowthBarriers:List<GrowthPostBarrier>? = null
    // Set from the latest response and passed to the enter dialog with the chosen category.
    private var mUserInfo:GrowthUserInfo? = null
    private var mEnterDialog:GrowthEnterDialog? = null
    private var mLockDialog:GrowthLockDialog? = null
    // index of the last category that has levels
    private var mMaxCategoryIndex:Int = 0
    // Set by onBarrierCallback before growthEnter reads it, and held between a tap and a choice
    // made in the enter dialog; growthEnter uses 0 while it is unset.
    private var mBarrierIndex:Int? = null
    // 1 or -1 once a category with levels is tapped; growthEnter uses 1 while it is unset.
    private var mIntrudeType:Int? = null


    companion object{
        fun startThisActivity(context:Context){
            context.startActivity(Intent(context,LevelChooseActivity::class.java))
        }
    }

    override fun createPresenter(): LevelChoosePresenter {
      return  LevelChoosePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_growth_level_choose)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_level_choose_back,iv_growth_lv_back)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_level_choose_pen,iv_growth_lv_pen)
        ImageLoaderUtil.loadImage(this, R.drawable.icon_growth_center_brief,iv_growth_center_brief_bg)
        iv_growth_lv_back.setOnClickListener(this)
        iv_growth_lv_pen.setOnClickListener(this)
        mAdapter = GrowthBarrierAdapter(this)
        mAdapter?.setBarrierListener(this)
        rv_growth_center.layoutManager = GridLayoutManager(this,2)
        rv_growth_center.adapter = mAdapter
        val user = UserContext.getUser()
        tv_growth_name.text = user?.userName
        tv_growth_dept.text = user?.dept
        ImageLoaderUtil.loadLittleAvatar(this,user?.headUrl,civ_growth_center)
        // Fallback text shown until initData supplies a category name.
        tv_growth_category.text = "当前品类: 暂无"
        // The first load shows the loading indicator; later reloads from the bus event do not.
        presenter?.getGrowthPermisson(true)
        LiveEventBus.get().with("growth_pass_all",Any::class.java)
            .observe(this, object : Observer<Any>{ override fun onChanged(data: Any?) { presenter?.getGrowthPermisson(false) } })
    }


    override fun initData(data: GrowthPostRight?) {
        mGrowthBarriers = data?.growPostBarrierList
        mUserInfo = data?.userInfo
        tv_growth_category.text = "当前品类: ${mUserInfo?.categoryName ?: "暂无"}"
        mAdapter?.refreshData(mGrowthBarriers)

        // Keeps the last index whose level list is non-empty. For categories with levels at 0 and
        // 2 and none at 1 and 3, the result is 2. Indexes with empty lists leave the value
        // unchanged, so a reload only raises it or keeps it.
        mGrowthBarriers?.forEachIndexed { index, growthPostBarrier ->
            if (growthPostBarrier.growBarrierList.isNullOrEmpty().not()){
                mMaxCategoryIndex = index
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_growth_lv_back -> finish()
            R.id.iv_growth_lv_pen ->  CategoryActivity.startThisActivity(this, true)
        }
    }

    override fun onBarrierCallback(data: GrowthPostBarrier,position:Int) {
        mBarrierIndex = position
        // An empty or null level list means the category is locked, so no intrude type is set.
        if (data.growBarrierList.isNullOrEmpty()){
            showLockDialog()
        }else{
            // Example with mMaxCategoryIndex 2: tapping position 2 or 3 with barrierRight "1"
            // gives 1, while position 1, or any other barrierRight value, gives -1.
            mIntrudeType = if (position >= mMaxCategoryIndex && data.barrierRight == "1") 1 else -1
            // With several levels the user picks one in the dialog, which calls growthEnter back;
            // a single level is entered at once.
            if (data.growBarrierList.size > 1 ){
                showEnterDialog(data)
            }else{
                growthEnter(data.growBarrierList[0])
            }
        }
    }

    private fun showEnterDialog(data:GrowthPostBarrier){
        // The dialog is created once and reused for later taps, and the listener is set again on
        // each call.
        if (mEnterDialog == null) mEnterDialog = GrowthEnterDialog(this)
        mEnterDialog?.setGrowthListener(this)
        if (mEnterDialog?.isShowing != true) mEnterDialog?.show()
        mEnterDialog?.initData(data,mUserInfo)
    }

    private fun showLockDialog(){
        if (mLockDialog == null) mLockDialog = GrowthLockDialog(this)
        if (mLockDialog?.isShowing != true) mLockDialog?.show()
    }


    // Reached either from the enter dialog or directly from onBarrierCallback. It closes the
    // dialog if it is open and forwards the stored index and intrude type.
    override fun growthEnter(barrier: GrowthLevel) {
        if (mEnterDialog?.isShowing == true) mEnterDialog?.dismiss()
        presenter?.checkHasCourse(barrier,mBarrierIndex ?: 0,mIntrudeType ?: 1)

    }

    // Called by the presenter only after the course list request succeeds. Missing strings become
    // "" and a missing studyDay becomes -1 in the extras.
    override fun hasCourse(barrier: GrowthLevel,barrierIndex:Int,intrudeType:Int) {
        startActivity(Intent(this,GrowthCourseActivity::class.java).apply {
            putExtra("barrierId",barrier.barrierId ?: "")
            putExtra("index",barrierIndex)
            putExtra("studyDay",barrier.studyDay ?: -1)
            putExtra("postName",barrier.postName ?: "")
            putExtra("categoryName",barrier.categoryName ?: "")
            putExtra("intrudeType",intrudeType)
        })
    }
}
