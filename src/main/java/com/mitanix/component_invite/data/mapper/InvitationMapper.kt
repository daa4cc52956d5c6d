/*
 * Turns InvitationJson into the Invitation domain object: it renames fields, maps guests through
 * GuestJsonMapper and joins the two date strings into one Joda Interval.
 */
package com.mitanix.component_invite.data.mapper

import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.base.device.extension.toBuildingTimezone
import com.mitanix.component_invite.data.json.entity.InvitationJson
import converter.Converter
import invite.Invitation
import mapper.GuestJsonMapper
import org.joda.time.Interval

/** One invitation of the user's list. */
object InvitationMapper : Converter<Invitation, InvitationJson> {
    /**
     * Both ends are parsed and moved to the building timezone before the Interval is built, and
     * Joda throws if date_to is earlier than date_from. A null guests list stays null.
     */
    override fun convert(json: InvitationJson): Invitation = Invitation(
        id = json.id,
        name = json.name,
        titleGenerated = json.title_generated,
        description = json.description,
        additionalInfoInvite = json.additional_info_invite,
        dateInterval = Interval(parseIsoDateTime(json.date_from).toBuildingTimezone(), parseIsoDateTime(json.date_to).toBuildingTimezone()),
        guests = json.guests?.map { GuestJsonMapper.convert(it) },
        receptionId = json.reception_uuid,
        parkingAllowed = json.allow_parking
    )
}
