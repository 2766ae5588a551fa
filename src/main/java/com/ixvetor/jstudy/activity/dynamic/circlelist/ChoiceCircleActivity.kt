/*
 * Lists circles so the user can pick one and returns the choice to the caller. onCreate reads an
 * optional groupId extra, using "1" when it is missing or empty, and asks the presenter for that
 * group's list. The presenter then drives the loading, content, empty and error states through the
 * view methods. A tap on a row reaches chooseThisCircle, which finishes with RESULT_OK and puts
 * the circle in the "circle" extra.
 */
package com.ixvetor.jstudy.activity.dynamic.circlelist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.circle.Circle
import kotlinx.android.synthetic.main.activity_choice_circle.*

class ChoiceCircleActivity:MvpActvity<ChoiceCirclePresenter>(), ChoiceCircleContract.View , ChoiceCircleAdapter.ChoiceCircleCallback{
    override fun createPresenter(): ChoiceCirclePresenter? {
        return ChoiceCirclePresenter()
    }

    private var mAdapter:ChoiceCircleAdapter?=null
    private var mGroupId:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_circle)
        mGroupId = intent.getStringExtra("groupId")

        mAdapter = ChoiceCircleAdapter(this)
        mAdapter?.setChoiceCircleListener(this)
        rv_choice_circle.layoutManager = LinearLayoutManager(this)
        rv_choice_circle.adapter = mAdapter

        // Without a groupId, the default group "1" loads under the layout's own title; with a
        // groupId, the title and note text change.
        if (mGroupId.isNullOrEmpty()){
            mGroupId = "1"
        }else{
            tbv_choice_circle.setTitleName("选择分类")
            tv_choice_note.text = "全部分类"
        }
        presenter?.getCircleList(mGroupId)
    }

    override fun initCircleData(data: MutableList<Circle>?) {
        mAdapter?.refreshData(data)
        // A null or empty result leaves the adapter with no items, so the empty page is shown.
        if (mAdapter!=null&&mAdapter!!.itemCount==0){
            showEmptyStatus(pl_choice_circle,R.mipmap.icon_empty_bee,"暂无数据")
        }else{
            pl_choice_circle.showContent()
        }
    }

    override fun showLoadingPage() {
        pl_choice_circle.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        showErrorStatus(pl_choice_circle,R.mipmap.common_bad_net,errorMsg
                ?: "网络错误!","点击重试",View.OnClickListener {
            // Retry repeats the same request with the current group id.
            presenter?.getCircleList(mGroupId)
        })
    }

    override fun chooseThisCircle(circle: Circle) {
        val data = Intent()
        data.putExtra("circle",circle)
        setResult(Activity.RESULT_OK,data)
        finish()
    }
}
