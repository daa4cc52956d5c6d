/*
 * Holds the single required agreement object of an agreement response body.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ShowAgreementResponseJson(
  val agreement: AgreementJson,
)
