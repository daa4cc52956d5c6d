// Part of the backend stand-in (see BackendStandIn.kt): the server's state, in memory. Users,
// issued tokens, registered push devices and the settings document live here; endpoints read and
// change them, so what a call creates is seen by the next call.
package standin.backend

import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

class BackendState {

    /** The log entries the logger uploaded (POST logs), in arrival order. */
    val logs = mutableListOf<Map<String, Any?>>()

    data class UserRecord(
        val id: Long,
        val uuid: String,
        var email: String,
        var name: String,
        var surname: String,
        var permissions: MutableMap<String, Any?>,
        var image: Map<String, Any?>? = null,
        var company: Map<String, Any?>? = null,
        var location: Map<String, Any?>? = null // the floor the user picked (PUT users/{id} floor_id)
    )

    data class Session(val userId: Long, val accessToken: String, val refreshToken: String, val expires: String)

    val users = mutableListOf(
        UserRecord(
            1L, "7b0c6f0e-0000-4000-8000-000000000001", "user@tower.example", "Alex", "Tenant",
            mutableMapOf(
                "forumAccess" to true, "inviteVisitorsAccess" to true, "parkingVisitorsAccess" to true,
                "appReportsFillEnable" to true, "reservationsAccess" to true, "appAccess" to false,
                "virtualCardAccess" to false, "hidVirtualCardAccess" to false, "saltoVirtualCardAccess" to false,
                "biostarCardVirtualAccess" to false, "appGuestbookTrusted" to false, "appCardVirtualShow" to false,
                "appElevatorsEnable" to false, "appParkingAccessEnable" to true
            )
        )
    )

    private val sessions = mutableListOf<Session>()

    /** Push tokens registered through POST devices, in order. */
    val deviceTokens = mutableListOf<String>()
    var devicesForbidden = false // a test's switch: POST devices then answers 403 (the app refreshes its session)

    val cardProviders = mutableListOf(
        mapOf("uuid" to "c0ffee00-0000-4000-8000-0000000000a1", "name" to "HID"),
        mapOf("uuid" to "c0ffee00-0000-4000-8000-0000000000a2", "name" to "SALTO"),
        mapOf("uuid" to "c0ffee00-0000-4000-8000-0000000000a3", "name" to "BIOSTAR")
    )

    /** GET settings answers with this document under "data". */
    val settings: MutableMap<String, Any?> = mutableMapOf(
        "general" to mapOf(
            "app_family" to "SLG",
            "app_tagline" to "Your building, in your pocket",
            "apple_store_link" to null,
            "complex_address" to "1 Main Street",
            "complex_address_line_1" to "1 Main Street",
            "complex_address_line_2" to "New York",
            "complex_contact_phone" to "+1 555 0100",
            "data_studio_report" to null,
            "developer_name" to "SWP",
            "gdpr_anonymization" to false,
            "google_play_link" to null
        ),
        "app" to mapOf("minimal_android_version" to "4637", "minimal_ios_version" to null),
        "modules" to mapOf(
            "access" to mapOf(
                "acs_photo_enabled" to false, "enabled" to false, "lock_code" to null,
                "cards_provider" to null, "elevators_precall_enabled" to false, "elevators_precall_default" to false
            ),
            "community" to mapOf("enabled" to true),
            "events" to mapOf("enabled" to true),
            "facility_reports" to mapOf("enabled" to true),
            "forums_and_market" to mapOf("enabled" to true),
            "guestbook" to mapOf("enabled" to true),
            "news" to mapOf("enabled" to true),
            "parking" to mapOf("enabled" to true, "guest_invitation" to true, "reservation_days_ahead" to 14),
            "reservations" to mapOf("enabled" to true),
            "special_offers" to mapOf("enabled" to true),
            "transport" to mapOf("enabled" to false),
            "tutorial" to mapOf("TUTORIAL_ACCESS" to true, "TUTORIAL_RESERVATIONS" to true, "TUTORIAL_CANTEENS" to true)
        )
    )

    /** Starts a session for [userId] and returns it; sign-in endpoints call this. */
    fun issueSession(userId: Long): Session {
        val session = Session(
            userId,
            UUID.randomUUID().toString(),
            UUID.randomUUID().toString(),
            ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now(DateTimeZone.UTC).plusDays(30))
        )
        sessions += session
        return session
    }

    fun userForAccessToken(token: String): UserRecord? =
        sessions.lastOrNull { it.accessToken == token }?.let { s -> users.firstOrNull { it.id == s.userId } }

    /** Replaces the session whose refresh token this is by a new one; null for an unknown token. */
    fun refresh(refreshToken: String): Session? {
        val old = sessions.firstOrNull { it.refreshToken == refreshToken } ?: return null
        sessions -= old
        return issueSession(old.userId)
    }

    /** Each user's virtual-card access request status by uuid ("send" once POST .../request-access came). */
    val virtualCardRequestStatus = mutableMapOf<String, String>()

    fun endSession(accessToken: String) {
        sessions.removeAll { it.accessToken == accessToken }
    }

    fun userJson(user: UserRecord): Map<String, Any?> = mapOf(
        "id" to user.id,
        "uuid" to user.uuid,
        "email" to user.email,
        "secondary_email" to null,
        "prefix" to null,
        "name" to user.name,
        "surname" to user.surname,
        "suffix" to null,
        "phone" to null,
        "floor_id" to null,
        "address" to null,
        "gender" to null,
        "image" to user.image,
        "company" to user.company,
        "location" to user.location,
        "building" to mapOf("id" to 100L, "name" to "MAIN TOWER"),
        "profession" to null,
        "language_spoken" to null,
        "is_incomplete_profile" to false,
        "permissions" to user.permissions.mapKeys { (k, _) -> k.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() } },
        "status" to "verified",
        "agreements" to emptyList<Any>(),
        "has_photo" to (user.image != null),
        "virtual_card_request_status" to virtualCardRequestStatus[user.uuid]
    )
}
