/*
 * Lists the tutorial topics, each tied to four Android resource ids: a label string, an image
 * drawable, a title string and a description string.
 */
package com.mitanix.component_settings.domain.entity

import eu.dralania.swp.park125.R

enum class TutorialFeature(
    val tutorialLabelResId: Int,
    val imageResId: Int,
    val titleResId: Int,
    val descriptionResId: Int
) {
    /**
     * Moshi's standard enum handling matches JSON strings to constant names, so renaming a
     * constant changes which value in tutorialFeatures it accepts.
     */
    TUTORIAL_CANTEENS(R.string.tutorial_canteen, R.drawable.tutorial_canteen, R.string.tutorial_canteen_title, R.string.tutorial_canteen_description),
    TUTORIAL_COMMUNITY(R.string.tutorial_community, R.drawable.tutorial_community, R.string.tutorial_community_title, R.string.tutorial_community_description),
    TUTORIAL_RESERVATIONS(R.string.tutorial_reservations, R.drawable.tutorial_reservation, R.string.tutorial_reservations_title, R.string.tutorial_reservations_description),
    TUTORIAL_ACCESS(R.string.tutorial_access, R.drawable.tutorial_access, R.string.tutorial_access_title, R.string.tutorial_access_description),
    TUTORIAL_GUESTBOOK(R.string.tutorial_guestbook, R.drawable.tutorial_guestbook, R.string.tutorial_guestbook_title, R.string.tutorial_guestbook_description),
    TUTORIAL_REPORT(R.string.tutorial_report, R.drawable.tutorial_report, R.string.tutorial_report, R.string.tutorial_report_description),
    TUTORIAL_PARKING(R.string.tutorial_parking, R.drawable.tutorial_parking, R.string.tutorial_parking, R.string.tutorial_parking_description)
}
