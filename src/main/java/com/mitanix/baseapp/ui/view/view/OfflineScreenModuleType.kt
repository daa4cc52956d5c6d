package com.mitanix.baseapp.ui.view.view

import eu.dralania.swp.park125.R

/**
 * Texts and icons of the offline/login/verify overlay for each module that shows it. A null id
 * means the state leaves that text or icon as it was.
 */
enum class OfflineScreenModuleType(
    val titleStringId: Int,
    val offlineStateMessageStringId: Int,
    val offlineStateActionStringId: Int,
    val needLoginMessageStringId: Int? = null,
    val needLoginIconDrawableId: Int? = R.drawable.offline_screen_icon,
    val needLoginActionStringId: Int? = R.string.offline_screen_login_action,
    val needVerifyMessageStringId: Int? = null,
    val needVerifyIconDrawableId: Int? = R.drawable.offline_screen_icon,
    val needVerifyActionStringId: Int? = R.string.offline_screen_verify_action,
    val noPermissionMessageStringId: Int? = null,
    val noPermissionIconStringId: Int? = R.drawable.offline_screen_icon,
    val verifyWaitingMessageStringId: Int? = null,
    val verifyWaitingIconDrawableId: Int? = R.drawable.offline_screen_icon
) {
    FORUM(
        R.string.offline_screen_forum_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action,
        needLoginMessageStringId = R.string.offline_screen_forum_login_message,
        needVerifyMessageStringId = R.string.offline_screen_forum_verify_message,
        noPermissionMessageStringId = R.string.offline_screen_forum_no_permission_message,
        verifyWaitingMessageStringId = R.string.offline_screen_verify_waiting_message
    ),
    EVENT(
        R.string.offline_screen_event_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action,
        needLoginMessageStringId = R.string.offline_screen_event_login_message,
        needVerifyMessageStringId = R.string.offline_screen_event_verify_message,
        verifyWaitingMessageStringId = R.string.offline_screen_verify_waiting_message
    ),
    RESERVATION(
        R.string.offline_screen_reservation_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action,
        needLoginMessageStringId = R.string.offline_screen_reservation_login_message,
        needVerifyMessageStringId = R.string.offline_screen_reservation_verify_message,
        noPermissionMessageStringId = R.string.offline_screen_reservation_no_permission_message,
        verifyWaitingMessageStringId = R.string.offline_screen_verify_waiting_message
    ),
    REPORT(
        R.string.offline_screen_report_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action,
        needLoginMessageStringId = R.string.offline_screen_report_login_message,
        needVerifyMessageStringId = R.string.offline_screen_report_verify_message,
        noPermissionMessageStringId = R.string.offline_screen_report_no_permission_message,
        verifyWaitingMessageStringId = R.string.offline_screen_verify_waiting_message
    ),
    INVITATIONS(
        R.string.offline_screen_invitations_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action,
        needLoginMessageStringId = R.string.offline_screen_invitations_login_message,
        needVerifyMessageStringId = R.string.offline_screen_invitations_verify_message,
        noPermissionMessageStringId = R.string.offline_screen_invitations_no_permission_message,
        verifyWaitingMessageStringId = R.string.offline_screen_verify_waiting_message
    ),
    TERMS_AND_CONDITIONS(
        R.string.offline_screen_terms_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action
    ),
    PRIVACY_POLICY(
        R.string.offline_screen_privacy_title, R.string.offline_screen_offline_message, R.string.offline_screen_retry_action
    )
}
