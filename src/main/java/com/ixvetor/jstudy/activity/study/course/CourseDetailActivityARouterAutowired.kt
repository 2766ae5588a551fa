/*
 * Router injection for CourseDetailActivity: inject casts the target to that activity and copies
 * the courseId and packageId intent extras into its two @Autowired fields, first fetching the
 * serialization service.
 */
package com.ixvetor.jstudy.activity.study.course

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CourseDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as CourseDetailActivity
        target.mCourseId = target.intent.getStringExtra("courseId")
        target.mPackageId = target.intent.getStringExtra("packageId")
    }
}
