// Stand-in for blankj utilcode's LogUtils (1.30.7 lacks the Builder the app uses): logcat output plus, when
// switched on with Builder().setDir(..).setLog2FileSwitch(true), lines appended to a dated file in that dir.
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LogUtils {

    private static final String TAG = "LogUtils";
    private static String sDir;
    private static boolean sLog2File;
    private static boolean sLogHead = true;

    public static class Builder {
        public Builder setDir(String dir) {
            sDir = dir;
            return this;
        }

        public Builder setLog2FileSwitch(boolean on) {
            sLog2File = on;
            return this;
        }

        public Builder setLogHeadSwitch(boolean on) {
            sLogHead = on;
            return this;
        }
    }

    /** The contents are joined with spaces and logged under the default tag. */
    public static void d(Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object o : contents) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(o);
            }
        }
        log(TAG, sb.toString(), sLog2File);
    }

    /** Always written to the log file (when a dir is set) as well as to logcat. */
    public static void file(String tag, Object content) {
        log(tag, String.valueOf(content), true);
    }

    private static void log(String tag, String msg, boolean toFile) {
        if (sLogHead) {
            StackTraceElement[] st = new Throwable().getStackTrace();
            if (st.length > 2) msg = st[2].getFileName() + ":" + st[2].getLineNumber() + " " + msg;
        }
        Log.d(tag, msg);
        if (toFile && sDir != null) {
            Date now = new Date();
            File dir = new File(sDir);
            File f = new File(dir, "util-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
            try {
                if (!dir.exists()) dir.mkdirs();
                FileWriter w = new FileWriter(f, true);
                w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " D/" + tag + ": " + msg + "\n");
                w.close();
            } catch (IOException e) {
                Log.e(TAG, "log to file failed: " + f, e);
            }
        }
    }
}
