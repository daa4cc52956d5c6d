package utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

/** Android 10 (Q) or newer: background location is a permission of its own. */
fun hasQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/** Android 12 (S) or newer: Bluetooth scan/advertise/connect are runtime permissions. */
fun hasS(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/** Starts [intent]; false, and nothing started, when no app on the device handles it. */
fun Context.startOrIgnore(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

/** Opens a maps app at the given place, labelled with [name]. */
fun Context.openMap(lat: Double, lng: Double, name: String?): Boolean =
    startOrIgnore(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(name.orEmpty())})")))

/** Opens [url]; a bare phone number (no scheme) opens the dialer. */
fun Context.openUrl(url: String): Boolean {
    val uri = if (Uri.parse(url).scheme == null && url.matches(Regex("[+0-9 ()/-]+"))) Uri.parse("tel:${url.filterNot { it == ' ' }}") else Uri.parse(url)
    return startOrIgnore(Intent(Intent.ACTION_VIEW, uri))
}

/** Opens an e-mail app writing to [email], with [subject] when given. */
fun Context.sendEmail(email: String, subject: String? = null): Boolean =
    startOrIgnore(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")).apply {
        subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
    })

/** The same, in the plain-call form some callers write. */
@JvmName("sendEmailPlain")
fun sendEmail(activity: Activity, to: String, subject: String) = activity.sendEmail(to, subject)
