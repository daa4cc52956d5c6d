package com.mitanix.feature_dashboard.data.repository

import dashboard.Widget

/**
 * Display order of dashboard widgets, shared by every dashboard page (a single): the heaviest
 * order comes first, and the last shown widget is marked so it gets no "more" tile.
 */
class DashboardWidgetOrderRepository {

    private val comparator = PairComparator<Pair<*, Widget>>()

    /**
     * Widgets are map keys elsewhere, so isLast is set here, before any map holds them.
     */
    fun <T> sort(entries: List<Pair<T, Widget>>): List<Pair<T, Widget>> =
        entries.sortedWith(comparator).also { sorted ->
            sorted.forEachIndexed { index, (_, widget) -> widget.isLast = index == sorted.lastIndex }
        }
}
