/*
 * Declares the label screen's contract. The view receives label groups and a success signal. The
 * presenter loads groups and submits choices.
 */
package com.ixvetor.jstudy.activity.gradation

import android.util.SparseArray

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.login.LabelBean
import com.ixvetor.jstudy.bean.login.LabelType

/**
 * Description:用于标签选择的界面
 */
interface GradationChooseContract {
    interface View : IBaseView {
        fun initLabelData(data: List<LabelType>?)

        fun chooseFlagSuccess()
    }

    interface Presenter : IPresenter {
        fun getLabelInfo()
        /**
         * Both arrays are keyed by row position and may be null.
         */
        fun chooseFlags(flags: SparseArray<LabelBean>?, oldFlags: SparseArray<LabelBean>?,
                        itemSize: Int)
    }
}
