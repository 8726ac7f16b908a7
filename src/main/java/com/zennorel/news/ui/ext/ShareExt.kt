/*
 * Extensions that pass a string to other apps. systemShare sends plain text through a chooser,
 * smsShare opens an SMS compose screen and emailShare sends mail through a chooser. The SMS and
 * email helpers return true once startActivity returns and false if anything throws. systemShare
 * lets exceptions propagate.
 */
package com.zennorel.news.ui.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zennorel.core.ext.str
import com.zennorel.news.R

/**
 * 调用系统分享
 */
fun String.systemShare(context: Context) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    // 添加分享内容
    intent.putExtra(Intent.EXTRA_TEXT, this)
    context.startActivity(Intent.createChooser(intent, str(R.string.system_share)))
}

/**
 * 短信分享
 */
fun String.smsShare(context: Context, phoneNumber: String = ""): Boolean {
    return try {
        val sms = Uri.parse("smsto:" + phoneNumber)
        val intentSMS = Intent(Intent.ACTION_SENDTO, sms)
        intentSMS.putExtra("sms_body", this)
        context.startActivity(intentSMS)
        // This returns from the function directly, so the value of the try expression is only used
        // on the catch path.
        return true
    } catch (e: Exception) {
        false
    }
}

/**
 * 邮件分享
 */
fun String.emailShare(context: Context, subject: String = "", emailAddress: String = ""): Boolean {
    return try {
        // emailAddress is appended to the mailto URI as given.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress))
        // 设置主题
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // 添加内容
        emailIntent.putExtra(Intent.EXTRA_TEXT, this)
        context.startActivity(Intent.createChooser(emailIntent, "请选择邮件类应用"))
        return true
    } catch (e: Exception) {
        false
    }
}
