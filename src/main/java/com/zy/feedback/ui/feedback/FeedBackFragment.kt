/*
 * Hosts the feedback form, which has a two-column grid of feedback types, a four-column image grid
 * and a text box, and submits it through FeedBackPresenter. Types are fetched once and kept in
 * mTypesData, so a recreated view reuses them instead of asking the presenter again. On click, the
 * first selected type and the trimmed text are validated, and the headings turn into inline error
 * hints, before the presenter uploads and commits. Picked photos arrive in onActivityResult and
 * are merged into the image adapter. commitSuccess clears the form and posts two refresh events.
 */
package com.zy.feedback.ui.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.adapter.ImagePickActivityAdapter
import com.ixvetor.core.adapter.ImagePickFragmentAdapter
import com.ixvetor.core.base.mvp.MvpFragment
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.zy.feedback.R
import com.zy.feedback.adapter.FeedBackTypesAdapter
import com.zy.feedback.bean.FeedBackType
import com.zy.feedback.ui.FeedBackActivity
import com.zy.feedback.widget.EditTextWithScrollView

class FeedBackFragment : MvpFragment<FeedBackPresenter>(), FeedBackContract.View, View.OnClickListener {
    private var mBackTypeAdapter: FeedBackTypesAdapter? = null
    private var mImageAdapter: ImagePickFragmentAdapter? = null
    /**
     * Last type list delivered by the presenter; it outlives the view, so onViewCreated can refill
     * the adapter without a new request.
     */
    private var mTypesData: List<FeedBackType>? = null


    override fun createPresenter(): FeedBackPresenter? {
        return FeedBackPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fee_fragment_feedback
    }


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBackTypeAdapter = FeedBackTypesAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_fee_problem).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rv_fee_problem).adapter = mBackTypeAdapter

        mImageAdapter = ImagePickFragmentAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.rv_fee_img).layoutManager = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rv_fee_img).adapter = mImageAdapter

        initImagePick()

        requireView().findViewById<TextView>(R.id.tv_fee_commit).setOnClickListener(this)

        // Emoji are rejected and input is capped at 500 characters.
        requireView().findViewById<EditTextWithScrollView>(R.id.edt_fee_back).filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(500))

        // A null or empty cache triggers a fetch, so an empty result from the server is requested
        // again next time.
        if (mTypesData.isNullOrEmpty()) {
            presenter?.getFeedBackTypes()
        } else {
            mBackTypeAdapter?.refreshData(mTypesData)
        }
    }

    override fun initFeedBackTypes(data: List<FeedBackType>?) {
        mBackTypeAdapter?.refreshData(data)
        mTypesData = data
    }

    override fun onClick(v: android.view.View?) {
        // Does nothing until the type adapter and its data exist.
        val datas = mBackTypeAdapter?.datas ?: return
        // Only the first selected type is submitted, even if several are marked.
        var typeIds: String? = null
        for (type in datas) {
            if (type.isSeleted) {
                typeIds = type.typeId
                break
            }
        }

        val titleDesc = requireView().findViewById<EditTextWithScrollView>(R.id.edt_fee_back).text.toString()
        // Validation uses the trimmed text, so surrounding whitespace does not count toward the
        // 10-character minimum.
        if (!checkOperate(typeIds, titleDesc.trim())) {
            ToastUtil.showCustomToast("信息填写不规范，请检查后重试")
            return
        }
        requireView().findViewById<TextView>(R.id.tv_fee_title_type).text = "1.反馈的问题分类"
        requireView().findViewById<TextView>(R.id.tv_fee_title_desc).text = "2.请描述您的问题"
        // checkOperate returns true only when typeIds is non-null, so the assertion holds here.
        // The image list still holds the "-1" slot, which the presenter strips.
        presenter?.addFeedBack(requireContext(), typeIds!!, titleDesc.trim(), mImageAdapter?.datas)
    }

    /**
     * Returns false if no type is chosen or the description is under 10 characters. It rewrites
     * both headings either way, so a stale error hint disappears once its field becomes valid.
     */
    private fun checkOperate(typeId: String?, desc: String?): Boolean {
        var checkOk = true
        val typeTitle = SpannableString("1.反馈的问题分类(未填写)")
        val descTitle = SpannableString("2.请描述您的问题(请至少输入10个字符)")

        // 13sp converted to pixels, because AbsoluteSizeSpan with one argument takes pixels.
        val sp13 =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, context?.resources?.displayMetrics)
                .toInt()

        if (typeId == null) {
            checkOk = false
            // Index 9 is just past the nine-character heading "1.反馈的问题分类", so only the bracketed
            // hint from there to the end is tinted and resized.
            typeTitle.setSpan(ForegroundColorSpan(Color.parseColor("#F93A3A")), 9, typeTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            typeTitle.setSpan(AbsoluteSizeSpan(sp13), 9, typeTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tv_fee_title_type).text = typeTitle
        } else {
            requireView().findViewById<TextView>(R.id.tv_fee_title_type).text = "1.反馈的问题分类"
        }

        // For example, a 9-character description fails and a 10-character one passes; length
        // counts UTF-16 chars.
        if (desc.isNullOrEmpty() || desc.length < 10) {
            checkOk = false
            descTitle.setSpan(ForegroundColorSpan(Color.parseColor("#F93A3A")), 9, descTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            descTitle.setSpan(AbsoluteSizeSpan(sp13), 9, descTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tv_fee_title_desc).text = descTitle
        } else {
            requireView().findViewById<TextView>(R.id.tv_fee_title_desc).text = "2.请描述您的问题"
        }
        return checkOk
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 103 are handled; other codes and cancelled results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            val photos = data?.getSerializableExtra("photos") as ArrayList<String>? ?: return
            // Earlier picks, minus the placeholder, are appended after the new ones, so new photos
            // come first in the grid.
            mImageAdapter?.datas?.forEach {
                if ("-1" != it) {
                    photos.add(it)
                }
            }
            // The add slot is put back last only while below the limit. For example, with 2 new
            // and 1 earlier photo and a limit above 3, the list becomes new, new, earlier, "-1".
            if (photos.size < ImagePickActivityAdapter.mMaxImageCount) {
                photos.add("-1")
            }
            mImageAdapter?.refreshData(photos)
        }
    }


    override fun commitSuccess() {
        // Clears the text and shrinks the image grid back to the lone add slot before notifying
        // listeners.
        requireView().findViewById<EditTextWithScrollView>(R.id.edt_fee_back).setText("")
        initImagePick()
        // Each channel gets a bare event; only the signal matters, not the payload.
        LiveEventBus.get().with("live_feed_back_refresh").post(Any())
        LiveEventBus.get().with(FeedBackActivity.SCROLL_HISTORY).post(Any())
    }

    private fun initImagePick() {
        // "-1" is the placeholder item for the add-image slot
        mImageAdapter?.refreshData(mutableListOf("-1"))
    }
}
