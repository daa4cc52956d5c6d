/*
 * Holds a canteen's contact details, links, images, opening hours and menus; being Serializable,
 * its list elements must also serialize.
 */
package com.mitanix.component_canteen.domain.entity

import com.mitanix.baseapp.domain.entity.Image

import java.io.Serializable

/**
 * The menu lists alone are var, assignable after construction.
 */
data class Canteen(
    val id: Long,
    val name: String?,
    val annotation: String?,
    val location: String?,
    val images: List<Image>?,
    val type: String?,
    val openingHours: List<OpeningHour>?,
    private val isOpen: Boolean?,
    private val isOpenLabel: String?,
    val url: String?,
    val phone: String?,
    val email: String?,
    val linkOrders: String?,
    val linkTableReservation: String?,
    var todayLunchMenus: List<LunchMenu>?,
    var permanentMenus: List<LunchMenu>?
) : Serializable
