package eu.dralania.sharryaccess.domain.entity

/**
 * The radio a door was opened over; connectionName starts the log text of each opening.
 */
enum class ConnectionType(val connectionName: String) {
    NFC_CONNECTION("NFC"),
    BLE_CONNECTION("BLE"),
}
