/*
 * Holds one access card as exchanged as JSON; only isCardActive is required, and every other field
 * may be null.
 */
package eu.dralania.sharryaccess.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@Keep
@JsonClass(generateAdapter = true)
data class AccessCard(
    val virtualCardNumber: String?,
    val isCardActive: Boolean,
    val cardState: CardStatusType?,
    val userId: Long?,
    val createdAt: DateTime?
)
