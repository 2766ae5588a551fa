package com.ixvetor.jstudy.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixvetor.core.http.BaseResponse;
import com.ixvetor.core.http.SubscribCallback;
import com.ixvetor.core.util.ToastUtil;
import com.ixvetor.jstudy.modle.PushModle;

import org.jetbrains.annotations.NotNull;

/**
 * Counts a notification click by its pushId. The work runs on the IntentService worker thread.
 */
public class ReceiveClickReceiver extends IntentService {


    private PushModle mPushModle = new PushModle();

    public ReceiveClickReceiver() {
        super("ReceiveClickReceiver");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;
        String pushId = intent.getStringExtra("pushId");
        // Intents without a pushId are ignored and nothing is counted.
        if (pushId != null) {
            mPushModle.updatePushTr(pushId, new SubscribCallback<Object>() {

                @Override
                public void onSuccess(@NotNull BaseResponse<Object> response, @Nullable Object data) {
                    ToastUtil.showToast("推送点击量增加成功");
                }

                @Override
                public void onFailure(@Nullable String errorMsg, @Nullable Integer errorCode) {

                }
            });
        }
    }
}
