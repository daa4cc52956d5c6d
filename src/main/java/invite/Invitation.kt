package invite

import org.joda.time.Interval

/**
 * Invitation and the guests invited to it.
 */
data class Invitation(
    val id: Long? = null,

    val name: String? = null,

    val titleGenerated: String? = null,

    val description: String? = null,

    val additionalInfoInvite: String? = null,

    val dateInterval: Interval? = null,

    val guests: List<Guest>? = null,

    val receptionId: String? = null,

    val parkingAllowed: Boolean? = false
) {
    /** The id under the name the dashboard and the invitation screen read. */
    val invitationId: Long? get() = id
}
