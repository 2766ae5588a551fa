/*
 * Renders one advert banner in a multi-type RecyclerView list and turns a tap on it into
 * navigation chosen by the advert's numeric type. The close label forwards to the AdvertCallback
 * registered through setAdvertListener, and the image goes to advertClick. For types 6 and 7,
 * advertClick first makes a request through a RecomentModle created on first use, shows a shared
 * loading dialog meanwhile, and navigates from the callback. Every tap with a non-zero type also
 * reports the advert id through addAdsTr.
 */
package com.ixvetor.jstudy.holder.recommend

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixvetor.core.CommonLoadingDialog
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.CheckCourseUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.BigPhotoActivity
import com.ixvetor.jstudy.activity.WebActivity
import com.ixvetor.jstudy.activity.study.CourseListActivity
import com.ixvetor.jstudy.activity.study.exam.paperinfo.PaperInfoActivity
import com.ixvetor.jstudy.activity.teacherdetail.TeacherDetailActivity
import com.ixvetor.jstudy.bean.growth.PostRight
import com.ixvetor.jstudy.bean.recommend.AdvertModule
import com.ixvetor.jstudy.growth.GrowSplashActivity
import com.ixvetor.jstudy.growth.levelchoose.LevelChooseActivity
import com.ixvetor.jstudy.learnbar.LBHomeActivity
import com.ixvetor.jstudy.learnbar.LBWebActivity
import com.ixvetor.jstudy.learnbar.detail.LBLessonDetailActivity
import com.ixvetor.jstudy.lessondetail.LessonDetailActivity
import com.ixvetor.jstudy.modle.RecomentModle
import com.ixvetor.jstudy.spexercise.detail.SpCourseDetailActivity
import com.zy.mentor.bean.IdentityInfo
import com.zy.mentor.master.MasterHomeActivity
import com.zy.mentor.prentice.PrenticeHomeActivity

import me.drakeet.multitype.ItemViewBinder

class AdvertBinder(val context: Context): ItemViewBinder<AdvertModule,AdvertBinder.ViewHolder>() {

    /**
     * Null until setAdvertListener is called, so until then a tap on the close label does nothing.
     */
    private var mCallback: AdvertCallback? = null
    /**
     * Created by whichever of addAdsTr, mentorRecognise or checkGrowthPermission runs first, then
     * shared by all three.
     */
    private var mRcomentModle: RecomentModle? = null
    /**
     * Built with the context of the first showLoading call and reused after that.
     */
    private var mLoadingDialog: CommonLoadingDialog? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_rv_home_advert,parent,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AdvertModule) {
        // imageGif takes precedence and image is used only when it is null; type 8 opens this same
        // value full screen.
        Glide.with(context).load(item.imageGif ?: item.image).into(holder.itemView.findViewById<ImageView>(R.id.iv_home_advert))
        // Listeners are reassigned on every bind so a recycled holder acts on its current item.
        holder.itemView.findViewById<TextView>(R.id.tv_home_advert_close).setOnClickListener {
            mCallback?.closeAdvert()
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_home_advert).setOnClickListener {
            advertClick(context,item)
        }
    }

    private fun advertClick(context: Context, data: AdvertModule?) {
        data ?: return
        when(data.type){
            1 -> {
                // The {userId} placeholder in moveId is replaced by the current user id, or
                // removed when that id is null; e.g. "page/{userId}" with user id "42" becomes
                // "page/42".
                WebActivity.nav(context,data.moveId?.replace("{userId}",AppSetting.getInst().userId?: ""),data.title)
            }

            2 -> {
                // An empty or null moveId gives an error toast instead of opening the lesson.
                if (!TextUtils.isEmpty(data.moveId)) LessonDetailActivity.startThisActivity(context,data.moveId)
                else ToastUtil.showToast("数据错误，请重试!")
            }

            3 -> {
                CheckCourseUtil().startCheckCourse(context,data.moveId)
            }

            4 -> {
                CourseListActivity.navToType(context, data.moveId,data.typeName)
            }

            5 -> {
                TeacherDetailActivity.start(context, data.moveId)
            }

            6 -> {
                mentorRecognise(context)
            }

            7 -> {
                checkGrowthPermission(context)
            }

            8 -> {
                BigPhotoActivity.startThisActivity(context, data.imageGif ?: data.image)
            }

            //课程
            10 -> {
                // These are separate ifs on lessonType: "1" opens the lesson detail, "3", "4" or
                // "6" open LBLessonDetailActivity by id, and "5" opens lessonPath in
                // LBWebActivity. Any other value opens nothing, but the advert is still reported
                // below.
                if (data.lessonType == "1" )
                    LessonDetailActivity.startThisActivity(context, data.moveId)
                if (data.lessonType == "3" || data.lessonType == "4" || data.lessonType == "6"){
                    val mIntent = Intent(context, LBLessonDetailActivity::class.java)
                    mIntent.putExtra("id",data.moveId)
                    context.startActivity(mIntent)
                }
                if (data.lessonType =="5"){
                    val mIntent = Intent(context, LBWebActivity::class.java)
                    mIntent.putExtra("url",data.lessonPath)
                    mIntent.putExtra("title",data.title)
                    context.startActivity(mIntent)
                }
            }
            //教研首页
            11->{
                val mIntent = Intent(context, LBHomeActivity::class.java)
                context.startActivity(mIntent)
            }
            12 -> {
                SpCourseDetailActivity.startThisActivity(context,data.moveId)
            }
            13 -> {
                PaperInfoActivity.startThisActivity(data.moveId,null,context)
            }
            else ->{}
        }

        // Runs for every non-zero type, including types with no branch such as 9, so those taps
        // are reported too.
        if (data.type != 0) addAdsTr(data.id)
    }

    /**
     * Both callbacks are empty, so the result never reaches the user; a null id skips the request.
     */
    private fun addAdsTr(s: String?) {
        s ?: return
        if (mRcomentModle == null) mRcomentModle = RecomentModle()
        mRcomentModle?.addAdsTr(s, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {

            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        })
    }

    private fun mentorRecognise(context: Context) {
        if (mRcomentModle == null) mRcomentModle = RecomentModle()
        // The dialog is shown before the request and dismissed in whichever callback runs.
        showLoading(context)
        mRcomentModle?.mentorRecognise(object : SubscribCallback<IdentityInfo>(){
            override fun onSuccess(response: BaseResponse<IdentityInfo>, data: IdentityInfo?) {
                hideLoadingDialog()
                recogniseResult(data,context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                ToastUtil.showToast(errorMsg)
            }
        })
    }

    private fun recogniseResult(data: IdentityInfo?,context: Context) {
        // Only mentorType "1" leads to MasterHomeActivity. Any other value, or null data, opens
        // PrenticeHomeActivity with a possibly null mentorRead.
        if (data?.mentorType == "1"){
            MasterHomeActivity.nav(context,data.mentorRead)
        }else{
            PrenticeHomeActivity.startThisActivity(context,data?.mentorRead)
        }
    }

    private fun checkGrowthPermission(context: Context) {
        if (mRcomentModle == null) mRcomentModle = RecomentModle()
        showLoading(context)
        mRcomentModle?.getGrowPermission(object : SubscribCallback<PostRight>(){
            override fun onSuccess(response: BaseResponse<PostRight>, data: PostRight?) {
                hideLoadingDialog()
                LevelChooseActivity.startThisActivity(context)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                hideLoadingDialog()
                // The failure code picks the screen: 1028 opens GrowSplashActivity, 1085 opens
                // level selection just as success does, and any other code shows the returned
                // message.
                when(errorCode){
                    1028 -> GrowSplashActivity.startThisActivity(context)
                    1085 -> LevelChooseActivity.startThisActivity(context)
                    else -> ToastUtil.showToast(errorMsg)
                }
            }
        })
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    private fun showLoading(context: Context){
        if (mLoadingDialog == null) mLoadingDialog = CommonLoadingDialog(context)
        /**
         * The !! holds because the line above assigns the dialog when it is null; the isShowing
         * check keeps a repeated tap from showing an open dialog again.
         */
        if (!mLoadingDialog!!.isShowing) mLoadingDialog?.show()
    }

    /**
     * Public so the host can dismiss the dialog; does nothing if it was never created or is
     * already hidden.
     */
    fun hideLoadingDialog() {
        if (mLoadingDialog?.isShowing == true) mLoadingDialog?.dismiss()
    }


    fun setAdvertListener(listener: AdvertCallback) {
        mCallback = listener
    }

    interface AdvertCallback{
        fun closeAdvert()
    }
}
