/*
 * Runs the contract's two requests through the push and recommendation models. Each request's
 * subscription is handed to addSubscrib, and each success is forwarded to the attached view.
 * Failures are only logged under TAG, and the error code is ignored.
 */
package com.ixvetor.jstudy.service;

import android.util.Log;

import com.ixvetor.core.base.mvp.BasePresenter;
import com.ixvetor.core.http.BaseResponse;
import com.ixvetor.core.http.SubscribCallback;
import com.ixvetor.jstudy.bean.push.PushInfoList;
import com.ixvetor.jstudy.bean.push.PushMsg;
import com.ixvetor.jstudy.modle.PushModle;
import com.ixvetor.jstudy.modle.RecomentModle;
import com.zy.mentor.bean.IdentityInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntentServicePresenter extends BasePresenter<IntentServiceContract.View> implements IntentServiceContract.Presenter {

    private static final String TAG = "MyIntentService";
    private PushModle mPushModle = new PushModle();
    private RecomentModle mRcomentModle = new RecomentModle();

    @Override
    public void getMsgDetail(PushMsg pushMsg) {
        addSubscrib(mPushModle.getPushDetail(pushMsg, new SubscribCallback<PushInfoList>() {
            @Override
            public void onSuccess(@NotNull BaseResponse<PushInfoList> response, @Nullable PushInfoList data) {
                // Detail is forwarded only when data is non-null and a view is still attached.
                if (data != null && getView() != null) {
                    getView().initInteractPendingIntent(data);
                }
            }

            @Override
            public void onFailure(@Nullable String msg, @Nullable Integer errorCode) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the logger.
                Log.e(TAG, String.valueOf(msg));
            }
        }));
    }

    @Override
    public void mentorRecognise(String pushId, String fromeType) {
        // pushId and fromeType are captured by the callback, so each result can be matched to the
        // push that asked for it.
        addSubscrib(mRcomentModle.mentorRecognise(new SubscribCallback<IdentityInfo>() {
            @Override
            public void onSuccess(@NotNull BaseResponse<IdentityInfo> response, @Nullable IdentityInfo data) {
                // Unlike getMsgDetail, this forwards a null IdentityInfo too, so the view must
                // handle null.
                if (getView() != null) {
                    getView().recogniseResult(data, pushId, fromeType);
                }
            }

            @Override
            public void onFailure(@Nullable String msg, @Nullable Integer errorCode) {
                Log.e(TAG, String.valueOf(msg));
            }
        }));
    }
}
