/*
 * Shows a bottom-anchored, full-width dialog with a non-cyclic wheel that lists the given strings
 * and starts on defsel. Scrolling the wheel updates selectItem, and the confirm button passes that
 * value to confirmListener and then closes the dialog. The title text is replaced only when title
 * is non-null.
 */
package com.ixvetor.jstudy.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.ixvetor.core.os.lastClickTime
import com.ixvetor.jstudy.R
import kotlinx.android.synthetic.main.layout_single_picker_dialog.*

class SinglePickerDialog(context: Context, var defsel: String, var list: List<String>,
                         var title:String?=null, var confirmListener: ConfirmListener?=null)
    : Dialog(context, R.style.customdialogstyle) {
    // Starts as an empty string, is reset to defsel in onCreate, then follows every wheel
    // selection.
    var selectItem: String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_single_picker_dialog)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        wheelView.setCyclic(false)
        wheelView.adapter=SingleStringAdapter(list)
        wheelView.setOnItemSelectedListener(object :OnItemSelectedListener{
            override fun onItemSelected(index: Int) {
                // The wheel hands back its adapter typed as the library interface, so the item is
                // cast back to String.
                selectItem=wheelView.adapter.getItem(index) as String
            }
        })
        wheelView.currentItem=list.indexOf(defsel)
        selectItem=defsel
        // ignore clicks within 500 ms of the previous one
        queding.setOnClickListener {
            // lastClickTime is written only when a click passes this check, after the listener has
            // run and the dialog is dismissed.
            if (System.currentTimeMillis() - lastClickTime > 500L){
                selectItem?.let { confirmListener?.onConfirm(it) }
                dismiss()
                lastClickTime = System.currentTimeMillis()
            }
        }
        title?.let {
            titleTv.text=it
        }
    }


    // Serves the list to the wheel by position; indexOf gives -1 for a value not in datas.
    class SingleStringAdapter(var datas: List<String>) : WheelAdapter<String> {

        override fun getItemsCount(): Int {
            return datas.size
        }

        override fun getItem(index: Int): String {
            return datas[index]
        }

        override fun indexOf(o: String?): Int {
            return datas.indexOf(o)
        }

    }
    interface ConfirmListener{
        fun onConfirm(value:String)
    }
}
