/*
 * Declares the deep-link factories that NavigationRouter implements. Each takes a Context plus the
 * ids its target needs and returns a PendingIntent built for that link.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context

import com.mitanix.component_forum.domain.entity.ForumItemType

interface PendingNavigationIntents {

    fun cancelReservationIntent(context: Context, cancelReservationId: Long?): PendingIntent

    fun dashboardIntent(context: Context): PendingIntent

    fun myProfileIntent(context: Context): PendingIntent

    fun dashboardDefaultIntent(context: Context): PendingIntent

    fun eventDetailIntent(context: Context, eventId: Long): PendingIntent

    fun forumDetailIntent(context: Context, forumItemType: ForumItemType, forumItemBackendId: Long): PendingIntent

    fun licensePlateDetailIntent(context: Context, licensePlateId: String): PendingIntent

    fun canteenDetailIntent(context: Context, canteenId: Long): PendingIntent
}
