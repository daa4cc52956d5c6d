/*
 * Orders invitations by the start of their date interval, ascending.
 */
package profile

import invite.Invitation

class InvitationDateComparator : Comparator<Invitation> {

    override fun compare(first: Invitation, second: Invitation): Int {
        // compareValues puts a missing interval or missing start before any present start.
        return compareValues(first.dateInterval?.start, second.dateInterval?.start)
    }
}
