/*
 * Screen for writing and submitting a feedback entry (心声). The user picks a topic from a grid,
 * fills in a title and a description, toggles anonymity, attaches images, and submits through the
 * presenter. A draft is restored from a JSON cache in AppSetting at creation. The draft is written
 * back in onDestroy unless addSuccess has marked the entry committed, and addSuccess also clears
 * the cache. Presenter results return through the contract View callbacks, and scrolling fades in
 * the title bar background.
 */
package com.ixvetor.jstudy.activity.suggest.commit

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.ImagePickActivityAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.info.AppSetting
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.suggest.detail.SuggestDetailActivity
import com.ixvetor.jstudy.activity.suggest.history.SuggestHistoryActivity
import com.ixvetor.jstudy.adapter.suggest.SuggestTypeAdapter
import com.ixvetor.jstudy.dialog.ShareDialog
import com.ixvetor.jstudy.util.DisplayUtil
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.bean.FeedBackType

import kotlinx.android.synthetic.main.activity_suggest_commit.*

class SuggestCommitActivity : MvpActvity<SuggestCommitPresenter>(), SuggestCommitContract.View, SuggestTypeAdapter.SuggestTypeCallback, NestedScrollView.OnScrollChangeListener {
    private var mTypeId: String? = null // 分类id
    private var mTypeName: String? = null // 选择的分类名称
    private var mTypeAdapter: SuggestTypeAdapter? = null //分类 的adapter
    private var mImageAdapter: ImagePickActivityAdapter? = null // 图片选择 的adapter
    // The selected state of tv_suggest_anon maps to "0". The string is sent unchanged to
    // addNewSuggest and saved in the draft.
    private var mAnonymous = "1" // 1=实名 0=匿名
    private var mShareDialog:ShareDialog? = null // 分享dialog
    private var mShareUrl:String? = null // 分享的url

    // These are the RGB parts of white, which onScrollChange combines with an alpha derived from
    // the scroll position.
    private val mR = Color.red(Color.WHITE)
    private val mG = Color.green(Color.WHITE)
    private val mB = Color.blue(Color.WHITE)
    // These are pixel values computed in onCreate and stay 0 until then.
    private var mDp_10 = 0
    private var mDp_41 = 0

    // Only addSuccess sets this flag, and onDestroy reads it.
    private var mIsCommited = false // 是否已经提交过。非主动退出时保存数据

    override fun createPresenter(): SuggestCommitPresenter = SuggestCommitPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggest_commit)
        Glide.with(this).load(R.drawable.icon_suggest_title_v1).into(iv_suggest_title)
        Glide.with(this).load(R.drawable.icon_suggest_subtitle_v1).into(iv_suggest_subtitle)
        Glide.with(this).load(R.drawable.icon_suggest_top1).into(iv_suggest_top1)
        Glide.with(this).load(R.drawable.icon_suggest_top2).into(iv_suggest_top2)
        Glide.with(this).load(R.drawable.icon_suggest_commit_v1).into(tv_sug_commit)

        Glide.with(this).load(R.drawable.icon_suggest_bg1).into(iv_suggest_title1)
        Glide.with(this).load(R.drawable.icon_suggest_desc_v1).into(iv_su_title3)
        Glide.with(this).load(R.drawable.icon_suggest_detail_v1).into(iv_su_title4)

        Glide.with(this).load(R.drawable.icon_suggest_b1).into(iv_suggest_b2)
        Glide.with(this).load(R.drawable.icon_suggest_b2).into(iv_suggest_b3)
        Glide.with(this).load(R.drawable.icon_suggest_b3).into(iv_suggest_b1)
        Glide.with(this).load(R.drawable.icon_suggest_b4).into(iv_suggest_b4)
        Glide.with(this).load(R.drawable.icon_suggest_center1).into(iv_su_center1)
        Glide.with(this).load(R.drawable.icon_suggest_center2).into(iv_su_center2)

        iv_suggest_back.setOnClickListener { finish() }
        // 初始化标题颜色渐变的dp
        mDp_10 = DisplayUtil.dip2px(this, 10f)
        mDp_41 = DisplayUtil.dip2px(this, 41f)

        nsv_suggest.setOnScrollChangeListener(this)

        // history
        iv_suggest_his.setOnClickListener {
            startActivity(SuggestHistoryActivity::class.java)
        }
        // share
        iv_suggest_share.setOnClickListener {
            // After the first startShare the substituted URL is kept and reused. Otherwise the
            // presenter is asked, and it answers through startShare.
            if (mShareUrl != null) {
                startShare(mShareUrl)
            } else {
                presenter?.queryShareUrl()
            }
        }
        // 提交按钮
        tv_sug_commit.setOnClickListener {
            // A topic id comes either from suggestCallback or from a restored draft.
            if (mTypeId == null) {
                ToastUtil.showCustomToast("请选择一个话题~")
                return@setOnClickListener
            }
            // The adapter list is passed as is, including any "-1" add-image placeholder.
            presenter?.addNewSuggest(this, mTypeId!!, edt_sug_suggest.text.toString(), mAnonymous, edt_sug_desc.text.toString(), mImageAdapter!!.getDatas())
        }
        // 实名按钮
        tv_suggest_anon.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            // Selected means anonymous ("0"); unselected means real name ("1").
            mAnonymous = if (v.isSelected) "0" else "1"
        }
        // 输入禁用表情和长度限制
        edt_sug_suggest.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(20))
        edt_sug_desc.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(1000))

        rv_sug_pic.layoutManager = GridLayoutManager(this, 4)
        rv_sug_pic.isNestedScrollingEnabled = false
        rv_sug_pic.setHasFixedSize(true)
        mImageAdapter = ImagePickActivityAdapter(this)
        rv_sug_pic.adapter = mImageAdapter
        // "-1" is the add-image cell, so a fresh form shows only that cell.
        mImageAdapter?.refreshData(mutableListOf("-1"))
        rv_sug_type.layoutManager = GridLayoutManager(this, 2)
        rv_sug_type.isNestedScrollingEnabled = false
        rv_sug_type.setHasFixedSize(true)
        mTypeAdapter = SuggestTypeAdapter(this)
        mTypeAdapter?.setSuggestTypeListener(this)
        rv_sug_type.adapter = mTypeAdapter


        // The draft is restored before getSuggestType so that mTypeId is already set when
        // initSuggestType marks the saved topic. A parse failure is ignored and the defaults stay.
        val str = AppSetting.inst.suggestCache
        if (!TextUtils.isEmpty(str)){
            try {
                val his: FeedBackHis? = Gson().fromJson(str,FeedBackHis::class.java)
                reductData(his)
            }catch (e:Exception){}
        }


        // The result arrives in initSuggestType.
        presenter?.getSuggestType()
    }


    /**
     * 恢复填写的数据
     */
    private fun reductData(his: FeedBackHis?) {
        // A draft without an anonymous value falls back to real name.
        mAnonymous = if (his?.anonymous == null) "1" else his.anonymous!!
        mTypeId = his?.typeId
        mTypeName = his?.typeName
        if (mAnonymous == "0"){
            tv_suggest_anon.isSelected = true
        }else{
            tv_suggest_anon.isSelected = false
        }
        edt_sug_suggest.setText(his?.content)
        edt_sug_desc.setText(his?.addContent)
        if (his?.linkAddr.isNullOrEmpty()){
            mImageAdapter?.refreshData(mutableListOf("-1"))
        }else{
            // linkAddr is the comma-joined list written in onDestroy. With fewer than 9 paths the
            // placeholder is appended, so 3 paths become 4 cells. With 9 or more, no add cell is
            // shown.
            val imgs = his?.linkAddr!!.split(",")
            if (imgs.size < 9){
                val list:MutableList<String> = mutableListOf()
                list.addAll(imgs)
                list.add("-1")
                mImageAdapter?.refreshData(list)
            }else{
                mImageAdapter?.refreshData(imgs)
            }
        }
    }

    // When a draft topic exists, the matching entry is flagged selected and its current name
    // replaces the cached one. The list, even if null, is handed to the adapter.
    override fun initSuggestType(data: List<FeedBackType>?) {
        if (data != null){
            if (mTypeId != null){
                for (fbt in data) {
                    // 恢复选择的分类
                    if (fbt.typeId == mTypeId){
                        mTypeName = fbt.typeName
                        fbt.seleted = true
                        break
                    }
                }
            }
        }
        mTypeAdapter?.refreshData(data)
    }

    // The adapter calls this when the user picks a topic.
    override fun suggestCallback(type: FeedBackType) {
        mTypeId = type.typeId
        mTypeName = type.typeName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // For request code 103, the picked paths come first and the adapter's existing
                // non-placeholder paths are appended after them. For example, existing [a, -1]
                // plus picked [b, c] gives [b, c, a, -1] while under the maximum.
                103 -> {
                    // The method returns without changes if the "photos" extra is absent.
                    val addList: ArrayList<String> = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
                    mImageAdapter?.apply {
                        this.getDatas()?.forEach {
                            if ("-1" != it){
                                addList.add(it)
                            }
                        }
                    }
                    // The add cell is kept only while the count is below mMaxImageCount.
                    if (addList.size < ImagePickActivityAdapter.mMaxImageCount){
                        addList.add("-1")
                    }
                    mImageAdapter?.refreshData(addList)
                }
            }
        }
    }

    // The cache is cleared and the event is posted even when the id is null or empty. In that case
    // the screen stays open instead of opening the detail page.
    override fun addSuccess(id: String?) {
        mIsCommited = true
        // 清除缓存
        AppSetting.inst.putSuggestCache("")
        LiveEventBus.get().with("suggest_add_new").post(id)
        if (!id.isNullOrEmpty()){
            val b = Bundle()
            b.putString("id",id)
            b.putString("title",mTypeName)
            startActivity(SuggestDetailActivity::class.java,b)
            finish()
        }
    }

    // This posts a bare object on "suggest_change", then opens the detail page with the id and
    // topic name and closes this screen.
    override fun changeSuccess(id: String) {
        LiveEventBus.get().with("suggest_change").post(Any())
        val b = Bundle()
        b.putString("id",id)
        b.putString("title",mTypeName)
        startActivity(SuggestDetailActivity::class.java,b)
        finish()
    }

    override fun startShare(shareUrl: String?) {
        if (shareUrl == null) return
        // "{0}" is replaced with the unit id, or with an empty string if there is none. The dialog
        // is created once and reused.
        mShareUrl = shareUrl.replace("{0}",AppSetting.inst.unitId?:"")
        if (mShareDialog == null){
            mShareDialog = ShareDialog(this)
        }
        mShareDialog?.setWxShareTitle("心声小站")
        mShareDialog?.setWxShareDesc("Hi!欢迎来到心声小站，遇到什么事了呢?坐下来喝杯茶跟我聊聊吧!")
        mShareDialog?.setWxShareUrl(mShareUrl!!)
        // The dialog is shown only when it is not already visible.
        if (!mShareDialog!!.isShowing){
            mShareDialog?.show()
        }
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY >= mDp_10){
            // Alpha ramps from 0 at mDp_10 to 255 at mDp_10 + mDp_41 and is capped there. For
            // example, with 30 and 123 px, scrollY 91 gives 61*255/123 = 126.
            val rawAlpha = (scrollY - mDp_10) * 255 / (mDp_41)
            val alpha = if (rawAlpha > 255) 255 else rawAlpha
            v_suggest_title_bg.setBackgroundColor(Color.argb(alpha , mR,mG,mB))
        }else{
            v_suggest_title_bg.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    // Any exit without a successful add saves the current form as a draft.
    override fun onDestroy() {
        // 未提交。。保存心声
        if (!mIsCommited) {
            val his = FeedBackHis()
            his.typeId = mTypeId
            his.typeName = mTypeName
            his.content = edt_sug_suggest.text.toString()
            his.addContent = edt_sug_desc.text.toString()
            his.anonymous = mAnonymous
            val linkAddr = mImageAdapter!!.getDatas()
            // A one-entry list is skipped, so a lone placeholder leaves linkAddr unset.
            if (linkAddr.size > 1) {
                val sb = StringBuilder()
                // "-1" 是添加图片的占位项，不保存
                linkAddr.forEach { s ->
                    if ("-1" != s) {
                        sb.append(s).append(",")
                    }
                }
                // This drops the trailing comma, so "a,b," becomes "a,b".
                his.linkAddr = sb.substring(0, sb.length - 1)
            }
            AppSetting.inst.putSuggestCache(Gson().toJson(his))
        }
        super.onDestroy()
    }
}
