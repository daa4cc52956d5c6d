/*
 * Models the parsed settings document as three optional sections. At construction it flattens the
 * modules section into plain flags and values, and each one falls back to a fixed default when its
 * section or field is missing. Properties declared in the body stay out of equals, hashCode,
 * toString and the copy parameters, so two instances compare by their sections alone.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass
import eu.dralania.sharryaccess.domain.entity.CardProvider

@JsonClass(generateAdapter = true)
internal data class Settings(
    val general: SettingsGeneral? = null,
    val app: SettingsApp? = null,
    val modules: SettingsModules? = null,
) {
    val accessEnabled: Boolean = modules?.access?.enabled ?: false
    val accessAutoOpen: Boolean = modules?.access?.acsPhotoEnabled ?: false
    /**
     * Always a one-element list, which is HID when access or its cardsProvider is absent.
     */
    val cardProviders: List<CardProvider> = listOf(modules?.access?.cardsProvider ?: CardProvider.HID)
    val communityEnabled: Boolean = modules?.community?.enabled ?: false
    val baseModuleOneEnabled: Boolean = modules?.events?.enabled ?: false
    val baseModuleTwoEnabled: Boolean = modules?.facilityReports?.enabled ?: false
    val baseModuleThreeEnabled: Boolean = modules?.forumsAndMarket?.enabled ?: false
    val guestbookEnabled: Boolean = modules?.guestbook?.enabled ?: false
    val accessLocked: Boolean = modules?.access?.elevatorsPrecallEnabled ?: false
    val baseModuleFourEnabled: Boolean = modules?.news?.enabled ?: false
    val parkingEnabled: Boolean = modules?.parking?.enabled ?: false
    val parkingReservable: Boolean = modules?.parking?.guestInvitation ?: false
    /**
     * 14 when parking or reservationDaysAhead is absent.
     */
    val parkingLimit: Int = modules?.parking?.reservationDaysAhead ?: 14
    val baseModuleFiveEnabled: Boolean = modules?.reservations?.enabled ?: false
    val baseModuleSixEnabled: Boolean = modules?.specialOffers?.enabled ?: false
    val baseModuleSevenEnabled: Boolean = modules?.transport?.enabled ?: false
    val minimalAndroidVersion: String? = app?.minimalAndroidVersion
    /**
     * Falls back to [1, 2] when absent, but an empty list from JSON is kept as it is.
     */
    val allowedIds: List<Int> = modules?.access?.lockCodes ?: listOf(1,2)
}
