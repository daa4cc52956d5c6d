package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the user's mail app with a new message to [to] under [subject] (the "report an issue"
 * links of the access and parking screens). Nothing happens when no mail app is installed.
 */
fun Activity.sendEmail(to: String, subject: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    if (intent.resolveActivity(packageManager) != null) startActivity(intent)
}

/** The same, in the plain-call form some callers write. */
@JvmName("sendEmailPlain")
fun sendEmail(activity: Activity, to: String, subject: String) = activity.sendEmail(to, subject)
