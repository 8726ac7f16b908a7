/*
 * Opens the system new-contact screen prefilled from a Contact, and checks a phone string against
 * a fixed pattern for one of several area codes.
 */
package com.zennorel.core.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import java.util.regex.Pattern

object ContactUtil {
    fun toContact(activity: Activity, contact: Contact) {
        val sendIntent = Intent(Intent.ACTION_INSERT,
                Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"))

        sendIntent.type = "vnd.android.cursor.dir/person"

        sendIntent.putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
        sendIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, contact.company)
        sendIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, contact.email)
        sendIntent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.phone)
        sendIntent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, contact.secondary_phone)
        sendIntent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, contact.tertiary_phone)
        sendIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact.job_title)
        // startActivity throws ActivityNotFoundException if no app handles this insert intent.
        activity.startActivity(sendIntent)
    }

    /**
     * The phone must start with the area-code digits and hold nothing else, e.g. "8613812345678"
     * matches for 86 but "13812345678" does not; for an unlisted area code, valid is never called.
     */
    fun checkPhoneInvalide(areaCode: Int, phone: String, valid: (Boolean)->Unit) {
        when (areaCode) {
            852 -> valid(Pattern.matches("^852(5[^08\\D]|6\\d|9[0-8])\\d{6}\$", phone))
            853 -> valid(Pattern.matches("^8536[268]\\d{5}\$", phone))
            86 -> valid(Pattern.matches("^86((13\\d|14\\d|15[^4\\D]|17[13678]|18\\d)\\d{8}|170[^346\\D]\\d{7})\$", phone))
            886 -> valid(Pattern.matches("^88609\\d{8}\$", phone))
            66 -> valid(Pattern.matches("^66(0[89])\\d{8}\$", phone))
        }
    }

    /**
     * Every field has a default, so callers can name only the ones they have.
     */
    data class Contact(val name: String = "",
                       val company: String = "",
                       val email: String = "",
                       val phone: String = "",
                       val secondary_phone: String = "",
                       val tertiary_phone: String = "",
                       val job_title: String = "")
}
