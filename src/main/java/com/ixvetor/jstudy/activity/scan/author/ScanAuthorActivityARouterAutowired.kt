/*
 * Fills ScanAuthorActivity's @Autowired fields from the string extras of its launching intent,
 * using the same keys as the annotations. A missing extra leaves its field null.
 */
package com.ixvetor.jstudy.activity.scan.author

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanAuthorActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // Throws ClassCastException for any target that is not a ScanAuthorActivity.
        val activity = target as ScanAuthorActivity

        activity.mQrCode = activity.intent.getStringExtra("code_content")

        activity.mPcName = activity.intent.getStringExtra("pc")

        activity.mBrowserName = activity.intent.getStringExtra("browser")
    }
}
