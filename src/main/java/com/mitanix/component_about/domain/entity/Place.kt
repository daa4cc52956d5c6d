/*
 * Models a place with contact details, address, Gps position, categories and an icon type.
 */
package com.mitanix.component_about.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import location.Gps

/**
 * Only name, content and address are mutable; isOpen defaults to false, other defaulted fields to
 * null.
 */
data class Place(
    val id: Long,
    var name: String,
    var content: String? = null,
    val annotation: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val url: String? = null,
    var address: Address?,
    val gps: Gps,
    val categories: List<PlaceCategory>,
    val isOpen: Boolean? = false,
    val icon: PlaceIconType,
    val distance: String? = null,
    val enabled: Boolean? = null,
    val facebook: String? = null,
    val retailer: Boolean? = null,
    val images: List<Image>? = null
)
