/*
 * Holds one forum comment as a list entry, with its date and flags for sending in progress and for
 * retrying a send.
 */
package forum.listitem

import com.mitanix.component_forum.domain.entity.ForumComment
import org.joda.time.DateTime

data class ForumCommentListItem(
    val comment: ForumComment? = null,
    val dateTime: DateTime? = null,
    val sendInProgress: Boolean = false,
    val retrySending: Boolean = false
)
