/*
 * Holds one guest of an invitation, whose id defaults to a fresh random UUID, so each new Guest is
 * distinct unless an id is passed. displayName joins the non-blank name and surname, and equality
 * uses only id, name, surname, email and thumbnailUri.
 */
package invite

import com.mitanix.component_invite.domain.entity.GuestStatusType

import java.util.UUID

/**
 * Guest of an invitation.
 */
data class Guest(

    val id: String = UUID.randomUUID().toString(),

    var name: String? = null,

    var surname: String? = null,

    val fullname: String? = null,

    var email: String? = null,

    val status: GuestStatusType? = null,

    val thumbnailUri: String? = null,

    val language: String? = null,

    var trusted: Boolean = false
) {

    /** The id under the name the guest screens read. */
    val guestId: String get() = id

    /**
     * Example: name "Ana" and surname "Ruiz" give "Ana Ruiz", a blank name gives "Ruiz", and both
     * null or blank give an empty string.
     */
    val displayName: String
        get() {
            val displayedName = StringBuilder()
            name?.takeIf {
                it.isNotBlank()
            }?.apply {
                displayedName.append(this)

                // The space is added only when a non-blank surname follows, so a name alone gets
                // no trailing space.
                surname?.takeIf {
                    it.isNotBlank()
                }?.apply {
                    displayedName.append(" ")
                }
            }

            surname?.takeIf {
                it.isNotBlank()
            }?.apply {
                displayedName.append(this)
            }
            return displayedName.toString()
        }

    /**
     * fullname, status, language and trusted are ignored, so guests differing only in those
     * compare equal; hashCode uses the same five fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Guest

        if (id != other.id) return false
        if (name != other.name) return false
        if (surname != other.surname) return false
        if (email != other.email) return false
        if (thumbnailUri != other.thumbnailUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (surname?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUri?.hashCode() ?: 0)
        return result
    }

}
