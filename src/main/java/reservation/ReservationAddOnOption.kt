/*
 * One selectable choice in an add-on field's options, with an optional id and label.
 */
package reservation

data class ReservationAddOnOption(
    val id: Int?,
    val label: String?,
)
