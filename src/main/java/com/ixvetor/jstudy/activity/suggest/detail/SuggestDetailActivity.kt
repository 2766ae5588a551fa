/*
 * Shows one feedback thread in a pull-to-refresh list and lets the user reply with text, emoji or
 * photos, or delete the thread, with every presenter request keyed by the "id" extra. onCreate
 * wires the input box, emoji board, list adapter and title-bar delete button, then asks the
 * presenter for the detail; the View overrides below receive the presenter's results. A photo
 * reply first checks permissions (request code 1001) and then opens the picker (request code
 * 1002). Any "suggest_change" event closes the screen, and a successful delete posts mId on
 * "suggest_delete" before finishing.
 */
package com.ixvetor.jstudy.activity.suggest.detail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import com.ixvetor.core.widget.TitleBarView
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.dialog.SuggestDeleteDialog
import com.zy.feedback.adapter.FeeDetailAdapter
import com.zy.feedback.bean.FeedBackHis
import com.zy.feedback.ui.history.detail.FeeItemDecor
import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity

class SuggestDetailActivity :
    MvpActvity<SuggestDetailPresenter>(),
    SuggestDetailContract.View,
    View.OnClickListener, FeeDetailAdapter.DealCallback,
    TextView.OnEditorActionListener, EmojiBoard.OnEmojiItemClickListener {

    private var mAdapter: FeeDetailAdapter? = null
    /**
     * Created on the first tap of the image button and reused after that.
     */
    private var mPermissionUtil: PermissionUtil? = null

    /**
     * 删除意见建议弹框
     * */
    internal var mDeleteDialog: SuggestDeleteDialog? = null

    /**
     * 意见建议ID
     * */
    internal var mId: String? = null
    override fun createPresenter(): SuggestDetailPresenter? = SuggestDetailPresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggest_detail)
        // mId is null when the extra is absent, and it is passed unchanged to getDetail,
        // addTxtHis, addPhotoHis and deleteSuggest.
        mId = intent.getStringExtra("id")
        val title = intent.getStringExtra("title")
        findViewById<TitleBarView>(R.id.tbv_sug_detail).setTitleName(title ?: "详情")
        findViewById<ImageView>(R.id.iv_fee_img_choose).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_fee_emoji).setOnClickListener(this)
        findViewById<MyRelativeLayout>(R.id.rl_fee_his).setFitsSystemWindows(true)
        // Assigning the array replaces any filters set in the layout with a single EmojiFilter.
        findViewById<EditText>(R.id.edt_fee_send).filters = arrayOf<InputFilter>(EmojiFilter())

        findViewById<EditText>(R.id.edt_fee_send).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.edt_fee_send).inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        findViewById<EditText>(R.id.edt_fee_send).setSingleLine(false)
        findViewById<EditText>(R.id.edt_fee_send).maxLines = 2

        // handler is a property initialised at construction, so it is already non-null here even
        // though it is declared further down.
        findViewById<PullLayout>(R.id.pl_fee_detail).setPtrHandler(handler)
        mAdapter = FeeDetailAdapter(this)
        mAdapter?.setDealWithListener(this)
        findViewById<RecyclerView>(R.id.rv_fee_detail).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_fee_detail).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_fee_detail).addItemDecoration(FeeItemDecor(this))
        findViewById<EmojiBoard>(R.id.eb_fee_send).setItemClickListener(this)
        // forbidRefresh can later switch this to NONE to disable pulling.
        findViewById<PullLayout>(R.id.pl_fee_detail).mode = PtrFrameLayout.Mode.REFRESH
        // Touching the input hides the emoji board; returning false lets the EditText still handle
        // the touch itself.
        findViewById<EditText>(R.id.edt_fee_send).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideEmojiBoad()
                return false
            }
        })

        findViewById<TitleBarView>(R.id.tbv_sug_detail).setRightIv(R.mipmap.icon_fun_black, object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is built once and reused, while its delete callback is reassigned on
                // every tap and always targets the current mId.
                if (mDeleteDialog == null) {
                    mDeleteDialog = SuggestDeleteDialog(this@SuggestDetailActivity)
                }
                mDeleteDialog?.setSuggestListener(object : SuggestDeleteDialog.SuggestDeleteCallback {
                    override fun deleteSug() {
                        getPresenter()?.deleteSuggest(mId)
                    }
                })
                // Repeated taps while the dialog is visible do not call show again.
                if (mDeleteDialog!!.isShowing.not()) {
                    mDeleteDialog?.show()
                }
            }
        })


        // Initial load; the pull-to-refresh handler repeats this same call.
        getPresenter()?.getDetail(mId)
        // The observer is bound to this activity's lifecycle, and any payload on "suggest_change"
        // finishes the screen.
        LiveEventBus.get().with("suggest_change", Any::class.java).observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                finish()
            }
        })
    }

    override fun initData(data: MutableList<FeedBackHis>?) {
        mAdapter?.addHisData(data)
    }

    override fun forbidRefresh() {
        findViewById<PullLayout>(R.id.pl_fee_detail).mode = PtrFrameLayout.Mode.NONE
    }

    override fun unDealedWith() {
    }

    override fun hasDealedWith() {
    }

    /**
     * Clears the input after new items arrive and scrolls to the last one; with a null adapter the
     * position falls back to 1 - 1 = 0.
     */
    override fun addNewData(data: List<FeedBackHis>) {
        mAdapter?.addNewData(data)
        findViewById<EditText>(R.id.edt_fee_send).setText(null)
        findViewById<RecyclerView>(R.id.rv_fee_detail).smoothScrollToPosition((mAdapter?.itemCount ?: 1) - 1)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_fee_img_choose) {
            if (mPermissionUtil == null) {
                mPermissionUtil = PermissionUtil()
            }

            //定义所需权限
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)

            //一次性申请权限
            if (mPermissionUtil?.checkPermission(this, permissions)!!) {
                //有权限，调用选择图片
                chooseImage()
            } else {
                // 1001 is the code that onRequestPermissionsResult matches before opening the
                // picker.
                ActivityCompat.requestPermissions(this, permissions, 1001)
            }
        } else if (v?.id == R.id.iv_fee_emoji) {
            // Opening the board hides the soft keyboard first, and a second tap hides the board
            // again.
            if (findViewById<EmojiBoard>(R.id.eb_fee_send).visibility == View.GONE) {
                SoftInputUtil.hideInput(this)
                findViewById<EmojiBoard>(R.id.eb_fee_send).visibility = View.VISIBLE
            } else {
                findViewById<EmojiBoard>(R.id.eb_fee_send).visibility = View.GONE
            }
        }
    }

    /**
     * The emoji board reports "/DEL" for its delete key, which becomes a DEL key-down sent to the
     * input, like backspace; every other code is inserted by EmojiManager.
     */
    override fun onClick(code: String?) {
        if (code == "/DEL") {
            findViewById<EditText>(R.id.edt_fee_send).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            EmojiManager.setEmojiText(findViewById<EditText>(R.id.edt_fee_send), code)
        }
    }

    /**
     * 选择图片
     */
    private fun chooseImage() {
        //打开选择,本次允许选择的数量
        val intent = Intent(this, PhotoSelectorActivity::class.java)
        // Caps the picker at 9 photos; the result comes back in onActivityResult under request
        // code 1002 and the "photos" key.
        intent.putExtra("limit", 9)
        startActivityForResult(intent, 1002)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME send action submits the trimmed text. Returning true consumes it, while
        // false leaves other actions to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            getPresenter()?.let {
                it.addTxtHis(findViewById<EditText>(R.id.edt_fee_send).text?.toString()?.trim(), mId)
            }
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; a cancelled picker gives null data, so selects is null and
        // nothing is sent.
        if (requestCode == 1002) {
            //获取选择器返回的数据
            val selects = data?.getSerializableExtra("photos") as ArrayList<String>?
            if (selects != null && selects.isNotEmpty()) {
                getPresenter()?.let {
                    it.addPhotoHis(selects, this, mId)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // A single denied permission sets this to false; with an empty grantResults the loop
            // never runs and it stays true.
            var isSuccess = true
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false
                }
            }

            if (isSuccess) {
                //有权限，调用选择图片
                chooseImage()
            } else {
                ToastUtil.showToast("请先在手机设置中打开相机和文件权限!")
            }
        }
    }
    /**
     * Ends the pull-to-refresh animation started by handler.
     */
    override fun refreshComplete() {
        findViewById<PullLayout>(R.id.pl_fee_detail).refreshComplete()
    }

    override fun deleteSuccess() {
        // Posts the deleted id on "suggest_delete" before closing.
        LiveEventBus.get().with("suggest_delete").post(mId)
        finish()
    }

    private val handler = object : PtrDefaultHandler() {
        override fun onRefreshBegin(frame: PtrFrameLayout?) {
            getPresenter()?.getDetail(mId)
        }
    }

    /**
     * Fetched on the first touch that needs to hide the keyboard, then reused.
     */
    private var mSoftInput: InputMethodManager? = null

    /**
     * On ACTION_DOWN, if an EditText has focus and the touch lands outside it, the keyboard is
     * hidden before normal dispatch. Other actions go to the window and then to onTouchEvent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                if (mSoftInput == null) {
                    mSoftInput = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                }
                mSoftInput?.hideSoftInputFromWindow(v?.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        if (window.superDispatchTouchEvent(ev)) {
            return true
        }
        return onTouchEvent(ev)
    }

    /**
     * Returns true only for a focused EditText whose window bounds exclude the touch. For example,
     * with the box at left 0, top 1000, width 720 and height 100, y = 1050 gives false and y = 900
     * gives true. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun hideEmojiBoad() {
        if (findViewById<EmojiBoard>(R.id.eb_fee_send).visibility == View.VISIBLE) {
            findViewById<EmojiBoard>(R.id.eb_fee_send).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Undoes the fitsSystemWindows flag that onCreate set on the same layout.
        findViewById<MyRelativeLayout>(R.id.rl_fee_his)?.setFitsSystemWindows(false)
        super.onDestroy()
    }
}
