package com.mitanix.feature_dashboard.data.repository

import dashboard.Widget

// Orders pairs by the widget's order, highest first.
class PairComparator<T> : Comparator<T> {

    /**
     * Right is compared to left, so a higher order sorts first; elements that are not Pair with a
     * Widget second throw ClassCastException.
     */
    override fun compare(left: T, right: T): Int {
        return compareValues(
            (((right as Pair<*, *>).second) as Widget).order,
            (((left as Pair<*, *>).second) as Widget).order
        )
    }
}
