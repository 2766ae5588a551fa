/*
 * Activity base that builds its presenter in onCreate, attaches itself as the view and passes
 * loading calls to the inherited dialog helpers. On destroy it detaches and drops the presenter
 * before the superclass runs.
 */
package com.ixvetor.core.base.mvp

import android.os.Bundle

abstract class MvpActvity<P : BasePresenter<*>> : BaseMvpActivity(),IBaseView {

    private var mPresenter: P? = null

    fun getPresenter() : P? = mPresenter
    val presenter: P? @JvmName("presenter") get() = mPresenter

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        mPresenter?.attachView(this)
    }

    override fun showLoading(msg: String?) {
        showLoadingDialog(msg)
    }

    override fun hideLoading() {
        this.hideLoadingDialog()
    }

    override fun onDestroy() {
        mPresenter?.let {
            it.dettachView()
            mPresenter = null
        }
        super.onDestroy()
    }
}
