/*
 * Pairs a presenter, which loads push-message details and runs mentor recognition, with a view
 * that receives both results.
 */
package com.ixvetor.jstudy.service;

import com.ixvetor.core.base.mvp.IBaseView;
import com.ixvetor.core.base.mvp.IPresenter;
import com.ixvetor.jstudy.bean.push.PushInfoList;
import com.ixvetor.jstudy.bean.push.PushMsg;
import com.zy.mentor.bean.IdentityInfo;

public interface IntentServiceContract {
    public interface Presenter extends IPresenter {
        void getMsgDetail(PushMsg pushMsg);

        void mentorRecognise(String pushId, String fromeType);
    }

    public interface View extends IBaseView {
        void initInteractPendingIntent(PushInfoList pushInfoList);
        /**
         * pushId and fromeType are the values passed to mentorRecognise, handed back with the
         * result.
         */
        void recogniseResult(IdentityInfo identityInfo, String pushId, String fromeType);
    }
}
