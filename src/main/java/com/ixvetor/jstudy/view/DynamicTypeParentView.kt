/*
 * A row of three mutually exclusive type tabs at indices 0, 1 and 2, with the first one selected
 * on creation. Selection lives in each TextView's isSelected flag, shown as white text when
 * selected and gray otherwise. Taps go through onClick and report chooseThisType, while
 * setCurrentType changes the selection from code and reports setThisTypeName. The initial
 * selection sends no callback, and choosing a tab that is already selected sends none either.
 */
package com.ixvetor.jstudy.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvetor.jstudy.R

class DynamicTypeParentView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    
    /**
     * The order of insertion defines the indices that setCurrentType accepts and that
     * chooseThisType receives.
     */
    private val mTypeViews: MutableList<TextView> = mutableListOf()
    
    private var mCallback: TypeChooseCallback? = null
    
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_dynamic_type_parent, this)
        mTypeViews.add(findViewById(R.id.tv_dynamic_type_new))
        mTypeViews.add(findViewById(R.id.tv_dynamic_type_hot))
        mTypeViews.add(findViewById(R.id.tv_dynamic_type_good))
        
        // The first tab's state is set directly before any listener exists, so no callback fires
        // for it.
        findViewById<DynamicTypeView>(R.id.tv_dynamic_type_new).isSelected = true
        findViewById<DynamicTypeView>(R.id.tv_dynamic_type_new).setTextColor(Color.WHITE)
        
        for (view in mTypeViews) {
            view.setOnClickListener(this)
        }
    }
    
    fun setTypeNames(type1: String?, type2: String?, type3: String?) {
        findViewById<DynamicTypeView>(R.id.tv_dynamic_type_new)?.text = type1
        findViewById<DynamicTypeView>(R.id.tv_dynamic_type_hot)?.text = type2
        findViewById<DynamicTypeView>(R.id.tv_dynamic_type_good)?.text = type3
    }
    
    fun setCurrentType(index: Int?) {
        if (index == null)return
        // Null or out-of-range indices are ignored. With tab 0 selected, setCurrentType(1) turns
        // tab 0 gray, turns tab 1 white and calls setThisTypeName with tab 1's text; calling it
        // again with 1 changes nothing.
        if (index < 0 || index >= 3)return
        for ((i, v) in mTypeViews.withIndex()) {
            if (i != index) {
                if (v.isSelected) {
                    v.isSelected = false
                    v.setTextColor(Color.parseColor("#757575"))
                }
            } else if (!v.isSelected) {
                v.isSelected = true
                v.setTextColor(Color.WHITE)
                mCallback?.setThisTypeName(v.text.toString())
            }
        }
    }
    
    override fun onClick(v: View?) {
        for ((index, view) in mTypeViews.withIndex()) {
            // Tabs are matched by equality with the clicked view. The clicked tab reports its
            // index and text only when it was not already selected, and every other tab is
            // deselected.
            if (v == view) {
                if (!view.isSelected) {
                    view.isSelected = true
                    view.setTextColor(Color.WHITE)
                    mCallback?.chooseThisType(index, view.text.toString())
                }
            } else {
                if (view.isSelected) {
                    view.isSelected = false
                    view.setTextColor(Color.parseColor("#757575"))
                }
            }
        }
    }
    
    fun setTypeChooseListener(listener: TypeChooseCallback) {
        this.mCallback = listener
    }
    
    public interface TypeChooseCallback {
        fun chooseThisType(index: Int, typeName: String?)
        fun setThisTypeName(typeName: String?)
    }
    
}
