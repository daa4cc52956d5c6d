/*
 * Holds one menu item's name, price, images and annotation; the JsonClass annotation makes Moshi
 * use the LunchMenuJsonAdapter in this package.
 */
package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LunchMenu(
    val id: Long,
    val name: String?,
    val price: Double?,
    var images: List<Image>?,
    val annotation: String?
) : Serializable
