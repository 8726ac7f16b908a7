package com.zennorel.core.crash;

import android.app.Activity;

import java.io.Serializable;

/**
 * Settings of the crash catcher: whether it is on, the screen shown after a crash, and the screen
 * a restart opens (the launcher activity when null). Passed to the crash screen in its intent.
 */
public class CaocConfig implements Serializable {

    private boolean enabled = true;
    private Class<? extends Activity> errorActivityClass = CrashActivity.class;
    private Class<? extends Activity> restartActivityClass = null;

    public boolean isEnabled() {
        return enabled;
    }

    public Class<? extends Activity> getErrorActivityClass() {
        return errorActivityClass;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    public static class Builder {
        private final CaocConfig config = new CaocConfig();

        public static Builder create() {
            return new Builder();
        }

        /** Installs the crash catcher with these settings. */
        public void apply() {
            CustomActivityOnCrash.install(config);
        }
    }
}
