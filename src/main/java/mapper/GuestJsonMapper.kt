/*
 * Converts guests between the Guest entity and the GuestJson form.
 */
package mapper

import com.mitanix.component_invite.data.json.entity.GuestJson
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.base.device.extension.toEnum
import converter.Converter
import invite.Guest

/** Guest <-> GuestJson; a guest made on the phone sends no id. */
object GuestJsonMapper : Converter<Guest, GuestJson> {

    /**
     * A missing id gets a fresh random UUID, so two reads of the same id-less JSON give different
     * ids. Status is uppercased before the enum lookup, and a null trusted becomes false.
     */
    override fun convert(json: GuestJson): Guest = Guest(
        id = json.id ?: java.util.UUID.randomUUID().toString(),
        name = json.name,
        surname = json.surname,
        fullname = json.fullname,
        email = json.email,
        status = json.status?.uppercase().toEnum<GuestStatusType>(),
        language = json.language,
        trusted = json.trusted == true
    )

    /**
     * fullname falls back to displayName when it is unset.
     */
    fun toJson(guest: Guest): GuestJson = GuestJson(
        id = null,
        name = guest.name,
        surname = guest.surname,
        fullname = guest.fullname ?: guest.displayName,
        email = guest.email,
        status = guest.status?.name,
        language = guest.language,
        trusted = guest.trusted
    )

    /**
     * Same result as toJson.
     */
    fun asJson(guest: Guest): GuestJson = toJson(guest)
}
