/*
 * Lists the states a card can be in, as stored in AccessCard.cardState.
 */
package eu.dralania.sharryaccess.domain.entity

public enum class CardStatusType {
    ISSUED,
    ISSUE_INITIATED,
    REVOKED
}
