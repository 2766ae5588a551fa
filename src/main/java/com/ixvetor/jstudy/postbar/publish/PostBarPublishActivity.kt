/*
 * Builds a form for submitting a question and sends it through the presenter. It reuses the
 * dynamic-publish layout and relabels its title, submit button and switch control. A header view
 * supplies the title and text, a three-column image grid holds the picked photos, and a footer
 * view supplies the chosen circle and the anonymity flag. Photo picking (request 1001) and circle
 * choice (request 1002) return through onActivityResult. The picker opens only once both
 * permissions are held, which may need a round trip through request 1000. Submit hands everything
 * to publishPostBar, and publishSuccess broadcasts "postbar_publish_suc" and closes the screen.
 */
package com.ixvetor.jstudy.postbar.publish

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.green.hand.library.widget.EmojiBoard
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.SoftInputUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.MyRelativeLayout
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.circlelist.ChoiceCircleActivity
import com.ixvetor.jstudy.activity.dynamic.publish.PublicDynamicAdapter
import com.ixvetor.jstudy.activity.dynamic.publish.PublishDynamicActivity
import com.ixvetor.jstudy.bean.circle.Circle
import com.ixvetor.jstudy.view.PublishChangeView
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity

class PostBarPublishActivity : MvpActvity<PostBarPublishPresenter>(), PostBarPublishContract.View,
        View.OnClickListener, PublicDynamicAdapter.ImageAddCallback,
        PostBarPublishHeaderView.PublishHeaderCallback, PostBarPublishFooterView.PublishFooterCallback {

    // 最大的图片数量
    private val maxImageCount = 9
    // 动态发布适配器
    private var mAdapter: PublicDynamicAdapter? = null
    // 动态发布RV的headerView
    private var mHeaderView: PostBarPublishHeaderView? = null
    // 动态发布RV的footerView
    private var mFooterView: PostBarPublishFooterView? = null
    // 动态发布选择图片权限帮助类
    private var mPermissionUtil: PermissionUtil? = null

    // 问吧id
    private var mGroupId: String? = null

    override fun createPresenter(): PostBarPublishPresenter? {
        return PostBarPublishPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is shared with the dynamic publish screen, which is why the next lines
        // overwrite its title, button and switch texts.
        setContentView(R.layout.activity_publish_dynamic)

        findViewById<TextView>(R.id.tv_dy_public_title)!!.text = "填写问题"
        findViewById<RoundBgTextView>(R.id.rtv_dy_public)!!.text = "提交"
        findViewById<PublishChangeView>(R.id.pcv_change)!!.setText("切换动态")
        findViewById<MyRelativeLayout>(R.id.mrv_dy_public)!!.fitsSystemWindows = true
        findViewById<ImageView>(R.id.iv_dy_public)!!.setOnClickListener(this)
        findViewById<PublishChangeView>(R.id.pcv_change)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dy_public_img)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_dy_public_emoji)!!.setOnClickListener(this)
        findViewById<RoundBgTextView>(R.id.rtv_dy_public)!!.setOnClickListener(this)
        findViewById<EmojiBoard>(R.id.eb_dy_public)!!.setItemClickListener(object : EmojiBoard.OnEmojiItemClickListener {
            override fun onClick(emojiName: String) {
                mHeaderView?.emojiItemClick(emojiName)
            }
        })

        findViewById<RecyclerView>(R.id.rv_dy_public)!!.layoutManager = GridLayoutManager(this, 3)
        mAdapter = PublicDynamicAdapter(this)
        mHeaderView = PostBarPublishHeaderView(this)
        mFooterView = PostBarPublishFooterView(this)
        mHeaderView?.setDynamicListener(this)
        mFooterView?.setDyFooterListener(this)
        // The header and footer are attached before the adapter is set on the RecyclerView and
        // before the first refreshData.
        mAdapter?.addHeaderView(mHeaderView)
        mAdapter?.addFooterView(mFooterView)
        mAdapter?.setImageAddListener(this)
        findViewById<RecyclerView>(R.id.rv_dy_public)!!.adapter = mAdapter
        // 由于"-1"就是“添加图片”的条目，所以要先添加进去
        val list = mutableListOf<String>()
        // A list holding only "-1" shows just the add entry, with no images.
        list.add("-1")
        mAdapter?.refreshData(list)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 关闭页面
            R.id.iv_dy_public -> finish()
            // 切换到动态页面
            R.id.pcv_change -> {
                // Opens the dynamic publish screen with null and finishes this one, so nothing
                // typed here carries over.
                PublishDynamicActivity.startThisActivity(this, null)
                finish()
            }
            R.id.iv_dy_public_img -> addImage()
            R.id.iv_dy_public_emoji -> {
                if (findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility == View.GONE) {
                    // The soft keyboard is hidden before the board is shown, so the two never
                    // cover the screen at the same time.
                    SoftInputUtil.hideInput(this)
                    findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility = View.VISIBLE
                } else {
                    findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility = View.GONE
                }
            }
            R.id.rtv_dy_public -> {
                // The whole adapter list is passed as the image list, and the anonymity value
                // comes from the footer as "1" or "2".
                presenter?.publishPostBar(this, mGroupId,
                        mHeaderView?.getPublishTitle(), mHeaderView?.getPublishDesc(),
                        mAdapter?.getDatas(), mFooterView?.anonymousl)
            }
        }
    }

    override fun publishSuccess() {
        // A fresh Object is posted only as a signal; observers of this key react to the event, not
        // to its payload.
        LiveEventBus.get().with("postbar_publish_suc").post(Object())
        finish()
    }

    // 添加图片的回调
    override fun addImage() {
        if (mPermissionUtil == null) {
            mPermissionUtil = PermissionUtil()
        }
        // The picker opens only when both storage and camera are granted; if either is missing,
        // both are requested again.
        val permissionsRequired = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // 检查权限
        if (mPermissionUtil!!.checkPermission(this, permissionsRequired)) {
            addImagePhotos()
        } else {
            // This request code must stay equal to the check in onRequestPermissionsResult, or the
            // grant is never followed by opening the picker.
            ActivityCompat.requestPermissions(this, permissionsRequired, 1000)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            if(grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                addImagePhotos()
            } else {
                ToastUtil.showToast("请先在手机设置中打开相机和文件权限!")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for both request codes, so the current images
        // and the chosen circle stay as they were.
        if (resultCode != Activity.RESULT_OK)
            return

        if (requestCode == 1001) {
            // New picks go first, then the earlier real images follow and old "-1" entries are
            // dropped; a missing "photos" extra changes nothing. For example, 2 images plus 3 new
            // picks gives 5, which is below 9, so "-1" is re-added and the list has 6 entries.
            val list = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
            mAdapter?.getDatas()?.forEach {
                if ("-1" != it) {
                    list.add(it)
                }
            }
            if (list.size < maxImageCount) {
                list.add("-1")
            }
            mAdapter?.refreshData(list)
        } else if (requestCode == 1002) {
            // 获取选择的圈子
            val circle = data?.getSerializableExtra("circle") as Circle?
            mGroupId = circle?.circleId
            mFooterView?.setProblemName(circle?.circleName)
        }
    }

    private fun addImagePhotos() {
        // Counts real images only. With 4 images, the limit passed to the picker is 9 - 4 = 5.
        var count = 0
        mAdapter?.getDatas()?.forEach {
            if ("-1" != it) {
                count ++
            }
        }
        if (count >= maxImageCount) {
            ToastUtil.showToast("最多只能上传${maxImageCount}张图片")
            return
        }
        val intent = Intent(this, PhotoSelectorActivity::class.java)
        intent.putExtra("limit", maxImageCount - count)
        startActivityForResult(intent, 1001)
    }

    // 隐藏EmojiBoard
    override fun hideEmojiBode() {
        if (findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility == View.VISIBLE) {
            findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility = View.GONE
        }
    }

    // 选择问题条目的点击回调
    override fun choosePbType() {
        val intent = Intent(this, ChoiceCircleActivity::class.java)
        // The footer calls this when its type row is tapped, and the chosen circle comes back
        // under request code 1002.
        intent.putExtra("groupId", "2")
        startActivityForResult(intent, 1002)
    }

    // EmojiBoard显示时，手机返回键隐藏EmojiBoard
    override fun onBackPressed() {
        if (findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility == View.VISIBLE) {
            findViewById<EmojiBoard>(R.id.eb_dy_public)!!.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Undoes the fitsSystemWindows set in onCreate; a safe call is used here because the view
        // may not be found during teardown.
        findViewById<MyRelativeLayout>(R.id.mrv_dy_public)?.fitsSystemWindows = false
        super.onDestroy()
    }
}
