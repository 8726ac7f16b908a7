package com.zennorel.core.crash

import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.R
import com.zennorel.core.TestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class CustomActivityOnCrashTest {

    @Test
    fun appSetUpRunsInTheMainProcess() {
        assertTrue((AwesomeQlyApplication.instance as TestApplication).initialised)
    }

    @Test
    fun anUncaughtExceptionOpensTheCrashScreen() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            CaocConfig.Builder.create().apply()
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("boom"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        val intent = shadowOf(AwesomeQlyApplication.application).nextStartedActivity
        assertEquals(CrashActivity::class.java.name, intent.component!!.className)
        assertNotNull(CustomActivityOnCrash.getConfigFromIntent(intent))

        val activity = Robolectric.buildActivity(CrashActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById(R.id.restart))
    }
}
