/*
 * Presenter for the ability show screen; it adds nothing to BasePresenter.
 */
package com.ixvetor.jstudy.abilitycheck.abilityshow

import com.ixvetor.core.base.mvp.BasePresenter

class AbilityShowPresenter:BasePresenter<AbilityShowContract.View>(),AbilityShowContract.Presenter{
}
