/*
 * Declares the empty view and presenter roles that the ability show screen and its presenter
 * implement.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface AbilityShowContract {

    interface View : IBaseView{

    }

    interface Presenter : IPresenter{

    }
}
