package eu.dralania.sharryaccess.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Success flag and optional virtual card number read from a JSON response.
 */
@JsonClass(generateAdapter = true)
@Keep
data class GetVirtualCardNumberResponseJson(
        val success: Boolean,
        val virtual_card_number: String?
)
