package com.zennorel.core.crash

import android.app.Activity
import android.content.Intent
import android.os.Process
import android.util.Log
import com.zennorel.core.AwesomeQlyApplication

/**
 * Catches uncaught exceptions: opens the crash screen (CaocConfig.errorActivityClass) in a new
 * task with the config, then ends the crashed process.
 */
object CustomActivityOnCrash {

    private const val TAG = "CustomActivityOnCrash"
    private const val EXTRA_CONFIG = "com.zennorel.core.crash.EXTRA_CONFIG"

    @JvmStatic
    fun install(config: CaocConfig) {
        if (!config.isEnabled) return
        val app = AwesomeQlyApplication.application
        Thread.setDefaultUncaughtExceptionHandler { _, throwable ->
            Log.e(TAG, "App crashed, opening the crash screen", throwable)
            val intent = Intent(app, config.errorActivityClass)
                    .putExtra(EXTRA_CONFIG, config)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            app.startActivity(intent)
            killCurrentProcess()
        }
    }

    @JvmStatic
    fun getConfigFromIntent(intent: Intent): CaocConfig? = intent.getSerializableExtra(EXTRA_CONFIG) as? CaocConfig

    /** Closes the crash screen and starts the app afresh at the restart activity or the launcher. */
    @JvmStatic
    fun restartApplication(activity: Activity, config: CaocConfig) {
        val intent = if (config.restartActivityClass != null) Intent(activity, config.restartActivityClass)
        else activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.finish()
        activity.startActivity(intent)
        killCurrentProcess()
    }

    private fun killCurrentProcess() {
        Process.killProcess(Process.myPid())
    }
}
