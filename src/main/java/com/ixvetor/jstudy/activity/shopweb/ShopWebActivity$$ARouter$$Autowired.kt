/*
 * Fills the Autowired field of ShopWebActivity. inject fetches a SerializationService through
 * ARouter, casts the target, and copies the "url" intent extra into mUrl. A null target throws.
 */
package com.ixvetor.jstudy.activity.shopweb

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShopWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as ShopWebActivity?

        substitute!!.mUrl = substitute.intent.getStringExtra("url")

    }
}
