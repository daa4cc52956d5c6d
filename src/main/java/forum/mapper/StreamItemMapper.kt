/*
 * Turns one stream entry's JSON into a ForumListItem for the all-forum list. It picks the first
 * set field among market, post, news and offer and builds the inner ForumItem with
 * ForumItemMapper. It then wraps that item with matching type and id metadata.
 */
package forum.mapper

import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_forum.domain.entity.ForumListItem
import com.mitanix.component_forum.domain.entity.ForumListType
import converter.Converter

object StreamItemMapper : Converter<ForumListItem, StreamItemJson> {

    override fun convert(json: StreamItemJson): ForumListItem {
        // The checks run in the same order as ForumItemMapper.convert, so an entry with several
        // fields set maps the same way in both. An entry with none set throws.
        return when {
            json.forum_market != null -> {
                val itemModel = ForumItemMapper.mapMarket(json.forum_market!!)
                // Every stream entry is filed under FORUM_ALL with local id 0. itemId is copied
                // from the mapped model, so the wrapper and its forumItem always agree.
                ForumListItem(
                    id = 0L,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.MARKET,
                    itemId = itemModel.itemId,
                    forumItem = itemModel
                )
            }
            json.forum_post != null -> {
                val itemModel = ForumItemMapper.mapPost(json.forum_post!!)
                ForumListItem(
                    id = 0L,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.POST,
                    itemId = itemModel.itemId,
                    forumItem = itemModel
                )
            }
            // News entries go through mapNews, so their author is the user built from the name
            // with id -1.
            json.news != null -> {
                val itemModel = ForumItemMapper.mapNews(json.news!!)
                ForumListItem(
                    id = 0L,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.NEWS,
                    itemId = itemModel.itemId,
                    forumItem = itemModel
                )
            }
            // Offer entries get their itemType set to SPECIAL_OFFER here, matching the type that
            // mapSpecialOffer sets on the inner item.
            json.offer != null -> {
                val itemModel = ForumItemMapper.mapSpecialOffer(json.offer!!)
                ForumListItem(
                    id = 0L,
                    listType = ForumListType.FORUM_ALL,
                    itemType = ForumItemType.SPECIAL_OFFER,
                    itemId = itemModel.itemId,
                    forumItem = itemModel
                )
            }
            else -> throw Exception()
        }
    }
}
