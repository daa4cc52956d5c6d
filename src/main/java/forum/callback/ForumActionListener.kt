package forum.callback

import androidx.navigation.fragment.FragmentNavigator

/**
 * Click callbacks carry the row position; listExtras may be null.
 */
interface ForumActionListener {
    fun onRefresh2()
    fun onLoadMore()
    fun onItemClick(id: Long, title: String, position: Int, listExtras: FragmentNavigator.Extras?)
    fun onRetry()
    fun onDismiss2()
    fun onItemLongClick(id: Long, title: String, position: Int, listExtras: FragmentNavigator.Extras?)
}
