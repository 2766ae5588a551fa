/*
 * Sets ScanResultActivity.mScanResult from the intent's "code_content" string extra when ARouter
 * injects into it. The target is cast to ScanResultActivity, so passing any other object throws
 * ClassCastException.
 */
package com.ixvetor.jstudy.activity.scan

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanResultActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        run {
            (target as ScanResultActivity).
            mScanResult = 
                target.intent.getStringExtra("code_content")
        }
    }
}
