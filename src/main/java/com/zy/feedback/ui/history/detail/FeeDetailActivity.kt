/*
 * Shows one feedback thread as a chat-like list and lets the user reply with text, emoji or up to
 * nine photos. The thread id, read flag and status come from intent extras. onCreate wires the
 * input box, the emoji board, the list and pull-to-refresh, then asks the presenter for the
 * history, which comes back through initData. Replies go out through the presenter and return
 * through addNewData, which clears the input and posts a refresh event. An incoming add-new event
 * starts autoRefresh, whose handler reloads the history. The flags mHasAddBack and mHasDealed stop
 * the pending notice and the resolved item from being appended more than once across reloads.
 */
package com.zy.feedback.ui.history.detail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.green.hand.library.EmojiManager
import com.green.hand.library.widget.EmojiBoard
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.MvpActvity
import com.ixvetor.core.ptr.PtrDefaultHandler
import com.ixvetor.core.ptr.PtrFrameLayout
import com.ixvetor.core.ptr.PullLayout
import com.ixvetor.core.util.PermissionUtil
import com.ixvetor.core.util.SoftInputUtil
import com.ixvetor.core.util.ToastUtil
import com.ixvetor.core.widget.EmojiFilter
import com.ixvetor.core.widget.MyRelativeLayout
import com.zy.feedback.R
import com.zy.feedback.adapter.FeeDetailAdapter
import com.zy.feedback.bean.FeedBackHis
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity

import java.util.Date

class FeeDetailActivity : MvpActvity<FeeDetailPresenter>(), FeeDetailContract.View,
    FeeDetailAdapter.DealCallback, View.OnClickListener, TextView.OnEditorActionListener,
    EmojiBoard.OnEmojiItemClickListener {

    /**
     * Looked up on the first touch that needs the keyboard hidden, then reused.
     */
    private var mSoftInput: InputMethodManager? = null

    /**
     * Created on the first tap of the image button and reused after that.
     */
    private var mPermissionUtil: PermissionUtil? = null

    private var mInfoId: String? = null

    private var mIsRead:String? = null

    /**
     * Compared with "0", "1" and "2" in initData to choose which marker item is appended.
     */
    private var mStatus:String? = null

    private var mAdapter: FeeDetailAdapter? = null

    /**
     * Set to true as a side effect of createDealedWithItem; once it is set, initData stops
     * appending the resolved item and hasDealedWith returns at once.
     */
    private var mHasDealed = false

    /**
     * Set the first time initData appends the pending notice, so later reloads do not add it
     * again.
     */
    private var mHasAddBack = false

    override fun createPresenter(): FeeDetailPresenter? {
        return FeeDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fee_activity_detail)

        mInfoId = intent.getStringExtra("id")
        mIsRead = intent.getStringExtra("isRead")
        mStatus = intent.getStringExtra("status")

        findViewById<MyRelativeLayout>(R.id.rl_fee_his).setFitsSystemWindows(true)
        findViewById<EditText>(R.id.edt_fee_send).filters = arrayOf(EmojiFilter())
        findViewById<EditText>(R.id.edt_fee_send).setOnEditorActionListener(this)
        // The input type is text plus multi-line; setSingleLine(false) and maxLines = 2 let the
        // input wrap but show at most two lines.
        findViewById<EditText>(R.id.edt_fee_send).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        findViewById<EditText>(R.id.edt_fee_send).setSingleLine(false)
        findViewById<EditText>(R.id.edt_fee_send).maxLines = 2


        mAdapter = FeeDetailAdapter(this)
        mAdapter?.setDealWithListener(this)
        findViewById<RecyclerView>(R.id.rv_fee_detail).apply {
            layoutManager = LinearLayoutManager(this@FeeDetailActivity)
            adapter = mAdapter
        }.addItemDecoration(FeeItemDecor(this@FeeDetailActivity))


        // REFRESH mode turns on pull-down; forbidRefresh switches it to NONE.
        findViewById<PullLayout>(R.id.pl_fee_detail).mode = PtrFrameLayout.Mode.REFRESH
        findViewById<PullLayout>(R.id.pl_fee_detail).ptrHandler = handler

        findViewById<ImageView>(R.id.iv_fee_img_choose).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fee_emoji).setOnClickListener(this)
        findViewById<EmojiBoard>(R.id.eb_fee_send).setItemClickListener(this)
        // Touching the input closes the emoji board; returning false lets the EditText still
        // handle the touch itself.
        findViewById<EditText>(R.id.edt_fee_send).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideEmojiBoad()
                return false
            }
        })
        // First load; the result arrives through initData.
        presenter?.getFeeDetail(mInfoId, mIsRead)

        // The observer is bound to this activity's lifecycle; each add-new event starts
        // autoRefresh, which runs handler.onRefreshBegin and reloads the history.
        LiveEventBus
            .get().with("live_feed_back_add_new", Any::class.java)
            .observe(this, object : Observer<Any?>{
                override fun onChanged(t: Any?) {
                    findViewById<PullLayout>(R.id.pl_fee_detail)?.autoRefresh()
                }
            })
    }

    /**
     * Builds the pending-notice entry, stamped with the presenter's date format; removeNotice
     * later finds it by msgType 10003.
     */
    private fun createFeedData(): FeedBackHis {
        val feedBackHis = FeedBackHis()
        feedBackHis.msgType = 10003
        feedBackHis.createTime = presenter?.getFromate()?.format(Date())
        return feedBackHis
    }

    /**
     * Appends one marker item before the list goes to the adapter. Status "0" adds the notice once
     * for the life of the activity; "1" and "2" add the resolved item unless it was already added;
     * any other status adds nothing. Example: status "1" on the first load appends the resolved
     * item and sets mHasDealed, so a later pull-refresh appends nothing.
     */
    override fun initData(data: MutableList<FeedBackHis>?) {
        if ("0" == mStatus) {
            if (!mHasAddBack) {
                mHasAddBack = true
                data?.add(createFeedData())
            }
        } else if ("1" == mStatus) {
            if (!mHasDealed) {
                data?.add(createDealedWithItem())
            }
        } else if ("2" == mStatus) {
            if (!mHasDealed) {
                data?.add(createDealedWithItem())
            }
        }

        mAdapter?.addHisData(data)

    }

    override fun forbidRefresh() {
        findViewById<PullLayout>(R.id.pl_fee_detail).mode = PtrFrameLayout.Mode.NONE
    }


    /**
     * Called after a reply is sent. The scroll target is the item count minus one: 5 items give
     * position 4, and a null adapter falls back to (1) - 1 = 0.
     */
    override fun addNewData(data: List<FeedBackHis>) {
        mAdapter?.addNewData(data)
        findViewById<EditText>(R.id.edt_fee_send).setText(null)
        findViewById<RecyclerView>(R.id.rv_fee_detail)
            .smoothScrollToPosition((mAdapter?.getItemCount() ?: 1) - 1)
        // Notifies other observers that the feedback list has changed.
        LiveEventBus
            .get().with("live_feed_back_refresh").post(Any())
    }

    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pl_fee_detail).refreshComplete()
    }

    /**
     * Marks the thread resolved: it drops the notice, appends the resolved item, scrolls to the
     * end, and reports to the presenter when an id is present.
     */
    override fun hasDealedWith() {

        if (mHasDealed) {
            return
        }

        removeNotice()

        // createDealedWithItem sets mHasDealed here, so later calls stop at the guard above.
        mAdapter?.addNewData(createDealedWithItem())

        findViewById<RecyclerView>(R.id.rv_fee_detail)
            .smoothScrollToPosition((mAdapter?.getItemCount() ?: 1) - 1)

        mInfoId?.let {
            presenter?.resolved(it)
        }
    }

    /**
     * The resolved entry has msgType 10004, fixed text, the current user's avatar and name, and
     * the current time.
     */
    private fun createDealedWithItem(): FeedBackHis {
        return FeedBackHis().apply {
            createTime = presenter?.getFromate()?.format(Date())
            msgType = 10004
            content = "已解决"
            headUrl = presenter?.getUserInfo()?.headUrl
            userName = presenter?.getUserInfo()?.userName

            if (!mHasDealed) {
                mHasDealed = true
            }
        }
    }

    /**
     * Removes only the first item with msgType 10003 and redraws the whole list; if there is no
     * such item, nothing changes.
     */
    private fun removeNotice(){
        val iterator = mAdapter?.getData()?.iterator()
        iterator?.let {
            while (it.hasNext()){
                if (it.next().msgType == 10003){
                    it.remove()
                    mAdapter?.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    /**
     * Drops the notice and makes the commit panel visible if it was hidden, then scrolls to the
     * last item.
     */
    override fun unDealedWith() {
        removeNotice()

        if (findViewById<ConstraintLayout>(R.id.cl_fee_commit_pt).visibility == View.GONE) {
            findViewById<ConstraintLayout>(R.id.cl_fee_commit_pt).visibility = View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.rv_fee_detail)
            .smoothScrollToPosition((mAdapter?.getItemCount() ?: 1) - 1)
    }

    /**
     * Initialized when the activity is constructed, so it already exists when onCreate assigns it;
     * each pull reloads with the same id and read flag.
     */
    private val handler = object : PtrDefaultHandler() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            presenter?.getFeeDetail(mInfoId, mIsRead)
        }
    }

    override fun onClick(v: View?) {

        // Checks camera and storage permission before the picker opens; if either is missing, the
        // request uses code 1001, which onRequestPermissionsResult handles.
        if (v?.id == R.id.iv_fee_img_choose) {

            if (mPermissionUtil == null) {
                mPermissionUtil = PermissionUtil()
            }
            val permissions =
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

            if (mPermissionUtil!!.checkPermission(this, permissions)) {
                chooseImage()
            } else {
                ActivityCompat.requestPermissions(this, permissions, 1001)
            }
        } else if (v?.id == R.id.iv_fee_emoji) {
            // Opening the board hides the soft keyboard first so the two do not show together;
            // tapping again closes the board.
            if (findViewById<EmojiBoard>(R.id.eb_fee_send).visibility == View.GONE) {
                SoftInputUtil.hideInput(this)
                findViewById<EmojiBoard>(R.id.eb_fee_send).visibility = View.VISIBLE
            } else {
                findViewById<EmojiBoard>(R.id.eb_fee_send).visibility = View.GONE
            }
        }
    }

    override fun onClick(code: String?) {

        // The board's "/DEL" code becomes a backspace key press on the input; every other code is
        // inserted through EmojiManager.
        if (code == "/DEL") {
            findViewById<EditText>(R.id.edt_fee_send)
                .dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            EmojiManager.setEmojiText(findViewById(R.id.edt_fee_send), code)
        }
    }

    //选择图片
    private fun chooseImage() {
        // The picker is limited to 9 photos; its result comes back under code 1002 in
        // onActivityResult.
        val intent = Intent(this, PhotoSelectorActivity::class.java)
        intent.putExtra("limit", 9)
        startActivityForResult(intent, 1002)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // The text is trimmed before sending; the input is cleared only later, in addNewData.
            // Returning true consumes the send action.
            presenter?.addTxtHis(findViewById<EditText>(R.id.edt_fee_send).text?.toString()?.trim(), mInfoId)
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            // A null or empty "photos" list ends here without calling the presenter.
            val photos = data?.getSerializableExtra("photos") as ArrayList<String>?
            if (photos.isNullOrEmpty()) {
                return
            }
            presenter?.addPhotoHis(photos, this, mInfoId)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // The picker opens only when no result is non-granted; otherwise a toast asks the user
            // to turn on the permissions in settings.
            if (grantResults.filter { it != PackageManager.PERMISSION_GRANTED }.isEmpty()) {
                chooseImage()
            } else {
                ToastUtil.showToast("请先在手机设置中打开相机和文件权限!")
            }
        }
    }

    /**
     * On ACTION_DOWN, hides the keyboard when a focused EditText is touched outside its bounds,
     * then dispatches as normal. Other actions go to the window first and then to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val view: View? = currentFocus
            if (isShouldHideInput(view, ev)) {
                if (mSoftInput == null) {
                    mSoftInput = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                }
                mSoftInput?.hideSoftInputFromWindow(view?.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }

        if (window.superDispatchTouchEvent(ev)) {
            return true
        }
        return onTouchEvent(ev)
    }

    // 判定是否需要隐藏
    private fun  isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Bounds come from the window location. Example: left 0, top 1500 and size 1080×120 give
        // right 1080 and bottom 1620, so a touch at y 1000 is outside and returns true. The
        // comparisons are strict, so a touch exactly on an edge counts as outside. When focus is
        // not on an EditText, the keyboard is never hidden.
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun hideEmojiBoad(){
        if (findViewById<EmojiBoard>(R.id.eb_fee_send).visibility == View.VISIBLE) {
            findViewById<EmojiBoard>(R.id.eb_fee_send).visibility = View.GONE
        }
    }


    override fun onDestroy() {
        // Reverts the fitsSystemWindows setting from onCreate before super runs.
        findViewById<MyRelativeLayout>(R.id.rl_fee_his)?.setFitsSystemWindows(false)
        super.onDestroy()
    }

}
