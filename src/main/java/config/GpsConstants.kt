package config

/**
 * The building's position, as decimal degrees in text (read with toDouble()). The app is
 * configured for a New York building (time zone America/New_York); these are that city's
 * coordinates.
 */
object GpsConstants {
    const val DRALANIA_GPS_LAT = "40.7128"
    const val DRALANIA_GPS_LNG = "-74.0060"
}
