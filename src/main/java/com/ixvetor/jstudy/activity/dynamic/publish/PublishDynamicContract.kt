/*
 * Declares the view and presenter pair for publishing a post. The presenter takes the topic, text,
 * course, location, anonymity flag, image paths and mentioned users, and the view is told only of
 * success.
 */
package com.ixvetor.jstudy.activity.dynamic.publish

import android.content.Context

import com.amap.api.services.core.PoiItem
import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter
import com.ixvetor.jstudy.bean.ability.AbilityUsers

interface PublishDynamicContract {
   interface View : IBaseView {
       fun publishSuccess()
   }

   interface Presenter : IPresenter {
       fun publishDynamic(context: Context, circleId:String?, publishContent:String?, courseId:String?, isNews:Boolean?,
                          location:PoiItem?, isAnonymousl:String?, images:List<String>?, aite:List<AbilityUsers>?)
   }
}
