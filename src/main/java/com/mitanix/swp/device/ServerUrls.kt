package com.mitanix.swp.device

import java.net.URI

/**
 * The servers' base URLs, as settings: each is read from a system property and defaults to the
 * app's own server. A run against the backend stand-in sets the properties to its local address.
 */
object ServerUrls {
    /** REST API; the app appends "/<locale>/api/v7/". Property `swp.url.api`. */
    val api: String get() = System.getProperty("swp.url.api", "https://api.example").trimEnd('/')

    /** Door-access server; the access SDK appends "/<locale>/api/v7/". Property `swp.url.tower`. */
    val tower: String get() = System.getProperty("swp.url.tower", "https://tower.example").trimEnd('/')

    /** Log upload server; the logger appends "/api/v1/". Property `swp.url.logging`. */
    val logging: String get() = System.getProperty("swp.url.logging", "https://logging.example").trimEnd('/')

    val towerHost: String get() = URI(tower).host
}
