/*
 * Lets a lecturer pick up to five images for an offline course and submit them through the
 * presenter. The course arrives as the "data" extra set by startThisActivity; the header view
 * shows it above a three-column image grid. The adapter's list holds the chosen image paths
 * followed by one "-1" add slot. Tapping that slot calls addImage, which checks permissions, then
 * opens the picker with request 1001, and onActivityResult merges the picked paths back into the
 * list. Confirm hands the whole list and the course's offineId to the presenter, which calls
 * uploadSuccess when both requests succeed, and that finishes the screen.
 */
package com.ixvetor.jstudy.learnbar.lecturer.upload

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.activity.dynamic.publish.PublicDynamicAdapter
import com.ixvetor.jstudy.bean.learnbar.LBOfflineCourse
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity
import kotlinx.android.synthetic.main.activity_lb_sign_upload.*

class LBSignUploadActivity : MvpActvity<LBSignUploadPresenter>(), LBSignUploadContract.View, PublicDynamicAdapter.ImageAddCallback {

    // The MvpActvity base class calls this to build the presenter that the rest of the screen uses
    // through presenter.
    override fun createPresenter(): LBSignUploadPresenter? = LBSignUploadPresenter()

    private var mAdapter: PublicDynamicAdapter? = null
    private var mPermissionUtil : PermissionUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lb_sign_upload)

        // This may be null: the header then stays empty, and on confirm the presenter rejects the
        // upload because the id is null.
        val data = intent.getParcelableExtra<LBOfflineCourse?>("data")

        val headerView = LBSignUploadHeaderView(this@LBSignUploadActivity)
        headerView.setCourseInfo(data)

        rv_lb_upload.layoutManager = GridLayoutManager(this,3)
        // The header goes in as the adapter's header item, so it sits above the image cells in the
        // grid.
        mAdapter = PublicDynamicAdapter(this)
        mAdapter?.addHeaderView(headerView)
        mAdapter?.setImageAddListener(this)
        rv_lb_upload.adapter = mAdapter
        // "-1" marks the add-image slot
        mAdapter?.refreshData(mutableListOf("-1"))

        rtv_lb_confirm.setOnClickListener {
            // The list still holds the "-1" slot here; the presenter drops it before uploading.
            presenter?.uploadImages(mAdapter?.datas,data?.offineId,this@LBSignUploadActivity)
        }

        iv_lb_back.setOnClickListener { finish() }
    }

    // The presenter calls this only after the second request succeeds, so finishing never discards
    // a failed upload.
    override fun uploadSuccess() {
        finish()
    }

    // The adapter calls this when the "-1" slot is tapped. The PermissionUtil is made on first use
    // and kept for later taps.
    override fun addImage() {
        if(null == mPermissionUtil){
            mPermissionUtil = PermissionUtil()
        }
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (mPermissionUtil!!.checkPermission(this@LBSignUploadActivity, permissions)) { //已经获取全部权限
           addImagePhotos()
        } else { //没有权限
            // The answer comes back in onRequestPermissionsResult under the same request code
            // 1000.
            ActivityCompat.requestPermissions(this@LBSignUploadActivity, permissions, 1000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) return
        if(requestCode != 1001) return
        // If the picker returned no "photos" list, the grid is left unchanged.
        val photos : ArrayList<String> = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
        // Newly picked paths come first, then the ones already chosen, and "-1" goes last. For
        // example, [a, "-1"] plus picked [b, c] gives [b, c, a, "-1"].
        mAdapter?.datas?.forEach {
            if(it != "-1") {
                photos.add(it)
            }
        }
        photos.add("-1")
        mAdapter?.refreshData(photos)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            var hasPermission = true
            for (grantResult in grantResults) {
                // Any result other than granted blocks the picker.
                if (grantResult != PackageManager.PERMISSION_GRANTED) hasPermission = false
            }
            if(hasPermission){
                addImagePhotos()
            } else {
                ToastUtil.showToast("请先在手机设置中打开相机和文件权限!")
            }
        }
    }

    // Only real paths count toward the limit. With 3 chosen, the picker gets a limit of 2; at 5 it
    // does not open.
    private fun addImagePhotos(){
        var selectedSize = 0
        mAdapter?.datas?.forEach {
            if(it != "-1"){
                selectedSize++
            }
        }
        if(selectedSize >= 5){
            ToastUtil.showToast("最多只能上传5张图片")
        } else {
            val intent = Intent(this@LBSignUploadActivity, PhotoSelectorActivity::class.java)
            intent.putExtra("limit", 5-selectedSize)
            startActivityForResult(intent, 1001)
        }
    }

    companion object{

        /**
         * Call this to open the screen; the course is stored under the same "data" key that
         * onCreate reads.
         */
        fun startThisActivity(context: Context, data: LBOfflineCourse?){
            val intent = Intent(context, LBSignUploadActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }

    }
}
