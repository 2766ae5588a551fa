/*
 * Shows the punch rules in a dialog built from a fixed layout. Its only action is the got-it
 * button, which dismisses the dialog.
 */
package com.ixvetor.jstudy.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.ixvetor.core.base.BaseDialog
import com.ixvetor.jstudy.R

class PunchRuleDialog(context: Context) : BaseDialog(context, R.style.dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_punch_rule)
        findViewById<TextView>(R.id.tv_punch_rule_got_it).setOnClickListener {
            dismiss()
        }
    }
}
