/*
 * Shows one user's camp figures for a chosen day. On creation the screen reads userId and classNum
 * from the intent, draws placeholder images and zeroed summary cards, then asks the presenter for
 * today's data with a full loading page. The presenter answers through initData or showEorrorPage.
 * initData caches the result in mCampInfo, which the rank button and the date picker later read.
 * Picking another date stores it in mTodayDate and reloads without the loading page, and a retry
 * after an error reuses that same date.
 */
package com.zy.ontt.ui.campinfo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.ontt.R
import com.zy.ontt.bean.OnttCampInfo
import com.zy.ontt.ui.camprank.OnttRankActivity
import kotlinx.android.synthetic.main.ontt_activity_camp.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class OnttCampActivity :MvpActvity<OnttCapmPresenter>() ,OnttCampContract.View{
    override fun createPresenter(): OnttCapmPresenter? = OnttCapmPresenter()
    /**
     * Day currently shown, as yyyy-MM-dd. It starts at the device's current date and is replaced
     * by each picked date, so both retries and reloads send it.
     */
    private var mTodayDate = getNowDate()
    /**
     * Built on the first tap and reused afterwards, so its preset date and range reflect mCampInfo
     * as it was at that moment.
     */
    private var mTimePick : TimePickerView? = null
    private var mUserId: String? = null
    private var mClassNum: String? = null
    /**
     * Last non-null response passed to initData. It stays null until a load succeeds, which keeps
     * the rank button inert and leaves the picker without preset dates.
     */
    private var mCampInfo: OnttCampInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ontt_activity_camp)
        initView()
        tv_camp_calendar.setOnClickListener { timePick() }
        tv_camp_look_rank.setOnClickListener {
           // Opens the ranking screen only once data with a classNum has arrived; a missing rank
           // is passed as 0.
           if(mCampInfo?.classNum != null){
               val bundle = Bundle()
               bundle.putString("classNum",mCampInfo?.classNum)
               bundle.putInt("rank",mCampInfo?.rank ?: 0)
               bundle.putString("profit",mCampInfo?.profit)
               startActivity(OnttRankActivity::class.java,bundle)
           }
        }
        tv_camp_calendar.text = mTodayDate
        // Must run after initView, which fills mUserId and mClassNum from the intent; true asks
        // for the full loading page.
        getPresenter()?.getCampData(mTodayDate,mUserId,mClassNum,true)
    }

    /**
     * 初始化界面
     */
    private fun initView(){
        mUserId = intent.getStringExtra("userId")
        mClassNum = intent.getStringExtra("classNum")

        // The rank entry is hidden only when the caller passes showrank=false. INVISIBLE keeps its
        // space in the layout.
        if(!intent.getBooleanExtra("showrank",true))tv_camp_look_rank.visibility = View.INVISIBLE

        loadDefaultImage(R.mipmap.ontt_ic_camp_rank_bg,iv_camp_rank_bg)
        loadDefaultImage(R.mipmap.img_def_head,civ_camp_avatar)
        loadDefaultImage(R.mipmap.ontt_ic_camp_train_bg,iv_bg_raise_view)
        loadDefaultImage(R.mipmap.ontt_ic_camp_learn_bg,tv_camp_learn_bg)

        //初始化单其他模块界面
        ocv_day.initView(R.mipmap.ontt_ic_camp_day_icon,"当日合计",R.mipmap.ontt_ic_camp_day_bg,"收入", "支出","利润","0","0","0",null)
        ocv_active.initView(R.mipmap.ontt_ic_camp_active_icon,"活动投标",R.mipmap.ontt_ic_camp_active_bg,"中标激励","效果激励","成本支出","0","0","0",null)
        ocv_raise.initView(R.mipmap.ontt_ic_camp_par_icon,"参与活动",R.mipmap.ontt_ic_camp_par_bg,"Y币收入",null,"比赛排名","0",null,"0",null)
        ocv_par.initView(R.mipmap.ontt_ic_camp_raise_icon,"激励",R.mipmap.ontt_ic_camp_raise_bg,"项目组奖励","项目组扣分","播稿收入","0","0","0",null)
        ocv_pan.initView(R.mipmap.ontt_ic_camp_pan_icon,"阶段复盘",R.mipmap.ontt_ic_camp_pan_bg,"汇报奖励",null,"汇报排名","0",null,"0",null)
        ocv_spe.initView(R.mipmap.ontt_ic_camp_spe_icon,"专项",R.mipmap.ontt_ic_camp_spe_bg,"专项收入",null,null,null,null,null,"0")

    }

    override fun showLoadingPage() {
      pl_ontt_camp?.showLoading()
    }

    override fun showEorrorPage(errorMsg: String?) {
        // The retry callback repeats the request for mTodayDate, so after a date has been picked a
        // retry reloads that date rather than today.
        pl_ontt_camp?.showError(null,errorMsg ?: "网络错误!","点击重试"){
            getPresenter()?.getCampData(mTodayDate,mUserId,mClassNum,true)
        }
    }

    override fun initData(data: OnttCampInfo?) {
        // Returns early on a null payload, leaving the page in its current state and mCampInfo
        // unchanged.
        val data = data ?: return
        mCampInfo = data
        // An authority of "0" shows the no-permission state instead of the content. The fields
        // below are still filled from the same data.
        if(data.authority == "0") pl_ontt_camp.showEmptyStatus(R.mipmap.icon_no_permisson,"暂无访问权限")
        else pl_ontt_camp?.showContent()

        tv_camp_name.text = data.userName  //姓名
        ImageLoaderUtil.loadLittleAvatar(this,data.headUrl,civ_camp_avatar)//头像
        tv_camp_empnum.text = "工号:${data.empNum ?: ""}"
        tv_camp_shop.text = data.store    //公司或门店
        tv_camp_stagy1.text = data.onePost //职位
        tv_camp_stagy2.text = data.twoPost
        tv_camp_rmb_profit.text = data.profit ?: "0" //利润
        // Ranks above 999 are capped in the label: a rank of 1200 shows as "999+", while 999 shows
        // as "999".
        if(data.rank <= 999)tv_camp_rank.text = data.rank.toString()//排名
        else tv_camp_rank.text = "999+"//超过999显示999+

        ocv_day.initData(data.dailyIncome ?: "0",data.dailyExpend ?: "0",data.dailyProfit ?: "0",null)

        //教学指数
        tv_jx_get.text = data.nwIncome ?: "0"
        tv_jx_in_rank.text = data.nwRank ?: "0"
        tv_jx_hc_in.text = data.nwzc ?: "0"
        tv_jx_hc_rank.text = data.hcIncome ?: "0"
        tv_jx_hc_5.text = data.hcRank ?: "0"
        tv_jx_hc_6.text = data.hczc ?: "0"
        tv_jx_hc_7.text = data.jgjl ?: "0"
        tv_jx_hc_8.text = data.jgkf ?: "0"

        //学习指数
        tv_camp_learn_1.text = data.personalReward ?: "0" //个人奖励
        tv_camp_learn_2.text = data.teamDividend ?: "0"   //小组分红
        tv_camp_learn_3.text = data.xcIncome ?: "0"
        tv_camp_learn_4.text = data.xxzc ?: "0"

        ocv_active.initData(data.zbIncentive ?: "0",data.xgIncentive ?: "0",data.costExpend ?: "0",null)
        ocv_raise.initData(data.ybIncome ?: "0",null,data.bsRank ?: "0",null)
        ocv_par.initData(data.xmzIncentive ?: "0",data.xmzkf ?: "0",data.bgIncome ?: "0",null)
        ocv_pan.initData(data.hbIncentive ?: "0",null ,data.hbRank ?: "0",null)

        ocv_spe.initData(null,null,null,data.zxIncome ?: "0")
    }
    /**
     * 选择日期
     */
    private fun timePick(){
        if(mTimePick == null){
            // On selection the date is formatted back to yyyy-MM-dd, shown, and reloaded with
            // showLoading false, so the current content stays visible; formatting errors are
            // ignored.
            val pick = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                try {
                    mTodayDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                    tv_camp_calendar.text = mTodayDate
                    getPresenter()?.getCampData(mTodayDate,mUserId,mClassNum,false)
                }catch(e: Exception){}
            }).setType(booleanArrayOf(true, true, true, false, false, false)).setLabel("年","月","日","时","分","秒")
            val startTime = mCampInfo?.startTime
            val endTime = mCampInfo?.closeTime
            // When startTime parses, the picker opens on it. The selectable range is set only when
            // closeTime is also present, and each parse failure is ignored, skipping only the call
            // inside its own try block.
            if(startTime != null){
                val start = Calendar.getInstance()
                try {
                    start.time = SimpleDateFormat("yyyy-MM-dd").parse(startTime)
                    pick.setDate(start)
                }catch (e: Exception){}
                if(endTime != null){
                    val end = Calendar.getInstance()
                    try {
                        end.time = SimpleDateFormat("yyyy-MM-dd").parse(endTime)
                        pick.setRangDate(start,end)
                    }catch (e: Exception){}
                }
            }

            mTimePick = pick.build()
        }
        mTimePick?.show()

    }
    /**
     * 加载默认图片
     */
    private fun loadDefaultImage(res : Int,imageView: ImageView){
        // Glide loads the bundled drawable into the view; these placeholders appear before any
        // data arrives.
        Glide.with(this).load(res).into(imageView)
    }

    /**
     * 得到现在时间
     */
    private fun getNowDate(): String
            = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(Date())
}
