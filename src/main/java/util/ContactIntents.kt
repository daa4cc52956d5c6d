package util

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the dialer with [phone] filled in. */
fun Context.dialPhone(phone: String) =
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phone.trim()}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/** Opens a maps app with directions to [lat],[lng], labelled [name]. */
fun Context.navigateToPlace(lat: Double, lng: Double, name: String?) =
    startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=$lat,$lng(${Uri.encode(name ?: "")})"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
