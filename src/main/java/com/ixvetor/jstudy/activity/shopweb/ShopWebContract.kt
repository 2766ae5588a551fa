/*
 * Declares the empty view and presenter contracts that link ShopWebActivity and ShopWebPresenter.
 */
package com.ixvetor.jstudy.activity.shopweb

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface ShopWebContract {

    interface View : IBaseView {

    }

    interface Presenter : IPresenter {

    }
}
