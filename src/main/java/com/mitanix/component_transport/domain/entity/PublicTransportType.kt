/*
 * Links each transport mode to the drawable resource shown as its icon, taken from an aliased
 * R.drawable.
 */
package com.mitanix.component_transport.domain.entity

import eu.dralania.swp.park125.R.drawable as TransportIcons

enum class PublicTransportType(val transportIcon: Int) {
    FERRY(TransportIcons.ferry),
    BUS(TransportIcons.bus),
    FUNICULAR(TransportIcons.funicular),
    SUBWAY(TransportIcons.subway),
    TRAM(TransportIcons.tram),
    TROLLEYBUS(TransportIcons.trolleybus)
}
