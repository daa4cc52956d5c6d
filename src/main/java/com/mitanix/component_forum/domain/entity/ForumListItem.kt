/*
 * Wraps a forum item for a list of a given ForumListType and builds its text line from the wrapped
 * item's subtitle plus a comment count.
 */
package com.mitanix.component_forum.domain.entity

import android.content.Context
import com.mitanix.baseapp.R

data class ForumListItem(
    var id: Long? = 0,
    var listType: ForumListType? = null,
    var itemType: ForumItemType? = null,
    var itemId: Long? = null,
    var forumItem: ForumItem? = null
) {
    /**
     * The branch is picked by this list item's itemType, but the subtitle comes from forumItem.
     * forumItem must be non-null and have a non-null itemType, or an exception is thrown.
     */
    fun buildText(context: Context): String =
        when (itemType) {
            ForumItemType.POST, ForumItemType.NEWS, ForumItemType.MARKET -> forumItemSubtitle(this) + " | " + listItemText(context, this)
            ForumItemType.SPECIAL_OFFER -> forumItemSubtitle(this)
            else -> ""
        }

    companion object {
        private fun forumItemSubtitle(listItem: ForumListItem) =
            listItem.forumItem!!.buildSubtitle()

        private fun listItemText(context: Context, listItem: ForumListItem): String {
            // Same format as ForumItem's comment text, but the strings come from the base app's
            // resources, and the new count is shown only when it is above zero.
            var text = context.getString(R.string.comments_total, listItem.forumItem?.commentsTotal ?: 0)
            if ((listItem.forumItem?.commentsNew ?: 0) > 0) {
                text += " ${context.getString(R.string.comments_new, listItem.forumItem?.commentsNew)}"
            }
            return text
        }
    }
}
