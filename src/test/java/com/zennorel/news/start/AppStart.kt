package com.zennorel.news.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import com.zennorel.news.AppHarness
import com.zennorel.news.ui.home.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the stand-in server, points the app at it, launches the manifest's
 * launcher activity as Android would, lets the splash run to the home screen, prints what each screen shows
 * and writes target/start-home.png. Not part of the test run (surefire leaves it out unless named).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        println("server: " + AppHarness.server.baseUrl())
        val app = RuntimeEnvironment.getApplication() as Application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        var screen: Activity = AppHarness.launch(type, Intent(launcher)).get()
        show(screen)
        val screens = mutableListOf(screen)
        while (true) {
            val current = screen
            var next: Activity? = null
            AppHarness.until(15000) { next = AppHarness.follow(current); next != null }
            screen = next ?: break
            screens.add(screen)
            AppHarness.idle(3000)
            show(screen)
        }
        // A screen opened over home (the first-run channel picker) is closed with back, as the user would.
        val home = screens.last { it is MainActivity }
        if (screen !== home) {
            screen.onBackPressed()
            AppHarness.idle(1000)
            show(home)
        }
        AppHarness.writePng(home, File("target/start-home.png"))
        println("wrote target/start-home.png")
    }

    private fun show(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        AppHarness.screenTexts(activity).forEach { println("   " + it) }
    }
}
