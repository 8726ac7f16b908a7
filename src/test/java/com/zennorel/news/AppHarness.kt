package com.zennorel.news

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.news.manager.HostStrategy
import com.zennorel.news.ui.home.MainActivity
import com.zennorel.news.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * Runs the app as Android would in Robolectric, against the stand-in server: the server is started once per
 * sandbox and the app's host setting (the fynews.host property) points at it before the app's first request.
 */
object AppHarness {

    val server: StubServer by lazy {
        StubServer.start().also { System.setProperty(HostStrategy.HOST_PROPERTY, it.baseUrl()) }
    }

    /** Lets the main looper and the app's background work run for the given time. */
    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            runStartedServices()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the app until [done] holds or [millis] pass; true when it held. */
    fun until(millis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            if (done()) return true
            idle(100)
        }
        return done()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup()

    /**
     * From the launcher to home, as a user starts the app: the splash runs until it opens home, and the first-run
     * channel picker it opens over home is closed with back.
     */
    fun startFromLauncher(): ActivityController<MainActivity> {
        server
        // The tests read English texts: they start as a user who picked English in Settings, Language.
        SPUtils.getInstance().put("sp_language", "English")
        AppLanguageUtils.setCachedLanguage("en-us")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = launch(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), Intent(launcher)).get()
        val started = mutableListOf<Intent>()
        assertTrue(until(20000) { shadowOf(splash).nextStartedActivity?.let { started.add(0, it) }; splash.isFinishing })
        shadowOf(splash).nextStartedActivity?.let { started.add(0, it) }
        assertEquals(MainActivity::class.java.name, started[0].component!!.className)
        val home = launch(MainActivity::class.java, started[0])
        started.drop(1).forEach { launch(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).get().onBackPressed() }
        return home
    }

    /** A tap: reaches the click listener only when the view takes clicks, as a finger would. */
    fun tap(view: View) {
        if (view.isShown && view.isEnabled && view.isClickable) view.performClick()
        idle(100)
    }

    /** Taps the view and starts the screen it opens. */
    fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        idle(200)
        return follow(from)!!.also { idle(300) }
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /** Fills in the login screen's account and password and taps its login button. */
    fun logIn(login: Activity, account: String, password: String) {
        type(login, R.id.et_account, account)
        type(login, R.id.et_password, password)
        tap(login.findViewById(R.id.btn_login))
    }

    /** Logs in on the LoginActivity the app opened, through its fields and button. */
    fun logInOn(login: Activity?, account: String = "demo", password: String = "demo1234") {
        assertTrue(login is LoginActivity)
        logIn(login!!, account, password)
        assertTrue(until { FYNewsApplication.instance.account != null && login.isFinishing })
    }

    /** Starts the activity that [from] last started, as Android would. */
    fun follow(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: return null
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return launch(type, intent).get()
    }

    /** The texts of the visible views, in screen order. */
    fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    fun screenTexts(activity: Activity) = visibleTexts(activity.window.decorView)

    fun writePng(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the services the app started (startService), as Android would; Robolectric only records them. */
    fun runStartedServices() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val type = Class.forName(intent.component!!.className).asSubclass(android.app.Service::class.java)
            Robolectric.buildService(type, intent).create().startCommand(0, 1)
        }
    }
}
