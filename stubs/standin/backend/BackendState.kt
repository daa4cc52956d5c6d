// Part of the backend stand-in (see BackendStandIn.kt): the server's state, in memory, one per
// stand-in. Users, issued tokens, registered push devices, the settings document, the dashboards'
// widgets and the building's lists (companies, content blocks, canteens, events, guides, places,
// polls, bookings, invitations, access and parking) live here; endpoints read and change them, so
// what a call creates is seen by the next call, and a test may add to any of them.
package standin.backend

import java.time.LocalDate
import java.time.ZoneOffset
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
        var location: Map<String, Any?>? = null, // the floor the user picked (PUT users/{id} floor_id)
        var status: String = "verified", // UserStatusJson in lower case: the sign-in challenge answers it
        var accessLevels: List<Map<String, Any?>> = listOf(mapOf("id" to 1L, "name" to "Main entrance")) // in the user's virtual key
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

    /** Each dashboard type's widget kinds (WidgetTypeJson), in order, as the building configured them. NOT_SIGNED_USER is
     *  answered only without a session, PENDING_USER only to a user who is not verified (DashboardEndpoints). */
    val dashboards: MutableMap<String, MutableList<String>> = mutableMapOf(
        "mainboard" to mutableListOf(
            "ACCESS", "LICENSE_PLATE", "TRANSPORTS", "ONBOARDING", "ABOUT_GUIDES", "ELEVATORS", "GALLERY", "PROFILE",
            "NOT_SIGNED_USER", "PENDING_USER", "MESSAGE", "CONTENT_BLOCK", "LUNCHMENU", "POLLS", "COMMUNITY", "FORUM", "NEWS",
            "MARKET", "SPECIAL_OFFERS", "EVENTS", "RESERVATIONS_ACTIVE", "RESERVATION_PRODUCTS", "COMPANIES", "METRICS",
            "WHAT_NOW", "RESTAURANTS", "NEIGHBORHOOD_RETAILERS", "INVITATIONS", "MY_INVITATIONS", "MY_RESERVATIONS",
            "PARKING_USER_RESERVATIONS", "PARKING_COUNTS", "ABOUT_BUILDINGS"
        ),
        "amenities" to mutableListOf("CONTENT_BLOCK", "LUNCHMENU", "RESERVATION_PRODUCTS", "RESTAURANTS", "SPECIAL_OFFERS", "EVENTS"),
        "about" to mutableListOf("ABOUT_GUIDES", "GALLERY", "CONTENT_BLOCK", "METRICS", "ABOUT_CONTACTS", "ABOUT_DOCUMENTS", "ABOUT_APP", "ABOUT_BUILDINGS"),
        "neighbourhood" to mutableListOf("COMPANIES", "NEIGHBORHOOD_RETAILERS", "RESTAURANTS", "TRANSPORTS"),
        "profile" to mutableListOf(
            "ACCESS", "LICENSE_PLATE", "PROFILE", "RESERVATIONS_ACTIVE", "MY_RESERVATIONS", "INVITATIONS", "MY_INVITATIONS",
            "PARKING_USER_RESERVATIONS", "PARKING_COUNTS"
        )
    )

    /** The building's companies: the neighbours directory lists them, companies/{id} answers them, sign-up offers those with
     *  locations (building, floors) here. */
    val companies: MutableList<Map<String, Any?>> = mutableListOf(
        mapOf("id" to 10L, "uuid" to "acme", "name" to "Acme Corp", "description" to "We make **everything**.", "url" to "acme.example",
            "phone" to "+420111222333", "email" to "hello@acme.example", "linkedin" to "acme", "location_id" to 10L,
            "locations" to listOf(mapOf("id" to 100L, "name" to "Main Tower",
                "sub_locations" to listOf(mapOf("id" to 1001L, "name" to "Floor 1"), mapOf("id" to 1002L, "name" to "Floor 2"))))),
        mapOf("id" to 8L, "uuid" to "globex", "name" to "Globex", "description" to "Logistics.", "url" to "globex.example", "location_id" to 20L)
    )

    /** The neighbours directory's locations (a company's location_id). */
    val neighbourLocations = mutableListOf(
        mapOf("id" to 10L, "name" to "Tower A", "sub_locations" to listOf(mapOf("id" to 11L, "name" to "Floor 3"))),
        mapOf("id" to 20L, "name" to "Tower B")
    )

    /** Company uuids whose visitors are all invited as VIPs (companies/{uuid}/settings/all-as-vips). */
    val allAsVips = mutableSetOf<String>()

    /** Virtual cards each company may hand out (cards/available subtracts those issued to its users). */
    val virtualCardsPerCompany = mutableMapOf<String, Int>().withDefault { 10 }

    /** Content blocks, each naming the dashboard (apiType) it belongs to. */
    val contentBlocks = mutableListOf(
        contentBlock(1, "Roof garden", "about"), contentBlock(2, "Bike storage", "amenities"),
        contentBlock(3, "Fitness centre", "amenities"), contentBlock(4, "Parcel room", "mainboard")
    )

    fun contentBlock(id: Long, title: String, dashboard: String) = mapOf(
        "id" to id, "title" to title, "category" to "Building", "perex" to "About $title",
        "body" to "**$title** is open every day.", "phone_number" to "+1 555 01$id", "website" to "tower.example/$id",
        "email" to "desk@tower.example", "facebook" to null, "dashboard" to dashboard,
        "photos" to listOf(mapOf("id" to id, "url" to "https://tower.example/img/$id.png", "thumbnail" to null, "preview_url" to null)),
        "attachments" to listOf(mapOf("id" to id, "file_name" to "rules-$id.pdf", "rank" to 1, "uuid" to "att-$id",
            "url" to "https://tower.example/files/$id.pdf", "thumbnail_pattern" to null))
    )

    /** Canteens; the even ones have today's menus, the third a permanent menu, the others none. */
    val canteens: MutableList<Map<String, Any?>> = (1L..7L).map { id -> canteen(id, "Canteen $id",
        if (id % 2 == 0L) listOf(menu(id * 10 + 1, "Soup of the day", 3.5), menu(id * 10 + 2, "Chicken with rice", 8.9)) else emptyList(),
        if (id == 3L) listOf(menu(id * 10 + 3, "Burger", 9.9)) else emptyList()) }.toMutableList()

    fun menu(id: Long, name: String, price: Double) =
        mapOf<String, Any?>("id" to id, "name" to name, "price" to price, "annotation" to "Served 11:00-14:00", "files" to emptyList<Any>())

    fun canteen(id: Long, name: String, today: List<Map<String, Any?>>, permanent: List<Map<String, Any?>> = emptyList()): Map<String, Any?> {
        val day = DateTime.now().dayOfWeek - 1
        return mapOf("id" to id, "name" to name, "annotation" to "Fresh food on floor $id.", "location" to "Floor $id",
            "type" to "Restaurant", "is_open" to true, "is_open_label" to "Open",
            "phone_number" to "+42060000000$id", "url" to "canteen$id.example", "email" to "canteen$id@example.com",
            "link_orders" to if (id == 1L) "https://order.example/1" else null,
            "images" to listOf(mapOf("id" to 800 + id, "url" to "https://files.example/canteen-$id.png")),
            "opening_hours" to listOf("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday").mapIndexed { i, d ->
                mapOf<String, Any?>("day" to d, "from" to "08:00", "to" to "15:00", "opened" to (i < 5), "is_today" to (i == day))
            },
            "today_lunch_menus" to today, "permanent_menus" to permanent)
    }

    /** Events from today on, one a day; every third is the signed-in user's company's, every fourth the building's. */
    val events: MutableList<Map<String, Any?>> = (1L..30L).map { id ->
        event(id, "Event $id", DateTime.now().withTimeAtStartOfDay().plusDays((id - 1).toInt()).plusHours(18), id % 3 == 0L, id % 4 == 0L)
    }.toMutableList()

    fun event(id: Long, name: String, from: DateTime, company: Boolean = false, building: Boolean = false) = mapOf<String, Any?>(
        "id" to id, "name" to name, "description" to "Come to **${name.lowercase()}**.",
        "date_from" to ISODateTimeFormat.dateTimeNoMillis().print(from), "date_to" to ISODateTimeFormat.dateTimeNoMillis().print(from.plusHours(2)),
        "place_name" to "Lobby", "phone" to "+420777000$id", "url" to "https://events.example/$id",
        "source" to if (id % 5 == 0L) "facebook" else "internal",
        "gps" to mapOf("lat" to 50.0755, "lng" to 14.4378),
        "images" to listOf(mapOf("id" to 700 + id, "url" to "https://files.example/event-$id.png")),
        "company" to company, "building" to building
    )

    /** A small real PNG (4x4) as a data URL, which Glide loads without a file server (its id alone tells the images apart). */
    fun image(id: Long) = mapOf("id" to id, "url" to "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGNwaDgARwzEcQBoUhgBbi01fQAAAABJRU5ErkJggg==")

    /** GET about answers with this (the building, its facts and architect). */
    val about: MutableMap<String, Any?> = mutableMapOf(
        "gallery" to listOf(image(1), image(2)),
        "facts" to listOf(mapOf("name" to "Floors", "value" to "24", "unit" to "floors", "icon" to "stairs"),
            mapOf("name" to "Tenants", "value" to "40", "unit" to "companies", "icon" to "tenant_figure")),
        "about_building" to mapOf("name" to "Park Tower", "address" to "Main 12, Prague",
            "description" to "A **tower** by the park.", "gallery" to listOf(image(3), image(5))),
        "architect" to mapOf("name" to "A. Architect", "company" to "Studio", "quote" to "Light first.", "image" to image(4))
    )

    val guides: MutableList<Map<String, Any?>> = (1L..25L).map { id ->
        mapOf<String, Any?>(
            "id" to id, "name" to "Guide $id", "subtitle" to "How the building works, part $id",
            "text" to "**Guide $id**\n\nWhere to find things.", "type" to "guide", "onboarding" to (id <= 3),
            "cover_image" to image(100 + id),
            "attachments" to listOf(mapOf("id" to 500 + id, "file_name" to "guide-$id.pdf", "rank" to 1,
                "file_id" to mapOf("id" to 600 + id, "url" to "https://files.example/guide-$id.pdf")))
        )
    }.toMutableList()

    private val placeCategories: List<Map<String, Any?>> = listOf(
        mapOf("id" to 1L, "name" to "Restaurants", "icon" to "restaurant"),
        mapOf("id" to 2L, "name" to "Transport", "icon" to "bus"),
        mapOf("id" to 3L, "name" to "Shops", "icon" to "store")
    )

    val places: MutableList<Map<String, Any?>> = mutableListOf(
        mapOf("id" to 1L, "name" to "Bistro Tower", "icon" to "restaurant", "retailer" to true, "enabled" to true,
            "gps" to mapOf("lat" to 50.0755, "lng" to 14.4378), "phone" to "+420111222333", "url" to "bistro.example",
            "email" to "bistro@example.com", "facebook" to "facebook.example/bistro", "address" to mapOf("street" to "Main", "descnumber" to "12", "city" to "Prague"),
            "places_categories" to listOf(placeCategories[0]), "images" to listOf(image(11))),
        mapOf("id" to 2L, "name" to "Tram stop", "icon" to "tram", "retailer" to false, "enabled" to true,
            "gps" to mapOf("lat" to 50.0760, "lng" to 14.4390), "places_categories" to listOf(placeCategories[1])),
        mapOf("id" to 3L, "name" to "Corner shop", "icon" to "store", "retailer" to true, "enabled" to true,
            "gps" to mapOf("lat" to 50.0749, "lng" to 14.4365), "places_categories" to listOf(placeCategories[2])),
        mapOf("id" to 4L, "name" to "Closed kiosk", "icon" to "store", "enabled" to false,
            "gps" to mapOf("lat" to 50.0, "lng" to 14.0))
    )

    val galleries: MutableList<Map<String, Any?>> = mutableListOf(
        mapOf("id" to 1L, "title" to "Lobby", "type" to "lifeInBuilding", "rank" to 1, "file" to image(21)),
        mapOf("id" to 2L, "title" to "Terrace", "type" to "lifeInBuilding", "rank" to 2, "file" to image(22)),
        mapOf("id" to 3L, "title" to "Plan", "type" to "plans", "rank" to 1, "file" to image(23))
    )

    val aboutContacts = mutableListOf(mapOf("id" to 1L, "name" to "Reception", "profession" to "Front desk",
        "phone" to "+420100200300", "email" to "reception@example.com", "image" to image(31)))

    val aboutDocuments = mutableListOf(mapOf("id" to 1L, "name" to "House rules", "size" to "120 kB",
        "mime" to "application/pdf", "file" to mapOf("id" to 41L, "uuid" to "rules", "url" to "https://files.example/rules.pdf")))

    /** The bookable reservation products (ReservationApi); those with "dashboard" true are the ones the dashboard shows (dashboard=true);
     *  the app shows the owner of a booking of a sensitive one ("is_sensitive") only to that owner. */
    val products: MutableList<Map<String, Any?>> = mutableListOf(
        mapOf("id" to 1L, "name" to "Meeting room Alpha", "annotation" to "Room for 8 people", "location" to "Floor 2",
            "type" to "PRODUCT", "status" to "open", "count" to 1, "time_from" to "08:00", "time_to" to "18:00",
            "max_reservation_before" to 30, "is_bookable" to true, "images" to emptyList<Any>(),
            "company" to mapOf("id" to 10L, "name" to "Acme Corp"), "dashboard" to true, "is_sensitive" to false),
        mapOf("id" to 2L, "name" to "Parking spot P1", "annotation" to "Covered spot", "location" to "Garage -1",
            "type" to "ASSET", "status" to "open", "count" to 3, "time_from" to "08:00", "time_to" to "18:00",
            "max_reservation_before" to 14, "is_bookable" to true, "images" to emptyList<Any>(), "dashboard" to false, "is_sensitive" to true,
            "is_additional_info_required" to true, "additional_info_question" to "Licence plate?",
            "fields" to listOf(
                mapOf("id" to 1, "type" to "TEXT_FIELD", "label" to "Licence plate", "required" to true),
                mapOf("id" to 2, "type" to "NUMBER_FIELD", "label" to "Passengers", "min" to 1, "max" to 4, "required" to false),
                mapOf("id" to 5, "type" to "TEXT_AREA", "label" to "Anything the garage staff should know about your car?", "required" to false),
                mapOf("id" to 3, "type" to "TOGGLE", "label" to "Charging", "required" to false,
                    "fields" to listOf(mapOf("id" to 4, "type" to "LISTBOX", "label" to "Plug",
                        "options" to listOf(mapOf("id" to 1, "label" to "Type 2"), mapOf("id" to 2, "label" to "CCS")))))
            ))
    )

    /** The community stream: news, offers, posts and market items (ForumEndpoints), newest first. */
    val forumItems = mutableListOf(
        ForumEndpoints.Item("news", "news", mutableMapOf("id" to 1L, "name" to "Lobby renovation", "description" to "The lobby is closed on **Friday**.",
            "date_humanized" to "Yesterday", "author_name" to "Building management", "comments_total" to 0, "comments_new" to 0)),
        ForumEndpoints.Item("offer", "offers", mutableMapOf("id" to 2L, "name" to "Coffee -20%", "description" to "Show the code at the bar.",
            "date_humanized" to "2 days ago", "place_name" to "Ground floor café", "author_name" to "Café", "is_used" to false, "redeem_code" to "R-2-1",
            "phone" to "+420123456789", "url" to "cafe.example")),
        ForumEndpoints.Item("forum_post", "forum_posts", mutableMapOf("id" to 3L, "name" to "Lost keys", "content" to "Found at the reception desk.",
            "date_humanized" to "3 days ago", "comments_total" to 0, "comments_new" to 0,
            "author" to mapOf("id" to 2L, "name" to "Ann", "surname" to "Novak"))),
        ForumEndpoints.Item("forum_market", "forum_markets", mutableMapOf("id" to 4L, "name" to "Office chair", "content" to "Free to take.",
            "date_humanized" to "A week ago", "is_ended" to false, "comments_total" to 0, "comments_new" to 0,
            "author" to mapOf("id" to 2L, "name" to "Ann", "surname" to "Novak")))
    )

    /** The ids the next forum item or comment (and redeem code), invitation and booking take; the uploads the forum has joined to its items. */
    var nextForumId = 100L
    var nextInvitationId = 901L
    var nextBookingId = 501L
    var forumUploadsSeen = 0

    /** The building's metrics (the dashboard widget and the detail). */
    val metrics = mutableListOf(
        mapOf("id" to 1L, "name" to "Energy today", "value" to "1 240 kWh", "status" to "green",
            "description" to "12 % below average", "type" to "status",
            "overline" to "Energy", "underline" to "Updated hourly", "text" to "Power drawn by the building **today**.",
            "url" to "https://energy.example", "google_play" to "https://play.example/energy"),
        mapOf("id" to 2L, "name" to "CO₂ in offices", "value" to "820 ppm", "status" to "orange",
            "description" to "Ventilation running", "type" to "number_only",
            "overline" to "Air", "underline" to "Average of all floors", "text" to "Carbon dioxide measured in offices.")
    )

    /** The invitations' receptions. */
    val receptions = mutableListOf(
        mapOf("uuid" to "rec-main", "name" to "Main reception", "is_default" to true),
        mapOf("uuid" to "rec-garage", "name" to "Garage reception", "is_default" to false)
    )

    /** Where a report can be: the building and its areas. */
    val reportLocations = listOf(
        mapOf(
            "id" to 100L, "name" to "Main Tower",
            "sub_locations" to listOf(mapOf("id" to 2001L, "name" to "Lobby"), mapOf("id" to 2002L, "name" to "Parking garage"))
        )
    )

    /** The building's polls; each user votes once per poll. */
    val polls = mutableListOf(
        PollEndpoints.Poll(1, "Should the terrace open on weekends?", "single", false,
            listOf(PollEndpoints.Answer(11, "Yes", 4), PollEndpoints.Answer(12, "No", 1))),
        PollEndpoints.Poll(2, "Which lunch days suit you?", "multiple", true,
            listOf(PollEndpoints.Answer(21, "Monday", 2), PollEndpoints.Answer(22, "Wednesday", 3), PollEndpoints.Answer(23, "Friday", 5)))
    )

    /** Bookings of reservation products (a fresh server: the first user holds one, tomorrow 16:00-17:00 UTC); elevator calls received. */
    val bookings = mutableListOf(LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(16, 0).atOffset(ZoneOffset.UTC).let {
        ReservationEndpoints.Booking(500L, 2L, it, it.plusHours(1), null)
    })
    val elevatorCalls = mutableListOf<Pair<Long, Long>>()

    /** Invitations, each its creator's (user_id; one without is the first user's: a fresh server's, who invited one guest for
     *  tomorrow 09:00-10:00 UTC), and how often each was sent again. */
    val invitations = mutableListOf(LocalDate.now(ZoneOffset.UTC).plusDays(1).let { day ->
        InviteEndpoints.invitationOf(900L, mapOf("date_from" to "${day}T09:00:00Z", "date_to" to "${day}T10:00:00Z", "reception_uuid" to "rec-main",
            "allow_parking" to false, "guests" to listOf(mapOf("name" to "Ada", "surname" to "Lovelace", "email" to "ada@example.org"))))
    })
    val invitationsResent = mutableMapOf<Long, Int>()

    /** Virtual cards and Salto keys per user, plastic cards, plates, the companies' parking spots and reservations, black-listed devices. */
    val access = AccessEndpoints.Access()

    /** Sign-in: the last code issued per e-mail (lower case; a start runner or a test reads it here), code resends per e-mail,
     *  manual-verification requests (user id to body), agreements accepted in order, the floor each signed-up user picked. */
    val issuedCodes = mutableMapOf<String, String>()
    val codeResends = mutableMapOf<String, Int>()
    val verificationRequests = mutableMapOf<Long, Map<String, Any?>>()
    val acceptedAgreements = mutableListOf<String>()
    val signUpFloors = mutableMapOf<Long, Long>()

    /** Reports created through POST reports, notification switches per user uuid (uuid to (name, enabled)), elevator pre-call per user id. */
    val reports = mutableListOf<ProfileEndpoints.ReportRecord>()
    val notifications = mutableMapOf<String, MutableMap<String, Pair<String, Boolean>>>()
    val preCall = mutableMapOf<Long, Boolean>()

    /** Every photo uploaded (POST files), in order. */
    val uploads = mutableListOf<BaseEndpoints.Upload>()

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
        "status" to user.status,
        "agreements" to emptyList<Any>(),
        "has_photo" to (user.image != null),
        "virtual_card_request_status" to virtualCardRequestStatus[user.uuid]
    )
}
