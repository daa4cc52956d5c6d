/*
 * Wraps each dashboard widget's payload together with a WidgetTypeJson tag and an optional id.
 * Every subclass except MoreItem fixes its widget type in its own constructor, and many
 * single-entity items also take their id from the wrapped entity. Widgets that show a list go
 * through ListContent, which also records the list's size. Forum-style widgets share the
 * hand-written equality in ForumItem. Because the hierarchy is sealed, consumers can match
 * exhaustively over every widget kind.
 */
package dashboard

import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_about.domain.entity.About
import com.mitanix.component_about.domain.entity.Contact
import com.mitanix.component_about.domain.entity.Document
import com.mitanix.component_about.domain.entity.Gallery
import com.mitanix.component_about.domain.entity.Guide
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingSpots
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_transport.domain.entity.PublicTransport
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import invite.Invitation
import java.io.Serializable
import reservation.Reservation

/**
 * Both id and listSize are optional: id defaults to null and listSize to 0. Because listSize is
 * private, subclasses cannot read it here, so ListContent declares its own public listSize and
 * passes it up.
 */
sealed class WidgetContent(
    open val widgetType: WidgetTypeJson,
    open val id: Long? = null,
    private val listSize: Int? = 0,
) {
    /**
     * Subclasses pass value?.size as listSize, so a null list gives a null listSize rather than 0.
     * For example, GalleryItem(null) has listSize null, while a three-element list gives 3.
     */
    sealed class ListContent(
        open val value: List<Serializable>?,
        override val widgetType: WidgetTypeJson,
        override val id: Long? = null,
        val listSize: Int? = 0
    ) : WidgetContent(widgetType, id, listSize)
    /**
     * ForumItem is open rather than a data class so that its subclasses can inherit from it. For
     * that reason, equals and hashCode are written out by hand.
     */
    open class ForumItem(
        open val value: ForumListItem,
        override val widgetType: WidgetTypeJson,
        override val id: Long?
    ) : WidgetContent(widgetType, id) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes means a NewsItem never equals a MarketItem, even when both
            // wrap the same ForumListItem and id.
            if (javaClass != other?.javaClass) return false

            // This cast cannot fail, because the class check above has already matched other's
            // class to this one.
            other as ForumItem

            if (value != other.value) return false
            if (widgetType != other.widgetType) return false
            if (id != other.id) return false

            return true
        }

        /**
         * The hash combines the same three fields that equals compares, using the usual 31
         * multiplier, and a null id contributes 0. This keeps equal items on equal hashes.
         */
        override fun hashCode(): Int {
            var result = value.hashCode()
            result = 31 * result + widgetType.hashCode()
            result = 31 * result + (id?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Payload-free items are plain classes with no equals override, so equality is by identity.
     * Two separately created instances are therefore never equal.
     */
    class AmenitiesEmptyItem :
        WidgetContent(WidgetTypeJson.AMENITIES_EMPTY)

    class LicensePlateItem :
        WidgetContent(WidgetTypeJson.LICENSE_PLATE)

    class NotSignedUserItem :
        WidgetContent(WidgetTypeJson.NOT_SIGNED_USER)

    class PendingUserItem :
        WidgetContent(WidgetTypeJson.PENDING_USER)

    /**
     * No id is passed, so this item keeps the default null id.
     */
    data class MessageItem(val value: Message) :
        WidgetContent(WidgetTypeJson.MESSAGE)

    data class ContentBlockItem(val value: ContentBlock) :
        WidgetContent(WidgetTypeJson.CONTENT_BLOCK)

    /**
     * The id comes from the wrapped entity, so two profile items with the same user id carry the
     * same widget id.
     */
    data class ProfileItem(val value: User) :
        WidgetContent(WidgetTypeJson.PROFILE, value.id)

    data class PlaceItem(val value: Place) :
        WidgetContent(WidgetTypeJson.NEIGHBORHOOD_RETAILERS, value.id)

    data class ContactItem(val value: Contact) :
        WidgetContent(WidgetTypeJson.ABOUT_CONTACTS, value.id)

    /**
     * AboutAppItem and AboutBuildingItem wrap the same About type and differ only in their widget
     * type.
     */
    data class AboutAppItem(val value: About) :
        WidgetContent(WidgetTypeJson.ABOUT_APP)

    data class AboutBuildingItem(val value: About) :
        WidgetContent(WidgetTypeJson.ABOUT_BUILDINGS)

    data class GalleryItem(override val value: List<Gallery>?) :
        ListContent(value, WidgetTypeJson.GALLERY, listSize = value?.size)


    data class DocumentItem(val value: Document) :
        WidgetContent(WidgetTypeJson.ABOUT_DOCUMENTS, value.id)

    data class WhatNowItem(val value: WhatNow) :
        WidgetContent(WidgetTypeJson.WHAT_NOW)

    data class ElevatorItem(val value: ElevatorFloor) :
        WidgetContent(WidgetTypeJson.ELEVATORS)

    data class ParkingItem(val value: ParkingSpots) :
        WidgetContent(WidgetTypeJson.PARKING_COUNTS)

    data class PublicTransportItem(val value: PublicTransport) :
        WidgetContent(WidgetTypeJson.TRANSPORTS, value.id)

    data class OnboardingItem(override val value: List<Guide>?) :
        ListContent(value, WidgetTypeJson.ONBOARDING, listSize = value?.size)

    data class GuideItem(override val value: List<Guide>?) :
        ListContent(value, WidgetTypeJson.ABOUT_GUIDES, listSize = value?.size)

    /**
     * SpecialOffersItem, NewsItem, MarketItem and ForumWidgetItem all take their id from the
     * ForumListItem and reuse ForumItem's equality.
     */
    class SpecialOffersItem(override val value: ForumListItem) :
        ForumItem(value, WidgetTypeJson.SPECIAL_OFFERS, value.id)

    data class CompanyItem(val value: Company) :
        WidgetContent(WidgetTypeJson.COMPANIES, value.id)

    /**
     * The id is taken from invitationId rather than from an id property.
     */
    data class InvitationItem(val value: Invitation) :
        WidgetContent(WidgetTypeJson.INVITATIONS, value.invitationId)

    data class MyInvitationItem(val value: Invitation) :
        WidgetContent(WidgetTypeJson.MY_INVITATIONS, value.invitationId)

    data class ParkingReservationItem(val value: ParkingReservation) :
        WidgetContent(WidgetTypeJson.PARKING_USER_RESERVATIONS)

    data class ReservationProductItem(val value: ReservationProduct) :
        WidgetContent(WidgetTypeJson.RESERVATION_PRODUCTS, value.id)

    data class ReservationItem(val value: Reservation) :
        WidgetContent(WidgetTypeJson.RESERVATIONS_ACTIVE, value.id)

    data class EventItem(val value: Event) :
        WidgetContent(WidgetTypeJson.EVENTS, value.id)

    data class CanteenItem(val value: Canteen) : WidgetContent(WidgetTypeJson.RESTAURANTS, value.id)

    data class LunchMenuItem(override val value: List<Canteen>?) :
        ListContent(value, WidgetTypeJson.LUNCHMENU, listSize = value?.size)

    data class MetricsItem(val value: MetricsListItem) :
        WidgetContent(WidgetTypeJson.METRICS, value.id)

    data class PollItem(override val value: List<Poll>?) :
        ListContent(value, WidgetTypeJson.POLLS, listSize = value?.size)

    class NewsItem(override val value: ForumListItem) :
        ForumItem(value, WidgetTypeJson.NEWS, value.id)

    class MarketItem(override val value: ForumListItem) :
        ForumItem(value, WidgetTypeJson.MARKET, value.id)

    class ForumWidgetItem(override val value: ForumListItem) :
        ForumItem(value, WidgetTypeJson.FORUM, value.id)


    /**
     * Unlike the other list items, this one passes id and listSize by position, with an explicit
     * null id.
     */
    data class AccessItem(override val value: List<AccessRepository.Companion.AccessCardType>?) :
        ListContent(value, WidgetTypeJson.ACCESS, null, value?.size)


    /**
     * This is the only item whose widget type is supplied by the caller rather than fixed. Its
     * data-class equality therefore compares that type.
     */
    data class MoreItem(
        val moreItemWidgetType: WidgetTypeJson
    ) : WidgetContent(moreItemWidgetType)
}
