/*
 * Shows a full-screen pager of medal details, one page per MedalList entry, with previous, next
 * and share buttons. The button handlers and onPageSelected share mCurrentPosition and
 * mDetailData. Each one moves the pager and calls initView, which redraws the text fields and the
 * share view for one medal. Supply the list through setMedalListData before the dialog is first
 * created, because onCreate builds the adapter and then calls initData, which reads mDetailData.
 * The share button passes the share view's image path to a MedalShareDialog that is built once and
 * reused, and a system parameter fetched in onCreate becomes the share view's QR code.
 */
package com.ixvetor.core.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.ixvetor.core.R
import com.ixvetor.core.adapter.MedalDetailPagerAdapter
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.core.bean.MedalDetail
import com.ixvetor.core.http.BaseResponse
import com.ixvetor.core.http.SubscribCallback
import com.ixvetor.core.modle.ObtainMedalModle
import com.mm.http.MedalList
import kotlinx.android.synthetic.main.m_dialog_medal.*

class MedalDialog(context: Context) : BaseDialog(context, R.style.callPhoneStyle), MedalDetailContract.View, ViewPager.OnPageChangeListener {

    // Index of the medal on screen, kept in step with the pager by both buttons and
    // onPageSelected.
    private var mCurrentPosition = 0
    private var mDetailData: List<MedalList>? = null
    private var mVpAdapter: MedalDetailPagerAdapter? = null
    private var mShareDialog: MedalShareDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_dialog_medal)
        // The window is stretched to fill the screen both ways, and the attributes are assigned
        // back so the change takes effect.
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes

        iv_title_left.setOnClickListener {
            dismiss()
        }
        // Steps back one medal and always shows the next button. From position 1, index is 0, so
        // the previous button is hidden and the first medal and pager item 0 are shown. From
        // position 0, index is -1, neither branch runs and the position stays unchanged.
        tv_m_last.setOnClickListener {
            tv_m_next.visibility = View.VISIBLE
            val index = mCurrentPosition - 1
            if (index == 0) {
                tv_m_last.visibility = View.GONE
                mCurrentPosition = 0
                val data = mDetailData
                if (null != data && data.isNotEmpty()) {
                    this@MedalDialog.initView(data[0])
                }
                // mVpAdapter is assigned later in onCreate, before any click can arrive, so the
                // non-null assertion holds here.
                val pagerAdapter = mVpAdapter!!
                if (pagerAdapter.count > 0) {
                    vp_m_detail.currentItem = 0
                }
            }
            if (index > 0) {
                mCurrentPosition = index
                val data = mDetailData
                if (null != data && data.isNotEmpty()) {
                    if (index < data.size) {
                        this@MedalDialog.initView(data[index])
                    }
                }
                val pagerAdapter = mVpAdapter!!
                if (pagerAdapter.count > 0 && index < pagerAdapter.count) {
                    vp_m_detail.currentItem = index
                }
            }
        }
        // Steps forward one medal. With 3 medals at position 1, index 2 equals size-1, so the next
        // button is hidden. If index passes the last item, neither branch runs and the position
        // stays unchanged.
        tv_m_next.setOnClickListener {
            val data = mDetailData ?: return@setOnClickListener
            tv_m_last.visibility = View.VISIBLE
            val index = mCurrentPosition + 1
            if (index == data.size - 1) {
                tv_m_next.visibility = View.GONE
                mCurrentPosition = index
                this@MedalDialog.initView(data[index])
                val pagerAdapter = mVpAdapter!!
                if (pagerAdapter.count > 0 && index < pagerAdapter.count) {
                    vp_m_detail.currentItem = index
                }
            }
            if (index < data.size - 1) {
                mCurrentPosition = index
                this@MedalDialog.initView(data[index])
                val pagerAdapter = mVpAdapter!!
                if (pagerAdapter.count > 0 && index < pagerAdapter.count) {
                    vp_m_detail.currentItem = index
                }
            }
        }

        // The share dialog is shown only when the share view yields an image path, and it is not
        // shown again while it is already showing.
        tv_m_share.setOnClickListener {
            if (null == mShareDialog) {
                mShareDialog = MedalShareDialog(context)
            }
            val imagePath = msv_share_view.imagePath
            if (null != imagePath) {
                mShareDialog?.setWxShareImage(imagePath)
                if (!mShareDialog!!.isShowing) {
                    mShareDialog?.show()
                }
            }
        }

        // The adapter and page listener are attached once, before initData, so refreshData reaches
        // a live adapter and swipes run onPageSelected.
        if (null == mVpAdapter) {
            mVpAdapter = MedalDetailPagerAdapter()
            vp_m_detail.adapter = mVpAdapter
            vp_m_detail.addOnPageChangeListener(this)
        }

        getDownloadUrl()
        initData(null)
    }

    private fun getDownloadUrl() {
        // Fetches the system parameter under this key, and on success hands the map's "paramValue"
        // entry (null if the map is null) to the share view's QR code. A failure is ignored and
        // the QR code is left as it was.
        ObtainMedalModle().getSystemParams("ZHIYUN_DOWNLOAD_URL", object : SubscribCallback<Map<String, String>>() {
            override fun onSuccess(response: BaseResponse<Map<String, String>>, data: Map<String, String>?) {
                msv_share_view.setQRCodeImage(data?.get("paramValue"))
            }

            override fun onFailure(errorMsg: String?, errorCode: Int?) {

            }
        })
    }

    // Marks every medal's isGet as "0", which changes the caller's objects, before storing the
    // list. initView then shows the share button for each one. A list set after onCreate is not
    // shown until initData runs again.
    fun setMedalListData(medalList: List<MedalList>?) {
        medalList?.forEach {
            it.isGet = "0"
        }
        mDetailData = medalList

    }

    // The data argument is ignored. The method pushes mDetailData into the adapter, shows the
    // first medal, and shows the next button only when there are at least two medals.
    override fun initData(data: MedalDetail?) {
        val medalList = mDetailData
        mVpAdapter?.refreshData(medalList)
        if (null != medalList && medalList.isNotEmpty()) {
            this.initView(medalList[0])
        }
        if (null != medalList && medalList.size > 1) {
            tv_m_next.visibility = View.VISIBLE
        }

//        viewpager滑动显示选择在onPageSelected方法中实现

    }

    // Type "4" shows the name and a fixed note chosen by isGet. Other types show the sequence
    // number and medalNote with "{0}" replaced by medalCondition, so a condition of 5 fills "{0}"
    // with "5". The number's visibility is then set again, so it shows only for type "1".
    private fun initView(medalList: MedalList) {
        if (medalList.medalType == "4") {
            tv_detail_total.text = medalList.medalName
            tv_m_num.visibility = View.GONE
            if (medalList.isGet == "0") {
                tv_m_note.text = "成绩优异，给予颁发结业证"
            } else {
                tv_m_note.text = "完成全套课程学习，并考试通过"
            }
        } else {
            tv_detail_total.text = medalList.medalName
            tv_m_num.text = medalList.medalSeq.toString()
            tv_m_note.text = medalList.medalNote.replace("{0}", medalList.medalCondition.toString())
        }

        msv_share_view.initData(medalList)
        // INVISIBLE rather than GONE keeps the share button's space in the layout.
        if (medalList.isGet == "0") {
            tv_m_share.visibility = View.VISIBLE
        } else {
            tv_m_share.visibility = View.INVISIBLE
        }
        if (medalList.medalType == "1") {
            tv_m_num.visibility = View.VISIBLE
        } else {
            tv_m_num.visibility = View.GONE
        }
    }

    override fun showLoading(msg: String?) {

    }

    override fun hideLoading() {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }


    // Runs for swipes and for currentItem changes made by the buttons. Button visibility is
    // updated even when position is beyond the list, and with 3 medals at position 2 the previous
    // button shows and the next is hidden.
    override fun onPageSelected(position: Int) {
        if (position < 0) return
        mCurrentPosition = position
        val detailData = mDetailData
        if (null != detailData) {
            if (position < detailData.size) {
                this@MedalDialog.initView(detailData[position])
            }
        }

        if (position == 0) {
            tv_m_last.visibility = View.GONE
        } else {
            tv_m_last.visibility = View.VISIBLE
        }

        if (null != detailData) {
            if (position == detailData.size - 1) {
                tv_m_next.visibility = View.GONE
                return
            }
        }
        tv_m_next.visibility = View.VISIBLE

    }
}
