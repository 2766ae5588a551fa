/*
 * Shows a popup list of achievement types, 155dp wide, and passes the chosen type to an outside
 * listener. It builds its own AchieveTypeAdapter and registers itself as the adapter's callback. A
 * tap therefore flows from the adapter to chooseThisType here, then to dismiss, then to the
 * listener set by setChooseTypeListener. Callers fill the list with showTypesData.
 */
package com.ixvetor.jstudy.activity.achieve

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvetor.core.util.DisplayUtil
import com.ixvetor.core.widget.CommonItemDivider
import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.bean.AchieveType

class AchieveTypePop(context: Context) :PopupWindow(context),AchieveTypeAdapter.ChooseTypeCallback {

    interface ChooseTypeCallback{
        fun chooseThisType(data:AchieveType)
    }

    /**
     * Stays null until setChooseTypeListener is called; until then a choice only closes the popup.
     */
    private var mCallback:ChooseTypeCallback? = null
    private var mAdapter:AchieveTypeAdapter? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_achieve_type,null)
        setContentView(view)
        width = DisplayUtil.dp2px(context,155F).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        val drawable = BitmapDrawable()
        setBackgroundDrawable(drawable)
        isOutsideTouchable = false
        // With isFocusable true, the popup takes input focus while it is open.
        isFocusable = true
        mAdapter = AchieveTypeAdapter(context)
        mAdapter?.setTypeListener(this)
        view.findViewById<RecyclerView>(R.id.rv_achieve_type_choose).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_achieve_type_choose).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_achieve_type_choose).addItemDecoration(CommonItemDivider(Color.parseColor("#DDDDDD"),DisplayUtil.dp2px(context,1F).toInt(),false))
    }

    fun showTypesData(data:List<AchieveType>?){
        mAdapter?.refreshData(data)
    }

    override fun chooseThisType(data: AchieveType) {
        // The popup is dismissed before the choice is forwarded, so the listener sees it already
        // closed and can show it again.
        dismiss()
        mCallback?.chooseThisType(data)
    }

    fun setChooseTypeListener(listener: ChooseTypeCallback){
        mCallback = listener
    }
}
