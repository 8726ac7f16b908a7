package com.zennorel.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.zennorel.core.util.AwesomeUtils

/**
 * Base Application of the library layers: keeps the static instance, sets the densities and
 * utilcode up in every process, and runs the app's own set-up only in the main process.
 */
abstract class AwesomeQlyApplication : Application() {

    companion object {
        lateinit var instance: AwesomeQlyApplication
        lateinit var application: Application
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        application = this
        Utils.init(this)
        Config.DENSITY = resources.displayMetrics.density
        Config.SCALED_DENSITY = resources.displayMetrics.scaledDensity
        // The crash screen runs in its own process, which must not repeat the app's set-up.
        if (AwesomeUtils.getCurProcessName(this) == packageName) {
            initCurrentProcess()
        }
    }

    /** App set-up, run once in the main process. */
    abstract fun initCurrentProcess()

    abstract fun isLogin(): Boolean

    /** Takes the user to log in (clears the session first). */
    abstract fun login(context: Context)

    /** Called when the server says the session is gone. */
    abstract fun logout(goLogin: Boolean)

    /**
     * Contact the service desk ("kefu"): opens the mail composer, subject naming the app.
     */
    open fun kf() {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        intent.putExtra(Intent.EXTRA_SUBJECT, applicationInfo.loadLabel(packageManager).toString())
        startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
