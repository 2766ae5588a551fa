/*
 * Sets up app-wide services when the process starts. onCreate applies a StrictMode VM policy,
 * initialises routing, push and crash reporting, installs the default refresh header and footer
 * factories, and configures the event bus. attachBaseContext runs before onCreate and loads extra
 * dex files and the patch support before any other code uses them. onTerminate unregisters the
 * upgrade module.
 */
package com.ixvetor.jstudy

import android.content.Context
import android.os.StrictMode
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvetor.core.base.CoreApp
import com.ixvetor.core.widget.ZcloudHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

class ZyApp : CoreApp() {
    override fun onCreate() {
        super.onCreate()
        val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
        // detectFileUriExposure is set on the builder before the policy is built and applied.
        vmPolicyBuilder.detectFileUriExposure()
        StrictMode.setVmPolicy(vmPolicyBuilder.build())
        // Logging and debug mode are switched on before init so that they take effect during
        // routing setup.
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(this)
        //个推初始化
        PushManager.getInstance().initialize(this)

        //bugly 初始化
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)

        // These factories apply to every SmartRefreshLayout that has no header or footer of its
        // own, so they must be set before any such layout is created.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ZcloudHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context).setDrawableSize(20f) }

        //livedatabus 初始化
        LiveEventBus.get().config()
            .supportBroadcast(this)//拥有跨进程的广播能力
            .lifecycleObserverAlwaysActive(true)//Observer 始终处于激活状态
            .autoClear(false)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded; the patch install that follows depends on it.
        MultiDex.install(base)
        Beta.installTinker()
    }

    override fun onTerminate() {
        super.onTerminate()
        Beta.unInit()
    }
}
