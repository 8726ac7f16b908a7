/*
 * Static helpers that take a Context: copy plain text to the clipboard, open a chooser to send
 * mail to one address, and ask the package manager whether a package is installed.
 */
package com.zennorel.news.ui.circle.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Clipboard, mail and installed-app helpers.
 */
public class Utils {

    public static void setClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip gets a null label. If there is no clipboard service, the copy is skipped
            // without notice.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void sendMail(Context context, String to, String subject, String body) {
        // The mailto: URI limits the chooser to apps that handle mail addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
