package com.ixvetor.jstudy

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import com.ixvetor.core.info.UserContext
import com.ixvetor.core.util.PackageUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would and shows each screen it opens (not a test: `mvn test` does not pick it up).
 * ZyApp comes up first, then the launcher activity of the manifest (or, with -Dlauncher.uri=..., a VIEW intent
 * with that URI). The main looper is idled in real time; each activity the app starts is built and followed.
 * Each screen's class and view tree are printed and its picture goes to target/screens/. It stops when no new
 * screen starts for -Dlauncher.quiet seconds (8). Run it as the README says, against the API stand-in
 * (-Dapi.base.url). -Dlauncher.token=... stores a token first, as an earlier login would have left it;
 * -Dlauncher.seen marks this version as started before (no guide pages).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val quietMs = (System.getProperty("launcher.quiet") ?: "8").toLong() * 1000
    private var shown = 0

    @Test
    fun launch() {
        println("App: ${app.javaClass.name}, API: ${System.getProperty("api.base.url") ?: "(api.base.url not set)"}")
        // a person starting the app answers the permission prompts with yes
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*(declared ?: emptyArray()))
        System.getProperty("launcher.token")?.let { UserContext.token = it }
        // -Dlauncher.seen: this version was started before, so the splash skips the guide pages
        if (System.getProperty("launcher.seen") != null) PackageUtil.updateVersion(app)
        var intent: Intent? = System.getProperty("launcher.uri")?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (intent?.component == null && intent != null) {
            intent.setPackage(app.packageName)
            val found = app.packageManager.resolveActivity(intent, 0)
            intent.setClassName(app.packageName, found?.activityInfo?.name ?: return println("No activity for $intent"))
        }
        var previous: ActivityController<out Activity>? = null
        while (intent != null) {
            val controller = build(intent)
            previous?.let { if (it.get().isFinishing) it.pause().stop().destroy() else it.pause().stop() }
            previous = controller
            intent = follow(controller)
        }
        println("No new screen started for ${quietMs / 1000} s: done after $shown screen(s).")
    }

    private fun build(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Idles in real time; shows the screen once it has settled; answers the next activity started, if any. */
    private fun follow(controller: ActivityController<out Activity>): Intent? {
        var dumped = false
        val start = System.currentTimeMillis()
        while (System.currentTimeMillis() - start < quietMs) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = nextOwnActivity()
            if (!dumped && (next != null || System.currentTimeMillis() - start > 1500)) {
                dump(controller.get())
                dumped = true
            }
            if (next != null) return next
        }
        return null
    }

    private fun nextOwnActivity(): Intent? {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: return null
            val name = next.component?.className ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.name
            if (name != null && runCatching { Class.forName(name) }.isSuccess) return next.setClassName(app, name)
            println("(started outside the app: $next)")
        }
    }

    private fun dump(activity: Activity) {
        shown++
        val root = activity.window.decorView
        println("\n=== Screen $shown: ${activity.javaClass.name}")
        print(ScreenDump.tree(root))
        if (root.width > 0 && root.height > 0) {
            val png = ScreenDump.png(root, File("target/screens/%02d_%s.png".format(shown, activity.javaClass.simpleName)))
            println("PNG: ${png.path}")
        }
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("--- dialog ${dialog.javaClass.name}")
            print(ScreenDump.tree(dialog.window!!.decorView))
        }
    }
}
