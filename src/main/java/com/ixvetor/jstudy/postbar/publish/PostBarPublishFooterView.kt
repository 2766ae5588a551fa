/*
 * Footer for the question form that inflates its own layout and tracks an anonymity flag from a
 * switch, "1" when on and "2" when off. It reports taps on the type row to whichever callback was
 * registered, and it shows the chosen circle name when the activity passes it back.
 */
package com.ixvetor.jstudy.postbar.publish

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvetor.jstudy.R
import com.ixvetor.jstudy.view.SwitchView

class PostBarPublishFooterView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Read by the activity at submit time. It stays "2" until the switch is turned on.
     */
    val anonymousl: String
        get() = mIsAnonymousl

    private var mIsAnonymousl = "2"

    private var mCallback: PublishFooterCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_postbar_footer_publish, this)
        findViewById<View>(R.id.tv_pb_type).setOnClickListener(this)
        // Each callback calls toggleSwitch itself, so the switch's look and mIsAnonymousl only
        // change together through these two paths.
        findViewById<SwitchView>(R.id.sv_pb_non).setOnStateChangedListener(object : SwitchView.OnStateChangedListener{
            override fun toggleToOn(switchView: SwitchView?) {
                switchView?.toggleSwitch(true)
                mIsAnonymousl = "1"
            }

            override fun toggleToOff(switchView: SwitchView?) {
                switchView?.toggleSwitch(false)
                mIsAnonymousl = "2"
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // 点击选择问题条目
            R.id.tv_pb_type -> {
                // Nothing happens if setDyFooterListener was never called.
                mCallback?.choosePbType()
            }
        }
    }

    fun setProblemName(name: String?) {
        // A null name clears the text.
        findViewById<TextView>(R.id.tv_pb_name)?.text = name
    }

    fun setDyFooterListener(listener: PublishFooterCallback) {
        mCallback = listener
    }

    interface PublishFooterCallback {

        fun choosePbType()
    }
}
