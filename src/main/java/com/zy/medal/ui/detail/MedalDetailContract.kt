/*
 * Pairs the medal detail screen with its presenter: the presenter fetches detail and download URL,
 * and returns each through initData or initShareQRCode.
 */
package com.zy.medal.ui.detail

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.core.bean.MedalDetail

interface MedalDetailContract {
    interface Presenter : IPresenter {
        fun getMedalDetail(medalKey: String, medalCondition: Long?)
        fun getDownloadUrl()
    }

    interface View : IBaseView {
        fun initData(data: MedalDetail?)
        fun initShareQRCode(downloadUrl: String?)
    }
}
