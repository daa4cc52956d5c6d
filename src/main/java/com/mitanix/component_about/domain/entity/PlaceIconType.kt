/*
 * Maps each place kind to a drawable resource id for its icon. The id is nullable and defaults to
 * null, so an entry given no argument, as MY_BUILDING is, has a null iconResId that callers must
 * handle.
 */
package com.mitanix.component_about.domain.entity

import androidx.annotation.DrawableRes
import eu.dralania.swp.park125.R.drawable as Drawables

/**
 * An enum class of icons for `Place` data items.
 */
enum class PlaceIconType(
    @DrawableRes
    @get:JvmName("getIconResId")
    val iconResId: Int? = null
) {
    /**
     * Declaration order sets each entry's ordinal and the order of values(), so reordering entries
     * changes both.
     */
    BUS(Drawables.ic_bus),
    ATM(Drawables.ic_atm),
    BAR(Drawables.ic_bar),
    GAS_STATION(Drawables.ic_gas_station),
    THEATER(Drawables.ic_theater),
    HOTEL(Drawables.ic_hotel),
    HAIRDRESSERS(Drawables.ic_hairdressers),
    CAFE(Drawables.ic_cafe),
    CINEMA(Drawables.ic_cinema),
    FLOWER_SHOP(Drawables.ic_flower_shop),
    FUNICULAR(Drawables.ic_funicular),
    PHARMACY(Drawables.ic_pharmacy),
    METRO(Drawables.ic_metro),
    HOSPITAL(Drawables.ic_hospital),
    STORE(Drawables.ic_store),
    OTHER(Drawables.ic_other),
    PARK(Drawables.ic_park),
    PARKING(Drawables.ic_parking),
    POST(Drawables.ic_post),
    GROCERY(Drawables.ic_grocery),
    RESTAURANT(Drawables.ic_restaurant),
    GYM(Drawables.ic_gym),
    FERRY(Drawables.ic_ferry),
    TRAM(Drawables.ic_tram),
    TROLLEY_BUS(Drawables.ic_trolley_bus),
    ART(Drawables.ic_art),
    AMUSEMENT(Drawables.ic_amusement),
    EVENT_HALL(Drawables.ic_event_hall),
    LIBRARY(Drawables.ic_library),
    MALL(Drawables.ic_mall),
    PUB(Drawables.ic_pub),
    /**
     * Shares ic_mall with MALL, so both kinds show the same icon.
     */
    SHOPPING_MALL(Drawables.ic_mall),

    /**
     * Marks the building itself. [MY_BUILDING] has no icon.
     */
    MY_BUILDING
}
