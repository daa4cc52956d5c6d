/*
 * Request body for revoking a card, carrying only its number.
 */
package eu.dralania.sharryaccess.data.json.request

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RevokeCardRequestJson(
    val card_number: String
)
