/*
 * Composes and publishes a dynamic post, with text and emoji in a header view, up to nine images
 * in a three-column grid adapter, and circle, location, anonymity and chosen users in a footer
 * view. Clicks and child screens fill the fields below: results come back through onActivityResult
 * by request code (1001 images, 1002 users, 1003 circle), and the location arrives over
 * LiveEventBus. The publish button passes every collected field to the presenter, and
 * publishSuccess from the view contract broadcasts the result and closes. When a newsId extra is
 * present, the screen forwards that item instead and refuses images.
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.services.core.PoiItem
import com.green.hand.library.widget.EmojiBoard
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.http.Constants
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.SoftInputUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.circlelist.ChoiceCircleActivity
import com.ixvetor.jstudy.activity.dynamic.publish.contact.PublishContactActivity
import com.ixvetor.jstudy.bean.ability.AbilityUsers
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.postbar.publish.PostBarPublishActivity
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity
import gorden.rxbus2.RxBus
import kotlinx.android.synthetic.main.activity_publish_dynamic.*
import java.io.Serializable

class PublishDynamicActivity : MvpActvity<PublishDynamicPresenter>()
    , PublishDynamicContract.View, PublicDynamicFooterView.PublishFooterCallback,
    PublicDynamicAdapter.ImageAddCallback,
    PublicDynamicHeaderView.DynamicHeaderCallback, View.OnClickListener {

    private var mHeaderView: PublicDynamicHeaderView? = null
    private var mPermissionUtil: PermissionUtil? = null
    private var mAdapter: PublicDynamicAdapter? = null
    private var mFooterView: PublicDynamicFooterView? = null
    /**
     * Caps the images in the adapter: it sets the picker limit and decides whether the "-1" entry
     * is kept at the end of the list.
     */
    private val maxImageCount = 9
    /**
     * Starts from the "circleId" extra and is replaced by the circle picked under request 1003.
     */
    private var mCircleId: String? = null
    private var mNewsId: String? = null
    /**
     * Read with default false, so it is never null after onCreate even though the type allows it.
     */
    private var mIsNews: Boolean? = null
    /**
     * Set only by the "location_finish" event and sent as-is to the presenter, so it stays null if
     * no location is chosen.
     */
    private var mPoiItem: PoiItem? = null
    /**
     * Replaced whole by each 1002 result, which may be null if the result lacks "data".
     */
    private var mChooseUsers: ArrayList<AbilityUsers>? = null

    override fun createPresenter(): PublishDynamicPresenter? {
        return PublishDynamicPresenter()
    }

    companion object {
        fun startThisActivity(context: Context, bundle: Bundle?) {
            val intent = Intent(context, PublishDynamicActivity::class.java)
            if (null != bundle)
                intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_dynamic)
        mCircleId = intent.getStringExtra("circleId")
        val circleName = intent.getStringExtra("circleName")
        mNewsId = intent.getStringExtra("newsId")
        mIsNews = intent.getBooleanExtra("isNews", false)
        val newsTitle = intent.getStringExtra("newsTitle")
        val newsIcon = intent.getStringExtra("newsCover")
        mrv_dy_public.fitsSystemWindows = true
        iv_dy_public.setOnClickListener(this)
        pcv_change.setOnClickListener(this)
        rtv_dy_public.setOnClickListener(this)
        iv_dy_public_img.setOnClickListener(this)
        iv_dy_public_emoji.setOnClickListener(this)
        eb_dy_public.itemClickListener = EmojiBoard.OnEmojiItemClickListener { content ->
            mHeaderView?.emojiItemClick(content)
        }
        //动态列表
        rv_dy_public.layoutManager = GridLayoutManager(this, 3)
        mAdapter = PublicDynamicAdapter(this)
        rv_dy_public.adapter = mAdapter
        mHeaderView = PublicDynamicHeaderView(this)
        mFooterView = PublicDynamicFooterView(this)
        mHeaderView?.setDynamicListener(this)
        mFooterView?.setDyFooterListener(this)
        mAdapter?.addHeaderView(mHeaderView)
        mAdapter?.addFooterView(mFooterView)
        mAdapter?.setImageAddListener(this)
        mFooterView?.setCircleName(circleName)
        // Without a newsId the grid starts with only the "-1" entry, which is excluded from every
        // image count. With one, forwarding mode hides the image and switch buttons and never
        // seeds the grid.
        if (mNewsId.isNullOrEmpty()) {
            ArrayList<String>().run {
                add("-1")
                mAdapter?.refreshData(this)
            }
        } else {
            mHeaderView?.setNewsInfo(newsTitle, newsIcon)
            mFooterView?.initNewsView()
            iv_dy_public_img.visibility = View.INVISIBLE
            pcv_change.visibility = View.INVISIBLE
            tv_dy_public_title.text = "转发"
        }
        // Observing with this activity as the lifecycle owner stops delivery once the activity is
        // destroyed, and the title is shown in the footer.
        LiveEventBus.get()
            .with("location_finish", PoiItem::class.java)
            .observe(this, Observer {
                mPoiItem = it
                mFooterView?.setLocation(it?.title)
            })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pcv_change -> {
                // Switches to the other publish screen and closes this one, so what was typed here
                // is dropped.
                startActivity(PostBarPublishActivity::class.java)
                finish()
            }
            R.id.iv_dy_public -> finish()
            R.id.rtv_dy_public -> {
                // Everything is read at click time, so the adapter data sent still contains the
                // "-1" entry if present.
                presenter?.publishDynamic(
                    this, mCircleId, mHeaderView?.getPublishContent(), mNewsId, mIsNews, mPoiItem,
                    mFooterView?.getAnonymousl(), mAdapter?.getDatas(), mChooseUsers
                )
            }
            R.id.iv_dy_public_img -> {
                //添加图片
                if (!mNewsId.isNullOrEmpty()) {
                    ToastUtil.showToast("暂不支持发布图片")
                } else
                    addImage()
            }
            R.id.iv_dy_public_emoji -> {
                // The soft keyboard is hidden before the board shows, so the two do not cover the
                // screen together.
                if (eb_dy_public.visibility == View.GONE) {
                    SoftInputUtil.hideInput(this)
                    eb_dy_public.visibility = View.VISIBLE
                } else {
                    eb_dy_public.visibility = View.GONE
                }
            }
        }
    }

    override fun onBackPressed() {
        when {
            // Back first closes an open emoji board and leaves the screen only when the board is
            // already hidden.
            eb_dy_public.visibility == View.VISIBLE -> {
                eb_dy_public.visibility = View.GONE
            }
            else -> super.onBackPressed()
        }
    }

    override fun hideEmojiBode() {
        if (eb_dy_public.visibility == View.VISIBLE) {
            eb_dy_public.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens leave all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1001 -> {
                //选择完照片之后
                val list = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
                mAdapter?.getDatas()?.filter { data -> "-1" != data }?.forEach { list.add(it) }
                // At exactly nine images no "-1" is appended, so the grid shows no further entry.
                if (list.size < maxImageCount) {
                    list.add("-1")
                }
                mAdapter?.refreshData(list)
            }
            1002 -> {
                mChooseUsers = data?.getParcelableArrayListExtra("data")
                mFooterView?.setChooseUsers(mChooseUsers)
            }
            1003 -> {
                // A result with no circle sets mCircleId and the footer name to null.
                val circle: Circle? = data?.getSerializableExtra("circle") as Circle?
                mCircleId = circle?.circleId
                mFooterView?.setCircleName(circle?.circleName)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1000 -> //动态权限申请回调
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    addImagePhotos()
                } else {
                    ToastUtil.showToast("请先在手机设置中打开相机和文件权限!")
                }
        }
    }

    override fun addImage() {
        if (mPermissionUtil == null)
            mPermissionUtil = PermissionUtil()
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // The permission check object is created lazily and reused for later taps.
        if (mPermissionUtil!!.checkPermission(this, permissions)) {
            addImagePhotos()
        } else {
            ActivityCompat.requestPermissions(this, permissions, 1000)
        }
    }

    private fun addImagePhotos() {
        var count = 0
        // Only real images are counted, ignoring "-1". Example: 4 images give a limit of 9 − 4 = 5
        // for the picker.
        count = mAdapter?.getDatas()?.count { "-1" != it } ?: 0
        if (count >= maxImageCount) {
            ToastUtil.showToast("最多只能上传" + maxImageCount + "张图片")
            return
        }
        val intent = Intent(this, PhotoSelectorActivity::class.java)
        intent.putExtra("limit", maxImageCount - count)
        startActivityForResult(intent, 1001)
    }

    override fun publishSuccess() {
        // The success event is sent before finishing, so listeners can refresh while this screen
        // closes.
        RxBus.get().send(Constants.PUBLISH_DYNAMIC_SUCCESS)
        finish()
    }

    override fun chooseCircle() {
        startActivityForResult(
            Intent(this, ChoiceCircleActivity::class.java),
            1003
        )
    }

    override fun goToAite() {
        val intent = Intent(this, PublishContactActivity::class.java)
        // The current selection is passed only when non-empty, and the returned list replaces it
        // under request 1002.
        if (mChooseUsers?.isNotEmpty() == true) {
            intent.putExtra("data", mChooseUsers as Serializable)
        }
        startActivityForResult(intent, 1002)
    }

    override fun onDestroy() {
        // The null-safe call covers a layout whose view is no longer available during teardown,
        // and the adapter reference is dropped before super.onDestroy.
        mrv_dy_public?.fitsSystemWindows = false
        if (null != mAdapter) {
            mAdapter = null
        }
        super.onDestroy()
    }
}
