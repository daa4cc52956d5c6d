package com.mitanix.component_forum.domain.entity

import eu.dralania.swp.park125.R

/**
 * The kinds of forum item. [apiCode] is the item's path segment in the API ({forumType}).
 */
enum class ForumItemType(val apiCode: String, val typeNameResId: Int, val iconDrawableResId: Int? = null) {
    MARKET("forum_markets", R.string.forumTypeMarket),
    POST("forum_posts", R.string.forumTypePost),
    NEWS("news", R.string.forumTypeNews),
    SPECIAL_OFFER("offers", R.string.forumTypeSpecialOffer)
}
