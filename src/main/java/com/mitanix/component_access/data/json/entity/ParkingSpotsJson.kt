package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The spot counts of one company (or of all companies). Every count is nullable, so a missing key
 * leaves that count null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ParkingSpotsJson(
    val free: Long? = null,
    val occupied: Long? = null,
    val reserved: Long? = null,
    val pool_free: Long? = null,
    val total: Long? = null
)
