/*
 * Pairs a Salto binary key with a card number; @Json maps the snake_case keys to the camelCase
 * properties.
 */
package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class BinaryKeyJson(
    @Json(name = "binary_key") val binaryKey: String?,
    @Json(name = "card_number") val cardNumber: String?
)
