/*
 * Turns a forum comment's JSON form into the ForumComment domain object. A missing id becomes 0,
 * the date string is parsed as ISO when present, and a present author goes through UserMapper.
 */
package forum.mapper

import com.mitanix.base.device.extension.parseIsoDateTime
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.mitanix.component_forum.domain.entity.ForumComment
import converter.Converter
import enums.asEnum
import com.mitanix.baseapp.data.mapper.UserMapper

object ForumCommentMapper : Converter<ForumComment, ForumCommentJson> {

    override fun convert(json: ForumCommentJson): ForumComment {
        return ForumComment(
            id = json.id ?: 0L,
            content = json.content,
            date = json.date?.let { parseIsoDateTime(it) },
            author = json.author?.let { UserMapper.convert(it) },
            authorIsDeleted = json.author?.status.asEnum(UserStatusJson.UNKNOWN_USER) == UserStatusJson.FORBIDDEN,
            isMy = json.is_my
        )
    }
}
