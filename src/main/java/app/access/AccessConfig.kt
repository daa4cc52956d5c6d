package app.access

import eu.dralania.sharryaccess.domain.entity.CardProvider

/**
 * What DralaniaAccess.init was given about the building and the app: the providers to start, whether
 * readers may be opened over BLE (accessLockEnabled) and with which service codes.
 */
class AccessConfig(
    val cardProviders: List<CardProvider>,
    val accessLockEnabled: Boolean,
    val accessLockServiceCodes: List<Int?>,
    val buildingName: String,
    val versionName: String,
    val versionCode: Int,
) {
    /** The building, as one token (spaces removed), e.g. "MainTowerPlaza". */
    fun tenantId(): String = buildingName.replace(" ", "")

    /** e.g. "4.0.7.4637-tower-play-release (4637)". */
    fun version(): String = "$versionName ($versionCode)"

    /** The build variant at the end of the version name, e.g. "release" in "4.0.7-tower-play-release". */
    fun environmentName(): String = versionName.substringAfterLast('-')

    fun bleEnabled(): Boolean = accessLockEnabled

    fun scanCodes(): List<Int?> = accessLockServiceCodes
}
