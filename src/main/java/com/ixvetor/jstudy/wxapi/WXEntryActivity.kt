/*
 * Receives results returned to the app through the opensdk IWXAPI. For a successful SendAuth
 * response, it posts the response's code on the "weixin_login" LiveEventBus channel. onCreate
 * builds the api and hands it the launching intent. onNewIntent replaces the intent and passes the
 * new one the same way, and the api then calls back onResp.
 */
package com.ixvetor.jstudy.wxapi

import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.mvp.BaseMvpActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : BaseMvpActivity(), IWXAPIEventHandler {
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
        if (p0 != null && p0.errCode == BaseResp.ErrCode.ERR_OK) {
            when (p0) {
                is SendAuth.Resp -> LiveEventBus.get().with("weixin_login").post(p0.code)
            }

        }

        // Finishes for every response, whether successful, failed or null.
        finish()

    }
}
