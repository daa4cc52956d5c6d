package forum.callback

import transition.SharedTransition

/**
 * Click callbacks carry the row position; listExtras may be null.
 */
interface ForumActionListener {
    fun onRefresh2()
    fun onLoadMore()
    fun onItemClick(id: Long, title: String, position: Int, listExtras: SharedTransition.ListExtras?)
    fun onRetry()
    fun onDismiss2()
    fun onItemLongClick(id: Long, title: String, position: Int, listExtras: SharedTransition.ListExtras?)
}
