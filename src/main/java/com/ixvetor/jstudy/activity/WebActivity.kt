/*
 * Opens a web page in a BWActivity subclass, which reads its address and title from intent extras
 * set by nav. On creation it switches the status bar to dark icons and registers itself in
 * StackActivitys, and it unregisters itself on destroy.
 */
package com.ixvetor.jstudy.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.gyf.immersionbar.ImmersionBar
import com.ixvetor.core.util.StackActivitys
import com.ixvetor.web.BWActivity

class WebActivity : BWActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        StackActivitys.getInstance().addActivity(this);
    }
    companion object {

        /**
         * Any caller with a Context can open a page. A null title is stored as a null extra, so
         * getUrlTitle returns null.
         */
        fun  nav(context: Context, url: String?, title: String? = null) {
            val intent : Intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }


    override fun getUrl(): String? {
        val url : String? = intent.getStringExtra("url")
        // A null or empty "url" extra falls back to "about:blank", so a blank page loads instead.
        return if (TextUtils.isEmpty(url)) {
            "about:blank"
        } else {
            url
        }
    }

    override fun getUrlTitle(): String?{
        return intent.getStringExtra("title")
    }


    override fun onDestroy() {
        super.onDestroy()
        StackActivitys.getInstance().removeActivity(this);
    }
}
