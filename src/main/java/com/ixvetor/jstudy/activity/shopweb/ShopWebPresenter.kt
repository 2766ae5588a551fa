/*
 * Presenter for the shop screen; it adds nothing to BasePresenter.
 */
package com.ixvetor.jstudy.activity.shopweb

import com.ixvetor.core.base.mvp.BasePresenter

class ShopWebPresenter : BasePresenter<ShopWebContract.View>(), ShopWebContract.Presenter {
}
