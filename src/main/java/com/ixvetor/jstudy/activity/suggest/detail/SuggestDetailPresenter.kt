/*
 * Presenter for a single suggestion's message thread. It loads the history page by page and
 * flattens each record into separate image and text entries for the view. It also deletes the
 * suggestion and appends new text or photo messages. Paging state lives in mStartNum, which only
 * ever grows. Photo messages take two requests, an upload and then addNewPro. The models, date
 * format and user info are created lazily and kept for the presenter's lifetime.
 */
package com.ixvetor.jstudy.activity.suggest.detail

import android.content.Context

import com.ixvetor.core.base.mvp.BasePresenter
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.ListResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.info.UserBaseInfo
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.modle.UploadFileModle
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.modle.SuggestModle
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.modle.FeedBackModle

import java.text.SimpleDateFormat
import java.util.Date

class SuggestDetailPresenter : BasePresenter<SuggestDetailContract.View>(), SuggestDetailContract.Presenter {

    /**
     * Offset for the next page, advanced by currCount on each successful load and never reset.
     * Example: with totalCount 25, pages of 10, 10 and 5 take it to 10, 20 and then 25, and at 25
     * refresh is forbidden.
     */
    private var mStartNum = 0

    private val mFeeModle:FeedBackModle = FeedBackModle()
    /**
     * Created on the first addPhotoHis call.
     */
    private var mUploadFileModle: UploadFileModle? = null
    /**
     * Created on the first deleteSuggest call.
     */
    private var mDeatailModle:SuggestModle? = null

    /**
     * Both filled by createFormate and reused for every message added afterwards.
     */
    private var mTargetFormat: SimpleDateFormat? = null
    private var mUserInfo:UserBaseInfo? = null

    override fun getDetail(id: String?) {
        if(id == null){
            ToastUtil.showToast("改条记录不存在")
            return
        }
        addSubscrib(mFeeModle.getFeeDetail(id, null,mStartNum, object : SubscribCallback<ListResponse<FeedBackHis>>(){
            override fun onSuccess(response: BaseResponse<ListResponse<FeedBackHis>>, data: ListResponse<FeedBackHis>?) {
                if(null != data){
                    mStartNum += data.currCount
                    if(mStartNum == data.totalCount){
                        view?.forbidRefresh()
                    }
                }

                // Refresh ends before the list is built. If data, its list or every record is
                // empty, detailData stays null and the view receives null.
                view?.refreshComplete()
                var detailData: ArrayList<FeedBackHis>? = null
                data?.list?.forEach {
                    if (detailData == null){
                        detailData = ArrayList<FeedBackHis>()
                    }

                    // Each comma-separated image address becomes its own message entry
                    if(!it.linkAddr.isNullOrEmpty()){
                        // An address such as "a.jpg,b.jpg" yields two image entries, added before
                        // the record's own text entry.
                        val urls = it.linkAddr.split(",")

                        urls.forEach { url ->
                            val imgHis = FeedBackHis()
                            imgHis.imgPath = url
                            // The message code depends only on isMy being exactly "1"; any other
                            // value, including null, selects the other code.
                            imgHis.msgType = if(it.isMy == "1") 10005 else 10002
                            // Image entries take only the fields copied by copyCommonData, so they
                            // carry no content.
                            copyCommonData(it, imgHis)
                            detailData?.add(imgHis)
                        }

                    }

                    // A record with neither content nor typeName contributes only its image
                    // entries.
                    if(it.content.isNullOrEmpty() && it.typeName.isNullOrEmpty()){
                        return@forEach
                    }

                    if(it.content.isNullOrEmpty()){
                        // The record itself is mutated and added, so the view sees typeName as its
                        // text.
                        it.content = it.typeName
                    }

                    it.msgType = if(it.isMy == "1") 10004 else 10001
                    detailData?.add(it)
                }
                // The whole built list is reversed, so entries appear in the opposite order to the
                // response, images included.
                detailData?.reverse()
                view?.initData(detailData)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.refreshComplete()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun deleteSuggest(id: String?) {
        if(id == null){
            ToastUtil.showToast("数据异常")
            return
        }

        if(mDeatailModle == null ){
            mDeatailModle = SuggestModle()
        }

        view?.showLoading()
        // Only the id and the literal "3" are passed; all other change fields are null.
        addSubscrib(mDeatailModle?.changeSuggest(id,null,null,null, null, null,"3",object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()
                ToastUtil.showToast("删除成功")
                view?.deleteSuccess()
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    /**
     * Copies the shared header fields only; the caller sets imgPath and msgType.
     */
    private fun copyCommonData(oldData: FeedBackHis, newData: FeedBackHis) {
        newData.headUrl = oldData.headUrl
        newData.createTime = oldData.createTime
        newData.status = oldData.status
        newData.id = oldData.id
        newData.userName = oldData.userName
        newData.dept = oldData.dept
    }

    override fun addPhotoHis(photos: ArrayList<String>, context: Context, infoId: String?) {
        if(infoId.isNullOrEmpty()){
            ToastUtil.showCustomToast("改记录不存在")
            return
        }

        if(mUploadFileModle == null){
            mUploadFileModle = UploadFileModle()
        }

        view?.showLoading()
        // The loading indicator stays up across the upload and the following addNewPro request.
        // The private overload or this failure branch hides it.
        addSubscrib(mUploadFileModle?.uploadFile(photos,context,object : SubscribCallback<Map<String, String>>(){
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                // The uploaded address is read from the "path" key. If it is missing, the overload
                // shows an upload error.
                addPhotoHis(photos,data?.get("path"), infoId)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }

        }))
    }

    private fun addPhotoHis(photos: ArrayList<String>, linkAddr: String?, infoId: String?) {
        if(linkAddr.isNullOrEmpty()){
            view?.hideLoading()
            ToastUtil.showToast("图片上传失败")
            return
        }

        // infoId was rejected as empty by the public overload before the upload began.
        addSubscrib(mFeeModle.addNewPro(infoId!!,null, linkAddr, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()

                val newDatas = ArrayList<FeedBackHis>()
                // Must run before createNewRecorde so that mUserInfo is loaded. Otherwise the
                // entries would lack a name and avatar.
                createFormate()

                // One timestamp is shared by every photo in the batch. Entries use the local paths
                // from photos, not the uploaded address.
                val createData = mTargetFormat?.format(Date())
                photos.forEach {
                    val his = createNewRecorde()
                    his.msgType = 10005
                    his.createTime = createData
                    his.imgPath = it
                    newDatas.add(his)
                }
                view?.addNewData(newDatas)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    override fun addTxtHis(content: String?, infoId: String?) {
        if(infoId.isNullOrEmpty()){
            ToastUtil.showCustomToast("记录不存在")
            return
        }

        if(content.isNullOrEmpty()){
            ToastUtil.showCustomToast("请数据内容")
            return
        }

        view?.showLoading()
        // A text message sends content with a null link.
        addSubscrib(mFeeModle.addNewPro(infoId,content, null, object : SubscribCallback<Any>(){
            override fun onSuccess(response: BaseResponse<Any>, data: Any?) {
                view?.hideLoading()

                val newDatas = ArrayList<FeedBackHis>()
                createFormate()

                val createData = mTargetFormat?.format(Date())
                val txtHis = createNewRecorde()
                txtHis.msgType = 10004
                txtHis.createTime = createData
                txtHis.content = content
                newDatas.add(txtHis)
                view?.addNewData(newDatas)
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {
                view?.hideLoading()
                ToastUtil.showToast(errorMsg)
            }
        }))
    }

    private fun createFormate() {
        if(mTargetFormat == null){
            // Uses the device's default locale and time zone.
            mTargetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }
        if(mUserInfo == null){
            // The user is fetched once and cached, so later changes to the logged-in user are not
            // picked up.
            mUserInfo = UserContext.getUser()
        }
    }

    private fun createNewRecorde() : FeedBackHis{
        val newHis = FeedBackHis()
        // If no user is available, the record is returned without name or avatar.
        mUserInfo?.let {
            newHis.userName = it.userName
            newHis.headUrl = it.headUrl
        }
        return newHis
    }
}
