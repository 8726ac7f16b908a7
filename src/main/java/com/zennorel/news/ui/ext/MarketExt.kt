/*
 * Opens the app's own store listing, first in the Play Store app through a market: URI. If no
 * activity takes that intent, it opens the same listing as a web page.
 */
package com.zennorel.news.ui.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开应用在Google Play的页面（无市场应用时用浏览器打开）
 */
fun Context.onGoogleMarket() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    // The intent is pinned to the store package, so no other market app can take it. If that
    // package is absent, startActivity throws and the web fallback runs.
    intent.setPackage("com.android.vending")
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        if (this !is Activity) web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(web)
    }
}
