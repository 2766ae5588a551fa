/*
 * Shows a popup of search-history keywords for one type value, read from the SearchHistoryBean
 * table through the shared DAO session. refreshData() loads up to 30 rows, newest first, and adds
 * a styled tag view for each one. Tapping a tag stores that keyword again with a new time and
 * hands it to HisCallback. The clear icon opens a MessageDialog, created on first use, whose
 * confirm action empties the tag layout and deletes all rows of that type. refreshData(String)
 * records a keyword without touching the views.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ixvetor.core.bean.SearchHistoryBean
import com.ixvetor.core.db.DBManager
import com.ixvetor.core.greendao.SearchHistoryBeanDao
import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.widget.RoundBgTextView
import com.ixvetor.core.widget.WrapLayout
import com.ixvetor.jstudy.R

/**
 *  搜索历史 pop
 */
class HistoryPopwindow(private val mContext: Context, private val mType: Int = 0, private val mCallback: HisCallback) : PopupWindow(mContext), View.OnClickListener {

    /**
     * clear is hidden whenever there is no history to clear, and mHisParentView holds the tag
     * views.
     */
    private var clear: ImageView? = null
    private var mHisParentView: WrapLayout? = null
    private var _30dp: Int? = null
    private var mScreenWidth: Int? = null

    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_search_history, null)
        clear = inflate.findViewById(R.id.iv_his_clear)
        mHisParentView = inflate.findViewById(R.id.wrl_search)
        contentView = inflate
        this.width = LinearLayout.LayoutParams.MATCH_PARENT
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // A non-null background together with isOutsideTouchable lets a touch outside dismiss the
        // popup, and isFocusable false leaves focus with the window underneath.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = false
        clear?.setOnClickListener(this)
    }

    /**
     * These style values stay null until the first createItemView call computes them, and every
     * later tag reuses them.
     */
    private var mItemTextColor: Int? = null
    private var mItemBgColor: Int? = null

    private var mItemTextSize: Float? = null

    private var mPaddingHor: Int? = null
    private var mPaddingVer: Int? =null

    fun refreshData() {
        try {
            // limit(30) with orderDesc on TimeMillons keeps the 30 most recent entries of mType,
            // and rows with a null or empty keyword get no view.
            val list = DBManager.getInstacne().daoSession.queryBuilder(SearchHistoryBean::class.java)
                    .where(SearchHistoryBeanDao.Properties.Type.eq(mType))
                    .limit(30)
                    .orderDesc(SearchHistoryBeanDao.Properties.TimeMillons)
                    .list()
            if (list != null) {
                for (bean in list) {
                    if (!bean!!.keywords.isNullOrEmpty()) {
                        mHisParentView?.addView(createItemView(bean.keywords!!))
                    }
                }
            }
            // With no rows the clear icon turns INVISIBLE, which keeps its layout space.
            if (list ==null || list.isEmpty()){
                if (clear?.visibility == View.VISIBLE){
                    clear?.visibility = View.INVISIBLE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Any query failure also hides the clear icon.
            clear?.visibility = View.INVISIBLE
        }
    }

    private fun createItemView(hisTitle: String): TextView {
        val textView: RoundBgTextView = RoundBgTextView(mContext)
        if (mItemTextColor == null){
            mItemTextColor = Color.parseColor("#757575")
        }
        if (mItemBgColor == null){
            mItemBgColor = Color.parseColor("#F2F2F2")
        }
        if (mItemTextSize == null){
            mItemTextSize = 14f
        }
        if (mPaddingHor == null){
            mPaddingHor = DisplayUtil.dp2px(mContext, 16f).toInt()
        }
        if (mPaddingVer == null){
            mPaddingVer = DisplayUtil.dp2px(mContext, 5f).toInt()
        }
        if (mScreenWidth == null){
            mScreenWidth = DisplayUtil.getScreenWidth(mContext)
        }
        if (_30dp == null){
            _30dp = DisplayUtil.dp2px(mContext, 30f).toInt()
        }
        textView.textSize = mItemTextSize!!
        // Width is capped at the screen width minus 30dp. For example, on a 1080px screen where
        // 30dp is 90px the cap is 990px, and longer keywords end in an ellipsis on one line.
        textView.maxWidth = mScreenWidth!! - _30dp!!
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setFullStatus(mItemBgColor!!)
        textView.setTextColor(mItemTextColor!!)
        textView.setPadding(mPaddingHor!!,
                mPaddingVer!!,
                mPaddingHor!!,
                mPaddingVer!!)
        textView.text = hisTitle
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The keyword's timestamp is saved before the callback runs, so the keyword sorts
                // first on the next refreshData().
                refreshData(hisTitle)
                mCallback.hisCallback(hisTitle)
            }
        })
        return textView
    }
    private var mMsgDialog: MessageDialog? = null

    /**
     * Only the clear icon has this listener, so the view is not checked.
     */
    override fun onClick(view: View?) {

        if (mMsgDialog == null) {
            mMsgDialog = MessageDialog(mContext)
            mMsgDialog?.setMsgListener(object : MessageDialog.MsgDialogCallback{
                override fun onPositiveClick() {
                    // On confirm, the views and the icon are cleared first, and then every row of
                    // mType is deleted in one transaction. A database exception is ignored.
                    if (mHisParentView != null && mHisParentView!!.childCount > 0) {
                        mHisParentView!!.removeAllViews()
                    }
                    if (clear != null && clear!!.visibility == View.VISIBLE) {
                        clear?.visibility = View.INVISIBLE
                    }
                    try {
                        val list = DBManager.getInstacne().daoSession.queryBuilder(SearchHistoryBean::class.java)
                                .where(SearchHistoryBeanDao.Properties.Type.eq(mType))
                                .list()
                        DBManager.getInstacne().daoSession.searchHistoryBeanDao.deleteInTx(list)
                    } catch (e: Exception) {
                    }
                }

            })
        }
        // The single dialog instance is reused, and a second tap while it is showing does nothing.
        if (!mMsgDialog!!.isShowing) {
            mMsgDialog?.show()
            mMsgDialog?.setMsgContent("确定要清空搜索记录吗？")
        }
    }

    /**
     * Receives the keyword text of a tapped tag.
     */
    interface HisCallback {
        fun hisCallback(hisContent: String)
    }

    /**
     * 刷新历史记录数据
     */
    fun refreshData(data: String?) {
        // Null or empty input stores nothing. If a row with this type and keyword exists, only the
        // first match gets the current time; otherwise a new row is built. Either way,
        // insertOrReplace updates or adds exactly one entry.
        if (data.isNullOrEmpty()) return
        val list = DBManager.getInstacne().daoSession.queryBuilder(SearchHistoryBean::class.java)
                .where(SearchHistoryBeanDao.Properties.Type.eq(mType))
                .where(SearchHistoryBeanDao.Properties.Keywords.eq(data))
                .list()
        var beanData: SearchHistoryBean? = null
        if (list != null && list.isNotEmpty()) {
            //更新此条数据时间
            beanData = list[0]!!
            beanData.timeMillons = System.currentTimeMillis()
        }
        if (beanData == null) {
            beanData = SearchHistoryBean()
            beanData.keywords = data
            beanData.type = mType
            beanData.timeMillons = System.currentTimeMillis()
        }
        try {
            DBManager.getInstacne().daoSession.insertOrReplace(beanData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
