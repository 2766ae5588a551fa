/*
 * Copies the "offline_id" and "scan_result" intent extras into LBSignActivity's mOfflineId and
 * mScanResult when its onCreate calls ARouter's inject; the cast accepts only LBSignActivity
 * targets.
 */
package com.ixvetor.jstudy.learnbar.sign

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LBSignActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LBSignActivity
    substitute.mOfflineId = substitute.intent.getStringExtra("offline_id")
    substitute.mScanResult = substitute.intent.getStringExtra("scan_result")
  }
}
