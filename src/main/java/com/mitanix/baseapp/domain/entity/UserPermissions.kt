/*
 * Holds a user's feature flags, each false unless the JSON supplies it, and picks which virtual
 * card provider applies.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

import eu.dralania.sharryaccess.domain.entity.CardProvider

@JsonClass(generateAdapter = true)
data class UserPermissions(
        val forumAccess: Boolean = false,
        val inviteVisitorsAccess: Boolean = false,
        val parkingVisitorsAccess: Boolean = false,
        val appReportsFillEnable: Boolean = false,
        val reservationsAccess: Boolean = false,
        val appAccess: Boolean = false,
        val virtualCardAccess: Boolean = false,
        val hidVirtualCardAccess: Boolean = false,
        val saltoVirtualCardAccess: Boolean = false,
        val biostarCardVirtualAccess: Boolean = false,
        val appGuestbookTrusted: Boolean = false,
        val appCardVirtualShow: Boolean = false,
        val appElevatorsEnable: Boolean = false,
        val appParkingAccessEnable: Boolean = false
) {
    /**
     * The flags are checked in a fixed order, so when both hidVirtualCardAccess and
     * saltoVirtualCardAccess are true the hid provider wins; the result is null when none of the
     * three flags is set.
     */
    fun getCardProvider(): CardProvider? = when {
        hidVirtualCardAccess -> CardProvider.HID
        saltoVirtualCardAccess -> CardProvider.SALTO
        biostarCardVirtualAccess -> CardProvider.BIOSTAR
        else -> null
    }
}
