/*
 * Lists the kinds of forum list; each one can carry a string resource for its title, an analytics
 * context and a screen name. DASHBOARD sets none of these, so all three are null for it, and code
 * that reads them has to handle null.
 */
package com.mitanix.component_forum.domain.entity

import com.mitanix.component_forum.R

enum class ForumListType(
    val typeNameResId: Int? = null,
    val analyticsContext: String? = null,
    val screenName: String? = null,
) {
    DASHBOARD,
    FORUM_ALL(
        typeNameResId = R.string.forum_all,
        analyticsContext = "forum",
        screenName = "Forum_All"
    ),
    NEWS(
        typeNameResId = R.string.forum_news,
        analyticsContext = "news",
        screenName = "Forum_News"
    ),
    SPECIAL_OFFER(
        typeNameResId = R.string.forum_special_offers,
        analyticsContext = "offer",
        screenName = "Forum_SpecialOffers"
    ),
    POST(
        typeNameResId = R.string.forum_post,
        analyticsContext = "post",
        screenName = "Forum_Forum"
    ),
    MARKET(
        typeNameResId = R.string.forum_market,
        analyticsContext = "market",
        screenName = "Forum_Marketplace"
    )
}
