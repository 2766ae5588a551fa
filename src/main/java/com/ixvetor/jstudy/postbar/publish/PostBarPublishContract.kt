/*
 * Defines the two sides of the question-publish screen: the presenter's publishPostBar takes the
 * circle id, title, content, image list and anonymity flag, and the view is told publishSuccess.
 */
package com.ixvetor.jstudy.postbar.publish

import android.content.Context

import com.ixvetor.core.base.mvp.IBaseView
import com.ixvetor.core.base.mvp.IPresenter

interface PostBarPublishContract {

    interface View : IBaseView {

        fun publishSuccess()
    }


    interface Presenter : IPresenter {

        fun publishPostBar(context: Context, groupId: String?, askTitle: String?, askContent:
        String?, linkAddr: MutableList<String>?, isAnonymous: String?)
    }
}
