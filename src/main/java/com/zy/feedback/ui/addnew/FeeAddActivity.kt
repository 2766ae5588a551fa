/*
 * Lets the user write a new feedback entry with optional photos and submit it through
 * FeeAddPresenter. The photo grid's adapter holds picked paths plus a trailing "-1" entry while
 * there is room for more, and that list is passed unchanged to the presenter, which strips the
 * "-1" entries. On success the activity posts a LiveEventBus event and closes.
 */
package com.zy.feedback.ui.addnew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.ImagePickActivityAdapter
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.zy.feedback.R
import kotlinx.android.synthetic.main.fee_activity_add_new.*

class FeeAddActivity : MvpActvity<FeeAddPresenter>(), FeeAddContract.View {

    private var mImagesAdapter: ImagePickActivityAdapter? = null

    override fun createPresenter(): FeeAddPresenter? {
        return FeeAddPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fee_activity_add_new)
        val infoId = intent.getStringExtra("infoId")
        // Emoji input is filtered out and the text is capped at 500 characters.
        edt_fee_back.filters = arrayOf(
            EmojiFilter(),
            InputFilter.LengthFilter(500)
        )
        rv_fee_img.layoutManager = GridLayoutManager(this, 4)
        mImagesAdapter = ImagePickActivityAdapter(this)
        rv_fee_img.adapter = mImagesAdapter
        // The grid starts with the single "-1" entry and no photos.
        mImagesAdapter?.refreshData(mutableListOf("-1"))
        tbv_fee_add.setRightTv("提交", View.OnClickListener {
            val content = edt_fee_back.text.toString().trim()
            // A trimmed description shorter than 10 characters is rejected with a toast before
            // anything reaches the presenter.
            if (TextUtils.isEmpty(content) || content.length < 10) {
                ToastUtil.showCustomToast("请填写不少于10个字的描述")
                return@OnClickListener
            }
            presenter?.addNewPro(this, infoId, content, mImagesAdapter?.datas)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var photoList: ArrayList<String>? = null
            if (requestCode == 103) {
                // If the "photos" extra is missing, the method returns and the grid stays as it
                // was.
                photoList = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
                mImagesAdapter?.datas?.let {
                    // New photos come first and earlier ones follow: existing [a, "-1"] plus
                    // picked [b, c] gives [b, c, a].
                    for (i in it) {
                        if (i != "-1") photoList.add(i)
                    }
                }
                // The "-1" entry is appended only while the list is below
                // ImagePickActivityAdapter.mMaxImageCount.
                if (photoList.size < ImagePickActivityAdapter.mMaxImageCount) photoList.add("-1")
                mImagesAdapter?.refreshData(photoList)
            }
        }
    }

    override fun addSuccess() {
        // Announces the new entry on the "live_feed_back_add_new" key before the activity
        // finishes.
        LiveEventBus.get().with("live_feed_back_add_new").post(Any())
        finish()
    }
}
