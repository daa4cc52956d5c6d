/*
 * Maps each access action to a function that runs it on a given AccessManager, so callers pick an
 * action and invoke actionFunction with the manager they hold.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.manager.AccessManager

enum class AccessActions(val actionFunction: (AccessManager) -> Unit) {
    INIT_ACCESS(AccessManager::initAccess),
    ISSUE_CARD(AccessManager::issueCard),
    CHECK_CARD(AccessManager::checkCard),
    STOP_SCANNING(AccessManager::stopScanning),
    REVOKE_CARD(AccessManager::revokeCard),
    OPEN_DOOR(AccessManager::openDoorManually),
    CANCEL_CARD(AccessManager::cancelCard),
}
