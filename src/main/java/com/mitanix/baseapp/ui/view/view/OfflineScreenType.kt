package com.mitanix.baseapp.ui.view.view

/**
 * The state OfflineScreenView shows: one of the auth overlays, the offline overlay, or none.
 */
enum class OfflineScreenType {
    NEED_LOGIN,
    VERIFY_WAITING,
    NEED_VERIFY,
    NO_PERMISSION,
    IS_OFFLINE,
    HIDDEN_OFFLINE_SCREEN
}
