package com.ixvetor.jstudy

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun theAppRunsFromItsManifest() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BuildConfig.APPLICATION_ID, app.packageName)
        assertEquals(BuildConfig.VERSION_NAME, app.packageManager.getPackageInfo(app.packageName, 0).versionName)
    }
}
