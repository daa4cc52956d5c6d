package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * Every field is nullable with no default, so the adapter calls this constructor directly and
 * absent keys stay null.
 */
@JsonClass(generateAdapter = true)
internal data class SettingsGeneral(
    val appFamily: String?,
    val appTagline: String?,
    val appleStoreLink: String?,
    val complexAddress: String?,
    val complexAddressLine1: String?,
    val complexAddressLine2: String?,
    val complexContactPhone: String?,
    val dataStudioReport: String?,
    val developerName: String?,
    val gdprAnonymization: Boolean?,
    val googlePlayLink: String?,
)
