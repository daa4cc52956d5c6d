/*
 * Pairs each content category with a drawable resource id. NEWS reads BuildingConfig.isSlgFamily()
 * only once, when the enum is first initialized, so its drawable is fixed for the rest of the
 * process.
 */
package com.mitanix.baseapp.domain.utils

import com.mitanix.base.domain.BuildingConfig
import eu.dralania.swp.park125.R.drawable as DrawableIds

enum class ImagePlaceholderType(val drawableResId: Int) {
    ANNOUNCEMENT(DrawableIds.placeholderAnnouncement),
    EVENT(DrawableIds.placeholderEvent),
    FORUM(DrawableIds.placeholderForum),
    GUIDE(DrawableIds.placeholderGuide),
    MARKET(DrawableIds.placeholderMarket),
    NEWS(if (BuildingConfig.isSlgFamily()) DrawableIds.placeholderNewsSlg else DrawableIds.placeholderNews),
    POLL(DrawableIds.placeholderPoll),
    SPECIAL_OFFER(DrawableIds.placeholderSpecialOffer),
    PHOTO(DrawableIds.placeholderPhoto),
    USER(DrawableIds.placeholderUser),

    OTHER(DrawableIds.placeholderOther)
}
