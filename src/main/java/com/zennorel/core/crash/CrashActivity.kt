/*
 * Shows a crash screen whose setup depends on a crash configuration read from the launch intent.
 * Without one, the activity closes at once. Otherwise the restart button relaunches the app with
 * that configuration, and the contact button calls the application's kf.
 */
package com.zennorel.core.crash

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.R
import com.zennorel.core.util.AppLanguageUtils

/**
 * Shown after the app crashed.
 *
 */
class CrashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash_activity_layout)

        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        if (config == null) {
            //No crash config in the intent - just finish the activity.
            finish()
            return
        }


        findViewById<View>(R.id.restart)!!.setOnClickListener { CustomActivityOnCrash.restartApplication(this@CrashActivity, config) }
        findViewById<View>(R.id.contact)!!.setOnClickListener {
            AwesomeQlyApplication.instance.kf()
        }

    }

    /**
     * Passes the incoming context through AppLanguageUtils.attachBaseContext and attaches the
     * result instead of the raw context.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase))
    }
}
