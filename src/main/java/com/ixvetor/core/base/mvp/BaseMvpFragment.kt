/*
 * Fragment base that inflates the subclass's layout once and returns that same view on later
 * onCreateView calls. It also offers helpers to start activities, show one reused loading dialog,
 * and put a ProgressLayout into an empty or error state.
 */
package com.ixvetor.core.base.mvp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvetor.core.CommonLoadingDialog
import com.nguyenhoanglam.progresslayout.ProgressLayout

/**
 * Fragment基类
 */

abstract class BaseMvpFragment : Fragment() {

    private var mView: View? = null
    private var mLoadingDialog: CommonLoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation happens only while mView is null. After that the same instance is returned
        // every time, so state held in the view survives when the view is recreated.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false)
        }
        return mView
    }

    abstract fun getLayoutId(): Int

    fun startActivity(clazz: Class<*>) {
        this.startActivity(clazz, null)
    }

    fun startActivity(clazz: Class<*>, bundle: Bundle?) {
        val intent = Intent(context, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    fun showLoadingDialog() {
        showLoadingDialog(null)
    }

    fun showLoadingDialog(msg: String?) {
        if (mLoadingDialog == null) {
            // If no context is attached, the first call throws NullPointerException. Once created,
            // the dialog keeps the context it was built with.
            val context = context
            if (context != null) mLoadingDialog = CommonLoadingDialog(context)
            else throw NullPointerException()
        }
        mLoadingDialog!!.contentMsg = msg
        // Unlike the activity version, this method does not check whether the host is finishing
        // before showing.
        if (!mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()

        }
    }

    fun hideLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }

    fun showEmptyStatus(progress: ProgressLayout?, resId: Int, emptyString: String) {
        val drawable = resources.getDrawable(resId)
        progress?.showEmpty(drawable, emptyString)
    }

    fun showErrorStatus(progress: ProgressLayout?, resId: Int, error: String?, btnString: String?, listener: View.OnClickListener?) {
        val drawable = resources.getDrawable(resId)
        // A null error falls back to the default network error text, and a null layout makes the
        // call do nothing.
        progress?.showError(drawable, error?:"网络错误!", btnString, listener)
    }
}
