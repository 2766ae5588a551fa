/*
 * Fragment base that builds its presenter through createPresenter, attaches itself in
 * onViewCreated and passes loading calls to the inherited dialog helpers.
 */
package com.ixvetor.core.base.mvp

import android.os.Bundle
import android.view.View

abstract class MvpFragment<P : BasePresenter<*>> : BaseMvpFragment(),IBaseView {

    private var mPresenter: P? = null


    fun getPresenter() : P? = mPresenter
    val presenter: P? @JvmName("presenter") get() = mPresenter

    abstract fun createPresenter(): P?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check keeps an existing presenter when the view is created again, so only
        // attachView runs again.
        if(mPresenter == null){
            mPresenter = createPresenter()
        }
        mPresenter?.attachView(this)
    }

    override fun showLoading(msg: String?) {
        showLoadingDialog(msg)
    }

    override fun hideLoading() {
        this.hideLoadingDialog()
    }

    /**
     * Detaching happens in onDestroy and not when the view is destroyed, so the presenter lasts
     * across view rebuilds.
     */
    override fun onDestroy() {
        mPresenter?.let {
            it.dettachView()
            mPresenter = null
        }
        super.onDestroy()
    }
}
