/*
 * Turns forum JSON into ForumItem domain objects. There is one map function per kind: market,
 * post, news and special offer. Each builds the item with a local id of 0, then copies it with an
 * images list whose entries carry the item's itemId. convert picks a map function from whichever
 * field of the response is set. StreamItemMapper calls the same public map functions.
 */
package forum.mapper

import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.component_forum.data.json.entity.MarketJson
import com.mitanix.component_forum.data.json.entity.NewsJson
import com.mitanix.component_forum.data.json.entity.PostJson
import com.mitanix.component_forum.data.json.entity.SpecialOfferJson
import com.mitanix.component_forum.data.json.response.GetForumItemResponseJson
import com.mitanix.component_forum.domain.entity.ForumItem
import com.mitanix.component_forum.domain.entity.ForumItemImage
import com.mitanix.component_forum.domain.entity.ForumItemType
import converter.Converter
import com.mitanix.baseapp.data.mapper.ImageMapper
import com.mitanix.baseapp.data.mapper.UserMapper

object ForumItemMapper : Converter<ForumItem, GetForumItemResponseJson> {

    override fun convert(json: GetForumItemResponseJson): ForumItem {
        // Branch order sets the priority. If a response carries both forum_post and news, the
        // result is a POST item. When none of the four fields is set, a plain Exception with no
        // message is thrown.
        return when {
            json.forum_market != null -> mapMarket(json.forum_market!!)
            json.forum_post != null -> mapPost(json.forum_post!!)
            json.news != null -> mapNews(json.news!!)
            json.offer != null -> mapSpecialOffer(json.offer!!)
            else -> throw Exception()
        }
    }

    /**
     * Market items are the only kind here that set isEnded. Title comes from name and text from
     * content.
     */
    fun mapMarket(json: MarketJson): ForumItem {
        val item = ForumItem(
            id = 0L,
            itemType = ForumItemType.MARKET,
            itemId = json.id,
            title = json.name,
            text = json.content,
            dateText = json.date_humanized,
            commentsTotal = json.comments_total,
            commentsNew = json.comments_new,
            author = json.author?.let { UserMapper.convert(it) },
            isEnded = json.is_ended
        )
        // Images are added in a second step so that each image can take itemId from the item built
        // just above. A null images list gives an empty mutable list rather than null.
        return item.copy(
            images = json.images?.map { ForumItemImage(
                id = 0L,
                itemId = item.itemId,
                image = ImageMapper.convert(it)
            ) }?.toMutableList() ?: mutableListOf()
        )
    }

    /**
     * News takes its text from description rather than content. It also takes the same comment
     * counters as markets and posts.
     */
    fun mapNews(json: NewsJson): ForumItem {
        val item = ForumItem(
            id = 0L,
            itemType = ForumItemType.NEWS,
            itemId = json.id,
            title = json.name,
            text = json.description,
            dateText = json.date_humanized,
            commentsTotal = json.comments_total,
            commentsNew = json.comments_new,
            author = json.author_name?.let {
                // News JSON carries only an author name. A UserJson with id -1 and that name is
                // built so it can pass through UserMapper. A null author_name leaves author null.
                UserMapper.convert(UserJson(
                    id = -1L,
                    name = it
                ))
            }
        )
        return item.copy(
            images = json.images?.map { ForumItemImage(
                id = 0L,
                itemId = item.itemId,
                image = ImageMapper.convert(it)
            ) }?.toMutableList() ?: mutableListOf()
        )
    }

    /**
     * Posts map the same fields as markets, except that no isEnded is set.
     */
    fun mapPost(json: PostJson): ForumItem {
        val item = ForumItem(
            id = 0L,
            itemType = ForumItemType.POST,
            itemId = json.id,
            title = json.name,
            text = json.content,
            dateText = json.date_humanized,
            commentsTotal = json.comments_total,
            commentsNew = json.comments_new,
            author = json.author?.let { UserMapper.convert(it) }
        )
        return item.copy(
            images = json.images?.map { ForumItemImage(
                id = 0L,
                itemId = item.itemId,
                image = ImageMapper.convert(it)
            ) }?.toMutableList() ?: mutableListOf()
        )
    }

    /**
     * Special offers set no comment counters. They keep both a mapped author user and the raw
     * author_name string as offerAuthor, and they add place, contact fields, isUsed and
     * redeem_code as redeemedCode.
     */
    fun mapSpecialOffer(json: SpecialOfferJson): ForumItem {
        val item = ForumItem(
            id = 0L,
            itemType = ForumItemType.SPECIAL_OFFER,
            itemId = json.id,
            title = json.name,
            text = json.description,
            dateText = json.date_humanized,
            placeName = json.place_name,
            author = json.author?.let { UserMapper.convert(it) },
            offerAuthor = json.author_name,
            phone = json.phone,
            url = json.url,
            email = json.email,
            facebook = json.facebook,
            isUsed = json.is_used,
            redeemedCode = json.redeem_code
        )
        // Each image gets local id 0 and the offer's itemId. Missing images give an empty list.
        return item.copy(
            images = json.images?.map { ForumItemImage(
                id = 0L,
                itemId = item.itemId,
                image = ImageMapper.convert(it)
            ) }?.toMutableList() ?: mutableListOf()
        )
    }
}
