/*
 * Ties each supported card provider to one AccessManager, reached through accessManager, so an
 * action from AccessActions can be run against the manager for a chosen provider.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.manager.AccessManager
import eu.dralania.sharryaccess.manager.biostar.BiostarAccessManager
import eu.dralania.sharryaccess.manager.hid.HidAccessManager
import eu.dralania.sharryaccess.manager.salto.SaltoAccessManager
import eu.dralania.sharryaccess.manager.stid.StidAccessManager

enum class CardProvider(val accessManager: AccessManager) {
    HID(HidAccessManager),
    SALTO(SaltoAccessManager),
    BIOSTAR(BiostarAccessManager),
    STID(StidAccessManager),
}
