package app.forum.callback

import com.mitanix.component_forum.domain.entity.ForumItemType
import androidx.navigation.fragment.FragmentNavigator

/**
 * Callbacks a forum screen invokes; createItem carries the reference id, reference type, list
 * position and list extras.
 */
interface ForumActions {

    fun showEmptyState()
    fun showErrorState()
    fun refresh()
    fun loadMore()
    fun showMessage(text: String)
    fun openItem(type: ForumItemType, id: Long)
    fun goBack()
    fun createItem(
        type: ForumItemType,
        refId: Long,
        refType: String,
        position: Int,
        listInfo: FragmentNavigator.Extras
    )

}
