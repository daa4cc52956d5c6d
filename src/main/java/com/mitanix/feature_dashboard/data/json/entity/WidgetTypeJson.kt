package com.mitanix.feature_dashboard.data.json.entity

import androidx.annotation.StringRes
import eu.dralania.swp.park125.R

/**
 * The widget kinds a dashboard definition names. The ordinal is the adapters' view type, so the
 * order of the constants is the order of the view types.
 *
 * @param nameResId title of the widget header; null means the widget shows no title.
 * @param isHeaderClickable the header opens the widget's own list or screen.
 * @param hasMoreItem a "more" tile or button follows the items.
 * @param preferredHeight height of a grouped "more" tile, in dp.
 */
enum class WidgetTypeJson(
    @StringRes val nameResId: Int? = null,
    val isHeaderClickable: Boolean = false,
    val hasMoreItem: Boolean = false,
    val preferredHeight: Int = 120
) {
    ACCESS(R.string.widget_title_access),
    LICENSE_PLATE(R.string.widget_title_license_plate),
    TRANSPORTS,
    ONBOARDING(R.string.widget_title_onboarding, true, true),
    ABOUT_GUIDES(R.string.widget_title_about_guides, true, true),
    ELEVATORS,
    GALLERY,
    PROFILE,
    NOT_SIGNED_USER,
    PENDING_USER,
    AMENITIES_EMPTY(isHeaderClickable = true),
    MESSAGE,
    CONTENT_BLOCK(R.string.widget_title_content_block, true, true),
    LUNCHMENU(R.string.widget_title_lunchmenu, true, true),
    POLLS(R.string.widget_title_polls, true, true),
    COMMUNITY(R.string.widget_title_community, true, true),
    FORUM(R.string.widget_title_forum, true, true),
    NEWS(R.string.widget_title_news, true, true),
    MARKET(R.string.widget_title_market, true, true),
    SPECIAL_OFFERS(R.string.widget_title_special_offers, true, true),
    EVENTS(R.string.widget_title_events, true, true),
    RESERVATIONS_ACTIVE(R.string.widget_title_reservations_active, true, true),
    RESERVATION_PRODUCTS(R.string.widget_title_reservation_products, true, true),
    COMPANIES(R.string.widget_title_companies, true, true),
    METRICS(R.string.widget_title_metrics),
    ABOUT_CONTACTS(R.string.widget_title_about_contacts),
    ABOUT_APP(R.string.widget_title_about_app),
    ABOUT_DOCUMENTS(R.string.widget_title_about_documents),
    WHAT_NOW(R.string.widget_title_what_now),
    RESTAURANTS(R.string.widget_title_restaurants, true, true),
    NEIGHBORHOOD_RETAILERS(R.string.widget_title_neighborhood_retailers, true, true),
    INVITATIONS(R.string.widget_title_invitations, true, true),
    MY_INVITATIONS(R.string.widget_title_invitations, true, true),
    MY_RESERVATIONS(R.string.widget_title_reservations_active, true, true),
    PARKING_USER_RESERVATIONS(R.string.widget_title_parking_user_reservations, true, true),
    PARKING_COUNTS(R.string.widget_title_parking_counts),
    ABOUT_BUILDINGS(R.string.widget_title_about_buildings)
}
