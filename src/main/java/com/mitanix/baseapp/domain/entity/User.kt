package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

/**
 * The signed-in user as the app keeps it; field order follows UserJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class User(
    val id: Long,
    val uuid: String?,
    val email: String?,
    val name: String?,
    val surname: String?,
    val profession: String? = null,
    val company: Company? = null,
    val buildingId: Long? = null,
    val buildingName: String? = null,
    val locationId: Long? = null,
    val locationName: String? = null,
    val agreementsPrivacy: Boolean = false,
    val agreementsTerms: Boolean = false,
    val verified: Boolean? = null,
    val image: Image? = null,
    val permissions: UserPermissions,
    val virtualCardRequestStatus: VirtualCardRequestStatus?
) {
    /** First name and surname, separated by one space. */
    val fullName: String get() = listOfNotNull(name, surname).joinToString(" ")
}
