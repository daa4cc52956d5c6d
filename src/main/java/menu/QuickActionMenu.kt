package menu

/** The quick-action menu the central bottom-bar button opens. */
object QuickActionMenu {

    /**
     * One entry: its title (the string resource in first, or the text in second when that is
     * set), its icon and what a tap does.
     */
    data class Item(
        val title: Pair<Int, String?>,
        val iconResId: Int,
        val onClick: () -> Unit
    )
}
