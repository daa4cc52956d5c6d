package profile

import comparisons.DateComparisons
import invite.Invitation

class InvitationDateComparator : Comparator<Invitation> {

    override fun compare(first: Invitation, second: Invitation): Int {
        // Orders by interval start. A missing interval compares as a null start.
        return DateComparisons.compare(first.dateInterval?.start, second.dateInterval?.start)
    }
}
