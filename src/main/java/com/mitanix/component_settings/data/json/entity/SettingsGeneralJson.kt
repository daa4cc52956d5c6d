package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Holds general application details as optional values: ten strings plus gdpr_anonymization, the
 * only Boolean. Each one is null when the JSON omits it.
 */
@Keep
@JsonClass(generateAdapter = true)
data class SettingsGeneralJson(
  val app_family: String?,
  val app_tagline: String?,
  val apple_store_link: String?,
  val complex_address: String?,
  val complex_address_line_1: String?,
  val complex_address_line_2: String?,
  val complex_contact_phone: String?,
  val data_studio_report: String?,
  val developer_name: String?,
  val gdpr_anonymization: Boolean?,
  val google_play_link: String?
)
