package com.mitanix.baseapp.domain.entity

import eu.dralania.swp.park125.R

/**
 * The launcher shortcuts: [typeName] is the graph deep link each opens (building-app://typeName)
 * and the shortcut id; labels and icon as the launcher shows them.
 */
enum class DeepLinkType(
    val typeName: String,
    val shortLabelResId: Int,
    val longLabelResId: Int,
    val iconResId: Int
) {
    INVITE_GUEST("inviteGuest", R.string.shortcut_invite_guest_short, R.string.shortcut_invite_guest_long, R.drawable.ic_invite),
    CREATE_FORUM_POST("createForumItem", R.string.shortcut_create_forum_post_short, R.string.shortcut_create_forum_post_long, R.drawable.ic_community),
    CREATE_FACILITY_REPORT("createReport", R.string.shortcut_create_report_short, R.string.shortcut_create_report_long, R.drawable.ic_report)
}
