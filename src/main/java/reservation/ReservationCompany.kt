/*
 * A company reference made of a required numeric id and an optional name.
 */
package reservation

data class ReservationCompany(
    val id: Long,
    val name: String?,
)
