/*
 * Shows a list of achievement types and a fragment for the selected type. onCreate wires the back,
 * search and title clicks and asks the presenter for the types. The presenter answers through
 * initHisType or showErrorPage, and a non-empty list selects its first entry. Later choices come
 * from AchieveTypePop through chooseThisType. Both paths end in changeUiByTypeCode, which keeps
 * mSelectType and the title in step with the fragment shown. Each fragment and the popup are
 * created at most once and then reused.
 */
package com.ixvetor.jstudy.activity.achieve

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.achieve.knownlege.AchieveTypeFragment
import com.ixvetor.jstudy.activity.achieve.myexam.MyTryExamFragment
import com.ixvetor.jstudy.activity.achieve.search.AchieveSearchActivity
import com.ixvetor.jstudy.bean.AchieveType
import kotlinx.android.synthetic.main.activity_achievement.*

class AchievementListActivity: MvpActvity<AchievementPresenter>(),AchievementContract.View,View.OnClickListener,AchieveTypePop.ChooseTypeCallback{
    // Returns a new AchievementPresenter each time it is called.
    override fun createPresenter(): AchievementPresenter? {
       return AchievementPresenter()
    }
    // Stays null until the first type is shown. A search opened before loading finishes therefore
    // puts a null typeCode extra.
    private var mSelectType:AchieveType?=null//选中的证书类型
    private var mTypesData:List<AchieveType>?=null//学习历史的类型
    private var mTypePop:AchieveTypePop?=null
    private var mAchieveTypeFragment:AchieveTypeFragment?=null//学习历史证书列表
    private var mExamFragment:MyTryExamFragment?=null//历史考试列表
    companion object {
        fun startThisActivity(context: Context) {
            val intent = Intent(context,AchievementListActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        iv_achieve_back.setOnClickListener(this)//返回
        iv_achieve_search.setOnClickListener(this)//证书搜索
        tv_achieve_title.setOnClickListener(this)//修改证书类型
        presenter?.getStudyHisType()
    }

    override fun initHisType(data: List<AchieveType>?) {
        this.mTypesData = data
        // A null or empty list shows the empty state and selects nothing. A non-empty list shows
        // the content and selects index 0, so the first type is the default.
        if(data.isNullOrEmpty()){
            showEmptyStatus(pl_achieve_contain,R.mipmap.icon_empty_bee,"暂无数据")
        }else{
            pl_achieve_contain.showContent()
            changeUiByTypeCode(data!![0])
        }
    }
    /**
    * 选择的证书类型切换
    * @param achieveType type
    */
    private fun changeUiByTypeCode(achieveType: AchieveType){
        mSelectType = achieveType
        val typeCode = achieveType.typeCode
        // Only the codes "ZSK" and "KSZX" add a replace. For any other code the title and
        // mSelectType still change, but the committed transaction leaves the previous fragment in
        // the container.
        val ft = supportFragmentManager.beginTransaction()
        tv_achieve_title.text = achieveType.typeName
        if(typeCode == "ZSK"){//证书库
            // The fragment is built on first use and kept, so switching away and back puts the
            // same instance into the container again.
            if(mAchieveTypeFragment==null){
                mAchieveTypeFragment = AchieveTypeFragment()
            }
            ft.replace(R.id.fl_achieve_contain,mAchieveTypeFragment!!)
        }else if(typeCode =="KSZX"){//我的考试
            if(mExamFragment==null){
                mExamFragment = MyTryExamFragment()
            }
            ft.replace(R.id.fl_achieve_contain,mExamFragment!!)
        }
        ft.commit()
    }

    override fun showLoadingPage() {
        pl_achieve_contain.showLoading()
    }

    override fun showErrorPage(errorMsg: String?) {
        // Retry repeats the whole type request, which shows the loading page again before the
        // result arrives.
        showErrorStatus(pl_achieve_contain, R.mipmap.common_bad_net, errorMsg ?: "网络错误", "点击重试", View.OnClickListener {
            presenter?.getStudyHisType()
        })
    }
    /**
    * 切换历史下的类型
    * @param data type
    */
    override fun chooseThisType(data: AchieveType) {
        changeUiByTypeCode(data)
    }

    override fun onClick(v: View?) {
        if(v?.id == R.id.iv_achieve_back){
            finish()
        }else if(v?.id == R.id.iv_achieve_search){
            val intent = Intent(this, AchieveSearchActivity::class.java)
            intent.putExtra("typeCode",mSelectType?.typeCode)
            startActivity(intent)
        }else if(v?.id == R.id.tv_achieve_title){//切换证书类型
            // The popup is built once and given this activity as its listener, so a pick comes
            // back through chooseThisType.
            if(mTypePop==null){
                mTypePop = AchieveTypePop(this)
                mTypePop?.setChooseTypeListener(this@AchievementListActivity)
            }
            // showAsDropDown is skipped while the popup is already open. The types are still
            // passed on every title click, including null if loading has not finished.
            if(mTypePop?.isShowing == false){
                mTypePop?.showAsDropDown(tv_achieve_title,-DisplayUtil.dp2px(this, 37f).toInt(),0)
            }
            mTypePop?.showTypesData(mTypesData)

        }
    }
}
