/*
 * Pairs the category screen with its presenter. The view receives either first-time GrowCategory
 * data or a change list with its message, plus one success callback for each of the two submit
 * calls.
 */
package com.zy.mentor.category

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.zy.mentor.bean.Category
import com.zy.mentor.bean.GrowCategory

/**
 * description : 契约类
 */
interface CategoryContract {

    interface View : IBaseView {

        fun initGrowData(data: GrowCategory?)

        fun initChangeCategory(data: List<Category>?, msg: String?)

        fun chooseGrowCategorySuccess()

        fun changeCategorySuccess()
    }

    interface Presenter : IPresenter {

        fun queryCategoryChage()

        fun getGrowCategoy()

        fun chooseGrowCategory(categoryId: String?)

        fun changeCtegory(categoryId: String?)
    }
}
