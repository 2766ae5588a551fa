/*
 * Displays a disciple relation's details, fetched by the intent extras "discipleId" and
 * "relationId". onCreate shows a default avatar and asks the presenter to load. initData fills the
 * header, department and start and end dates once the data arrives.
 */
package com.zy.mentor.prentice.brief.detail

import android.os.Bundle
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.DateUtil
import com.ixvetor.core.util.ImageLoaderUtil
import com.zy.mentor.R
import com.zy.mentor.bean.PrenticeBrief
import kotlinx.android.synthetic.main.men_activity_pren_brief_detail.*
import java.text.SimpleDateFormat

class PrenBriefDetailActivity : MvpActvity<PrenBriefDetailPresenter>(),PrenBriefDetailContract.View{
    override fun createPresenter(): PrenBriefDetailPresenter? = PrenBriefDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatBarDark(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.men_activity_pren_brief_detail)
        val discipleId = intent.getStringExtra("discipleId")
        val relationId = intent.getStringExtra("relationId")
        // This default avatar stays if the request fails or returns no data.
        ImageLoaderUtil.loadImage(this,R.mipmap.img_def_head,civ_ms_list)
        presenter?.getPrenticeBrief(discipleId, relationId)
    }

    override fun initData(data: PrenticeBrief?) {
        // Null data leaves every view as laid out, so the page keeps only the default avatar and
        // layout text.
        if (data != null){
            ImageLoaderUtil.loadLittleAvatar(this,data.disHeadUrl,civ_ms_list)
            tv_name_ms_list.text = data.disUserName
            tv_ms_dept.text = data.disEmpNum
            tv_ms_list_content.text = data.disPostsName?:"暂无信息"
            tv_pren_brief_dept.text = data.disAllDeptName?:"暂无信息"
            // Both times are parsed as yyyy-MM-dd HH:mm:ss and shown as yyyy-MM-dd, dropping the
            // time of day.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val simpleDateFormat1 = SimpleDateFormat("yyyy-MM-dd")
            tv_pren_brief_time_start.text = DateUtil.formatDate(data.passTime, simpleDateFormat, simpleDateFormat1)
            tv_pren_brief_time_end.text = DateUtil.formatDate(data.endTime, simpleDateFormat, simpleDateFormat1)
        }
    }
}
