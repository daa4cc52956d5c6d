/*
 * Describes a card built from an HID Origo OrigoMobileKey, which from and the extension produce in
 * the same way. The card number is copied as is, while two values read from the key are wrapped in
 * Joda DateTime.
 */
package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import com.hid.origo.api.OrigoMobileKey
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@Keep
@JsonClass(generateAdapter = true)
data class SdkAccessCard(
    val cardNumber: String,
    val activated: Boolean?,
    val beginDate: DateTime?,
    val endDate: DateTime?
) {
    companion object {
        fun from(key: OrigoMobileKey): SdkAccessCard = key.fromOrigoMobileKey()

        fun OrigoMobileKey.fromOrigoMobileKey(): SdkAccessCard  =
            SdkAccessCard(
                cardNumber = this.cardNumber,
                activated = this.f(),
                beginDate = this.c()?.let { DateTime(it) },
                endDate = this.e()?.let { DateTime(it) }
            )
    }
}
