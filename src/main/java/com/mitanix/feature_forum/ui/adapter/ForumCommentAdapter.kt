/*
 * Shows a forum comment thread in a RecyclerView, mixing comment rows with date separator rows.
 * Assigning data diffs the old list against the new one through ListDiffSupport.applyDiff. Each
 * item's view type is a layout id: own comment, other comment or date. onCreateViewHolder and
 * onBindViewHolder both switch on that same id to build and fill the matching holder.
 */
package com.mitanix.feature_forum.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.ListDiffSupport
import com.mitanix.component_forum.domain.entity.ForumComment
import app.ui.holder.CommentViewHolder
import app.ui.holder.DateViewHolder
import kotlin.properties.Delegates
import forum.listitem.ForumCommentListItem
import eu.dralania.swp.park125.R.layout as Layouts

class ForumCommentAdapter(
    private val clickOnAuthor: (ForumComment) -> Unit,
    private val clickOnRetrySending: (ForumComment) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ListDiffSupport {

    /**
     * Every assignment runs applyDiff on the old and new lists. Two items count as the same row
     * when they share a non-null comment or a non-null dateTime, so an item with both null never
     * matches anything.
     */
    var data: List<ForumCommentListItem> by Delegates.observable(emptyList()) { _, old, new ->
        applyDiff(old, new) { o, n ->
            (o.comment != null && o.comment == n.comment) || (o.dateTime != null && o.dateTime == n.dateTime)
        }
    }

    // View types are the layout ids of the item rows
    override fun getItemViewType(position: Int): Int = data[position].let {
        when {
            // Comparing isMy to true means a null isMy is shown as someone else's comment. A
            // comment takes priority if an item has both comment and dateTime set.
            it.comment != null -> when (it.comment.isMy == true) {
                true -> Layouts.MY_COMMENT; else -> Layouts.OTHER_COMMENT
            }
            it.dateTime != null -> Layouts.COMMENT_DATE
            else -> throw IllegalArgumentException("unknown type")
        }
    }

    /**
     * The view type is derived again from the position rather than read from the holder. Own and
     * other comments bind the whole item, while date rows receive only its dateTime.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (getItemViewType(position)) {
        Layouts.MY_COMMENT -> (holder as CommentViewHolder).bind(data[position])
        Layouts.OTHER_COMMENT -> (holder as CommentViewHolder).bind(data[position])
        Layouts.COMMENT_DATE -> (holder as DateViewHolder).bind(data[position].dateTime)
        else -> {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Both comment layouts go through the same CommentViewHolder factory with clickOnAuthor,
        // and viewType is not passed to it.
        Layouts.MY_COMMENT -> CommentViewHolder.Factory.create(parent, clickOnAuthor)
        Layouts.OTHER_COMMENT -> CommentViewHolder.Factory.create(parent, clickOnAuthor)
        Layouts.COMMENT_DATE -> DateViewHolder.Factory.create(parent)
        else -> throw IllegalArgumentException("unknown view type $viewType")
    }

    override fun getItemCount(): Int = data.size
}
