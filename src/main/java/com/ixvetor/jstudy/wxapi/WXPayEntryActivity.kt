/*
 * Receives pay results through the opensdk IWXAPI. Each pay-type response is forwarded unchanged
 * on the "live_pay_wx" LiveEventBus channel, so listeners must check its errCode themselves.
 * Intents reach handleIntent from onCreate, and from onNewIntent after setIntent stores the new
 * one.
 */
package com.ixvetor.jstudy.wxapi

import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseMvpActivity(), IWXAPIEventHandler {
    override fun onReq(p0: BaseReq?) {

    }

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")
        api?.handleIntent(intent, this)


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)

    }

    override fun onResp(p0: BaseResp?) {


        //支付
        if (p0 != null && p0.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LiveEventBus.get().with("live_pay_wx").post(p0)
            // Finishes only for a pay response. For a null response or any other type, the
            // activity stays open.
            finish()
        }


    }
}
