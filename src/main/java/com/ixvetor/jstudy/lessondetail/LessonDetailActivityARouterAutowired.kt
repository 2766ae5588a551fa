/*
 * Copies LessonDetailActivity's route arguments into its fields when ARouter injects it. inject
 * casts the target, then reads the "lessonId" and "packageId" intent string extras into mLessonId
 * and mPackageId.
 */
package com.ixvetor.jstudy.lessondetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its generated class name
class `LessonDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws ClassCastException for any other target, and a missing extra leaves its
        // field null.
        val substitute: LessonDetailActivity = target as LessonDetailActivity
        substitute.mLessonId = substitute.getIntent().getStringExtra("lessonId")
        substitute.mPackageId = substitute.getIntent().getStringExtra("packageId")

    }
}
