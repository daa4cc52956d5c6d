/*
 * Builds the domain User from the API UserJson in one pass. The nested company and images go
 * through ImageMapper, building and location are reduced to an id and a name, agreements and
 * status become booleans, and permission flags are looked up by snake_case name. Missing nested
 * objects map to null, except permissions, which fall back to the UserPermissions() defaults.
 */
package com.mitanix.baseapp.data.mapper

import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.UserPermissions
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import converter.Converter

object UserMapper : Converter<User, UserJson> {
    override fun convert(json: UserJson): User {
        // Kept in a local so that the null check below smart-casts it for every granted() call.
        val p = json.permissions
        // Agreements are valid when the server lists them as such; verified follows the account status.
        fun agreed(type: String) = json.agreements.orEmpty().any { it.type.equals(type, true) && it.is_valid == true }
        // agreed matches the type ignoring case and also needs is_valid to be true, so an entry
        // with is_valid null counts as false. verified is null when status is absent and false for
        // any text other than "verified". The card status matches an enum name ignoring case, so
        // "approved" gives APPROVED and unknown text gives null.
        return User(
            id = json.id,
            uuid = json.uuid,
            email = json.email,
            name = json.name,
            surname = json.surname,
            profession = json.profession,
            company = json.company?.let {
                // Positional arguments, so the order must match Company's constructor: id, name,
                // phone, description, email, facebook, linkedin, url, image, uuid, address.
                Company(it.id, it.name, it.phone, it.description, it.email, it.facebook, it.linkedin, it.url,
                    it.image?.let(ImageMapper::convert), it.uuid, it.address)
            },
            buildingId = json.building?.id,
            buildingName = json.building?.name,
            locationId = json.location?.id,
            locationName = json.location?.name,
            agreementsPrivacy = agreed("privacy"),
            agreementsTerms = agreed("terms"),
            verified = json.status?.let { it.equals("verified", true) },
            image = json.image?.let(ImageMapper::convert),
            permissions = if (p == null) UserPermissions() else UserPermissions(
                forumAccess = p.granted("forum_access"),
                inviteVisitorsAccess = p.granted("invite_visitors_access"),
                parkingVisitorsAccess = p.granted("parking_visitors_access"),
                appReportsFillEnable = p.granted("app_reports_fill_enable"),
                reservationsAccess = p.granted("reservations_access"),
                appAccess = p.granted("app_access"),
                virtualCardAccess = p.granted("virtual_card_access"),
                hidVirtualCardAccess = p.granted("hid_virtual_card_access"),
                saltoVirtualCardAccess = p.granted("salto_virtual_card_access"),
                biostarCardVirtualAccess = p.granted("biostar_card_virtual_access"),
                appGuestbookTrusted = p.granted("app_guestbook_trusted"),
                appCardVirtualShow = p.granted("app_card_virtual_show"),
                appElevatorsEnable = p.granted("app_elevators_enable"),
                appParkingAccessEnable = p.granted("app_parking_access_enable")
            ),
            virtualCardRequestStatus = json.virtual_card_request_status?.let { s ->
                VirtualCardRequestStatus.values().firstOrNull { it.name.equals(s, true) }
            }
        )
    }
}
